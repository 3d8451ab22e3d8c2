/*
 * Stand-in for CheckVersionLib's HttpRequestMethod, which no registry serves: how
 * RequestVersionBuilder sends the request (the app uses POSTJSON only).
 */
package com.allenliu.versionchecklib.core.http

enum class HttpRequestMethod { POSTJSON }
