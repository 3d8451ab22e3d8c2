package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ralritec.hzdy2.entity.AccountChild

@Dao
interface AccountChildDao : BaseDao<AccountChild> {

    @Query("select * from account_child where id = :id")
    fun getAccountChild(id: Int): AccountChild

    @Query("select * from account_child")
    fun getAllAccountChild(): List<AccountChild>

    @Query("select * from account_child order by uploadID desc")
    fun getAllAccountChildByIDDesc(): List<AccountChild>

    /**
     * Descending order plus limit 1 returns only the row with the largest uploadID.
     */
    @Query("select * from account_child order by uploadID desc limit 1")
    fun getAccountTop(): AccountChild

    /**
     * The default conflict strategy aborts, so a duplicate id throws.
     */
    @Insert
    fun insert(accountChild: AccountChild)

    @Query("delete from account_child")
    fun deleteAll()
}
