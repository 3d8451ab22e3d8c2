/*
 * Stand-in for CheckVersionLib's HttpRequestMethod, which no registry serves: how
 * RequestVersionBuilder sends its parameters (GET: query; POST: form; POSTJSON: JSON body).
 */
package com.allenliu.versionchecklib.core.http

enum class HttpRequestMethod { GET, POST, POSTJSON }
