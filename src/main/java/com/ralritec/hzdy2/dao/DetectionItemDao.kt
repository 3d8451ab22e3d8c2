/*
 * Room access to detectionItem_table: id lookup, full listing, insert and a full delete.
 */
package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralritec.hzdy2.entity.DetectionItem

@Dao
interface DetectionItemDao : BaseDao<DetectionItem> {

    @Query("select * from detectionItem_table where id = :id")
    fun getDetectionItem(id: Int): DetectionItem?

    @Query("select * from detectionItem_table")
    fun getAllDetectionItem(): List<DetectionItem>

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(detectionItem: DetectionItem)

    @Query("delete from detectionItem_table")
    fun deleteAll()
}
