/*
 * Declares an empty class with no members, state or behavior.
 */
package com.ralritec.hzdy2.app

class AppCache
