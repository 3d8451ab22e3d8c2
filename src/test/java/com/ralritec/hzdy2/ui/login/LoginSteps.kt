/*
 * Shared login steps and read-backs for the login tests: a tap path to the password login, and
 * blocking reads of the stored accounts, members and token.
 */
package com.ralritec.hzdy2.ui.login

import androidx.test.core.app.ApplicationProvider
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.entity.Account
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.util.SpUtilKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import phone.Phone

/** From Home's login button to the password login: code login → 注册 → 同意 (registration) → 已有账号，去登录. */
fun Phone.toPwdLogin(): Phone = tapId("btn_login").tapId("tv_registe").tapId("tv_finish").tapId("tv_go_login")

/**
 * A getter, so each use asks AppDatabase for the database of the current application context
 * instead of holding one in this file.
 */
private val db get() = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())

/**
 * runBlocking on Dispatchers.IO makes the test thread wait for the DAO call's result.
 */
fun storedAccounts(): List<Account> = runBlocking(Dispatchers.IO) { db.accountDao().getAllAccount() }

fun storedMembers(): List<AccountChild> = runBlocking(Dispatchers.IO) { db.accountChildDao().getAllAccountChild() }

fun storedToken(): String = SpUtilKotlin.getValue("TOKEN", "")
