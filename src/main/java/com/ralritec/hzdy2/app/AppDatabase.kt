/*
 * Defines the Room database, with its five entity tables and one DAO accessor per area, and hands
 * out a single shared instance. Callers get the database from getDatabase and then a DAO from an
 * abstract accessor that Room implements. HZDYApplication does this on an IO dispatcher. The
 * schema is at version 1 with destructive fallback enabled, so a version change without a
 * migration drops and recreates the tables instead of failing.
 */
package com.ralritec.hzdy2.app

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.ralritec.hzdy2.dao.AccountChildDao
import com.ralritec.hzdy2.dao.AccountDao
import com.ralritec.hzdy2.dao.AuxiliaryInfoDao
import com.ralritec.hzdy2.dao.DetectionItemDao
import com.ralritec.hzdy2.dao.StaticPageDao
import com.ralritec.hzdy2.entity.Account
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.DetectionItem
import com.ralritec.hzdy2.entity.StaticPage

/**
 *数据库
 */
@Database(
    entities = [
        AccountChild::class,
        DetectionItem::class,
        AuxiliaryInfo::class,
        StaticPage::class,
        Account::class
    ],
    version = 1, exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
    abstract fun accountChildDao(): AccountChildDao
    abstract fun detectionDao(): DetectionItemDao
    abstract fun staticPageDao(): StaticPageDao
    abstract fun auxiliaryDao(): AuxiliaryInfoDao

    companion object {
        // Singleton prevents multiple instances of database opening at the same time.
        //@Volatile 这个标记的字段：1.写字段刷新到主存。2.读字段从主存中获取。3.字段使用@Volatile
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * The application context keeps the shared instance from holding on to a short-lived
         * Activity passed in as the context.
         */
        fun getDatabase(context: Context): AppDatabase {
            // This fast path skips the lock once the instance exists, and @Volatile makes a write
            // from another thread visible here.
            INSTANCE?.let { return it }
            // The lock on the companion object lets only one thread build the database at a time.
            return synchronized(this) {
                // another thread may have built it while this one waited for the lock
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "hzdy_database"

                ).fallbackToDestructiveMigration().build().also { INSTANCE = it }
            }
        }
    }

}
