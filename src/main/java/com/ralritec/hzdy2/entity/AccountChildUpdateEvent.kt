/*
 * Declares an empty class whose only information is its type.
 */
package com.ralritec.hzdy2.entity

class AccountChildUpdateEvent
