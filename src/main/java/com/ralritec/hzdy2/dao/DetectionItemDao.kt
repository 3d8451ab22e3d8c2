package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ralritec.hzdy2.entity.DetectionItem

@Dao
interface DetectionItemDao : BaseDao<DetectionItem> {

    @Query("select * from detection_item where id = :id")
    fun getDetectionItem(id: Int): DetectionItem

    @Query("select * from detection_item")
    fun getAllDetectionItem(): List<DetectionItem>

    @Insert
    fun insert(detectionItem: DetectionItem)

    /**
     * Removes all rows at once, emptying the table rather than filtering it.
     */
    @Query("delete from detection_item")
    fun deleteAll()
}
