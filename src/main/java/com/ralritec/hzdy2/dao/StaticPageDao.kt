/*
 * Room access to static_page_table, read as a single stored page.
 */
package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralritec.hzdy2.entity.StaticPage

@Dao
interface StaticPageDao : BaseDao<StaticPage> {

    /**
     * With no filter, this returns null on an empty table and otherwise only the first row the
     * query yields.
     */
    @Query("select * from static_page_table")
    fun getStaticPage(): StaticPage?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(staticPage: StaticPage)

    @Query("delete from static_page_table")
    fun deleteAll()
}
