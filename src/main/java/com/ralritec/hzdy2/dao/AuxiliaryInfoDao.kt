/*
 * Room access to auxiliaryInfo_table with the same shape as the other DAOs here: id lookup, full
 * listing, REPLACE insert and a full delete.
 */
package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralritec.hzdy2.entity.AuxiliaryInfo

@Dao
interface AuxiliaryInfoDao : BaseDao<AuxiliaryInfo> {

    /**
     * Returns null when no row matches, while the list query below returns an empty list instead.
     */
    @Query("select * from auxiliaryInfo_table where id = :id")
    fun getAuxiliaryInfo(id: Int): AuxiliaryInfo?

    @Query("select * from auxiliaryInfo_table")
    fun getAllAuxiliaryInfo(): List<AuxiliaryInfo>

    /**
     * REPLACE: an element whose id already exists replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(auxiliaryInfo: AuxiliaryInfo)

    @Query("delete from auxiliaryInfo_table")
    fun deleteAll()
}
