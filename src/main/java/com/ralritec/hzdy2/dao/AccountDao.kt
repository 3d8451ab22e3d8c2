/*
 * Room access to account_table: fetch one account by id or all accounts, insert with REPLACE, or
 * clear the table.
 */
package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralritec.hzdy2.entity.Account

@Dao
interface AccountDao : BaseDao<Account> {

    /**
     * Returns null when no account has this id.
     */
    @Query("select * from account_table where id = :accountID")
    fun getAccount(accountID: Int): Account?

    @Query("select * from account_table")
    fun getAllAccount(): List<Account>

    /**
     * REPLACE: an element whose id already exists replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(account: Account)

    /**
     * Empties the whole table in one statement.
     */
    @Query("delete from account_table")
    fun deleteAll()
}
