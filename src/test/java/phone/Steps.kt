package phone

/** First start: agree to the terms; the phone is then at MainActivity's Home tab. */
fun Phone.start(): Phone = launch().tapText("同意")

/** Logs in from the Home tab with an SMS code, as a user does; back at MainActivity. */
fun Phone.loginByCode(account: String = "13800138000"): Phone = tapId("btn_login")
    .type("edit_phone", account).tapId("tv_send_code").type("edit_code", "\$sms")
    .tapId("check_icon").tapId("btn_login")
