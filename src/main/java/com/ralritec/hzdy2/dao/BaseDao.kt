/*
 * Shared Room insert, delete and update methods; each entity DAO gets them by extending this
 * interface with its entity type.
 */
package com.ralritec.hzdy2.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * 所有Dao共用的增删改
 */
interface BaseDao<T> {

    /**
     * When a row's key already exists, the stored row is overwritten instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<@JvmSuppressWildcards T>)

    @Delete
    fun delete(element: T)

    @Delete
    fun deleteList(list: List<@JvmSuppressWildcards T>)

    @Delete
    fun deleteSome(vararg elements: T)

    @Update
    fun update(element: T)
}
