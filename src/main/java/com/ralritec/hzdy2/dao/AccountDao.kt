package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ralritec.hzdy2.entity.Account

@Dao
interface AccountDao : BaseDao<Account> {

    @Query("select * from account where id = :accountID")
    fun getAccount(accountID: Int): Account

    @Query("select * from account")
    fun getAllAccount(): List<Account>

    /**
     * Room's default ABORT strategy makes a duplicate primary key fail the insert.
     */
    @Insert
    fun insert(account: Account)

    @Query("delete from account")
    fun deleteAll()
}
