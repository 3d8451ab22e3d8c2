package com.ralritec.hzdy2.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ralritec.hzdy2.entity.AuxiliaryInfo

@Dao
interface AuxiliaryInfoDao : BaseDao<AuxiliaryInfo> {

    @Query("select * from auxiliaryinfo where id = :id")
    fun getAuxiliaryInfo(id: Int): AuxiliaryInfo

    @Query("select * from auxiliaryinfo")
    fun getAllAuxiliaryInfo(): List<AuxiliaryInfo>

    /**
     * Uses Room's default ABORT conflict strategy, so inserting an existing id throws.
     */
    @Insert
    fun insert(auxiliaryInfo: AuxiliaryInfo)

    @Query("delete from auxiliaryinfo")
    fun deleteAll()
}
