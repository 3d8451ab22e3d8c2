/*
 * Room data access for account_child_table: lookup by id, full listings in stored or descending-id
 * order, the topped member, REPLACE inserts and a full wipe.
 */
package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralritec.hzdy2.entity.AccountChild

@Dao
interface AccountChildDao : BaseDao<AccountChild> {

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from account_child_table where id = :id")
    fun getAccountChild(id: Int): AccountChild?

    @Query("select * from account_child_table")
    fun getAllAccountChild(): List<AccountChild>

    /**
     * Same rows as getAllAccountChild, highest id first.
     */
    @Query("select * from account_child_table order by id desc ")
    fun getAllAccountChildByIDDesc(): List<AccountChild>

    /**
     * 优先显示的成员（toppedLevel 为 1），没有时为 null
     */
    @Query("select * from account_child_table where toppedLevel = 1")
    fun getAccountTop(): AccountChild?

    /**
     * REPLACE: an element whose id already exists replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(accountChild: AccountChild)

    @Query("delete from account_child_table")
    fun deleteAll()
}
