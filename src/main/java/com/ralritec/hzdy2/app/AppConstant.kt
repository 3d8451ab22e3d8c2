/*
 * Holds the shared string keys for stored settings, one request code and a push token key, so that
 * every caller reads and writes the same literal names instead of retyping them.
 */
package com.ralritec.hzdy2.app

/**
 * 这里放App的常量
 */
object AppConstant {
    // 静态数据
    const val STATIC_DATA = "STATIC_DATA"//静态数据
    // SP
    const val KEY_UID = "UID"
    /**
     * Each key string must stay unchanged, because values stored under an old name become
     * unreachable once the key is renamed.
     */
    const val KEY_TOKEN = "TOKEN"
    const val KEY_ACCOUNT = "ACCOUNT"
    const val KEY_ACCOUNT_CHILD = "ACCOUNT_CHILD"
    const val KEY_ACCOUNT_INFO = "ACCOUNT_INFO"//AccountInfo账户信息
    const val KEY_ACCOUNT_PHONE = "ACCOUNT_PHONE"
    const val KEY_ACCOUNT_PWD = "ACCOUNT_PWD"
    const val KEY_SERVICE_PHONE="CUSTOMER_SERVICE_PHONE"//客服电话
    const val KEY_REGISTE = "KEY_REGISTE"
    const val PHONE_REGISTE = "PHONE_REGISTE"//手机号码注册
    const val EMAIL_REGISTE = "EMAIL_REGISTE"//邮箱注册
    const val KEY_LOGIN_TYPE = "LOGIN_TYPE"
    const val KEY_INPUT_CODE_TYPE = "INPUT_CODE_TYPE"
    const val KEY_SHIJI_ID = "SHIJI_ID"
    const val KEY_IS_SAVE_USER_ACCOUNT = "IS_SAVE_USER_ACCOUNT"
    const val KEY_USER_ACCOUNT = "USER_ACCOUNT"
    const val KEY_ZHIWEN_LOGIN = "ZHIWEN_LOGIN"
    const val KEY_IS_PHONE = "IS_PHONE"
    const val KEY_NOTICE_CHOOSE = "KEY_NOTICE_CHOOSE"
    /**
     * HZDYApplication reads this key at startup with a default of false, and push is initialised
     * only when the stored value is true.
     */
    const val KEY_IS_PUSH = "KEY_IS_PUSH"
    const val KEY_IS_PERMISSION = "KEY_IS_PERMISSION"
    const val KEY_ACCOUNT_CODE = "ACCOUNT_CODE"


    /**********code****************/
    const val REQUEST_CODE_DEVICE_SELECT = 10001

    // 友盟相关
    const val UM_DEVICE_TOKEN="UM_DEVICE_TOKEN"

}
