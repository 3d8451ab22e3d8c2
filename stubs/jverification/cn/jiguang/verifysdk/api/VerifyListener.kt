/*
 * Stand-in for JVerification's VerifyListener (cn.jiguang.verifysdk.api), the operator service
 * that is not rebuilt here: the result of loginAuth (code, token or message, operator).
 */
package cn.jiguang.verifysdk.api

fun interface VerifyListener {
    fun onResult(code: Int, content: String, operator: String)
}
