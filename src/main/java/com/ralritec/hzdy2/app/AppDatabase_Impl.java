/*
 * Room database for five tables: accounts, account children, detection items, auxiliary info and
 * static pages. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops the
 * schema at version 8, checks after a migration that each table matches the expected columns, and
 * on open stores the connection and starts invalidation tracking before the registered callbacks
 * run. createInvalidationTracker names the same five tables so observers of DAO queries learn when
 * they change. Each DAO getter builds its implementation lazily, once per database instance,
 * passing this object in, and clearAllTables empties every table in one transaction.
 */
package com.ralritec.hzdy2.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralritec.hzdy2.dao.AccountChildDao;
import com.ralritec.hzdy2.dao.AccountChildDao_Impl;
import com.ralritec.hzdy2.dao.AccountDao;
import com.ralritec.hzdy2.dao.AccountDao_Impl;
import com.ralritec.hzdy2.dao.AuxiliaryInfoDao;
import com.ralritec.hzdy2.dao.AuxiliaryInfoDao_Impl;
import com.ralritec.hzdy2.dao.DetectionItemDao;
import com.ralritec.hzdy2.dao.DetectionItemDao_Impl;
import com.ralritec.hzdy2.dao.StaticPageDao;
import com.ralritec.hzdy2.dao.StaticPageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Each DAO field is volatile so the unlocked null check in its getter sees a fully built DAO
     * published by another thread; it stays null until that getter is first called.
     */
    private volatile AccountDao _accountDao;
    private volatile AccountChildDao _accountChildDao;
    private volatile DetectionItemDao _detectionItemDao;
    private volatile AuxiliaryInfoDao _auxiliaryInfoDao;
    private volatile StaticPageDao _staticPageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 8 is the schema version; RoomOpenHelper compares it with the version stored in the
        // file to decide whether to create the tables or run migrations.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is an INTEGER NOT NULL primary key without AUTOINCREMENT; password is the
                // only other NOT NULL column, so an account row needs at least id and password.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account_table` (`id` INTEGER NOT NULL, `account` TEXT, `address` TEXT, `createTime` TEXT, `email` TEXT, `fingerprint` INTEGER, `fingerprintPlay` INTEGER, `isValid` INTEGER, `password` TEXT NOT NULL, `phoneNumber` TEXT, PRIMARY KEY(`id`))");
                // accountId is a plain INTEGER column with no foreign key, so deleting an account
                // row leaves its child rows in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account_child_table` (`id` INTEGER NOT NULL, `cardNo` TEXT NOT NULL, `balance` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `birthday` TEXT, `createTime` TEXT, `height` REAL, `isValid` INTEGER, `sex` TEXT, `toppedLevel` INTEGER NOT NULL, `toppedTime` TEXT, `userName` TEXT NOT NULL, `userNumber` TEXT, `userRelation` INTEGER NOT NULL, `weight` REAL, `userCode` TEXT, `peopleId` TEXT, `headImage` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `detectionItem_table` (`clinicalSignificance` TEXT NOT NULL, `detectionName` TEXT NOT NULL, `determine` TEXT NOT NULL, `normal` TEXT NOT NULL, `unit` TEXT NOT NULL, `id` INTEGER NOT NULL, `message` TEXT NOT NULL, `monitorItem` TEXT NOT NULL, `normalValue` TEXT NOT NULL, `relevanceStructure` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `auxiliaryInfo_table` (`auxiliaryInfo` TEXT NOT NULL, `createTime` TEXT NOT NULL, `id` INTEGER NOT NULL, `isValid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // This table is keyed by the privacyAgreement text, so two rows with the same
                // privacy agreement text collide on the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `static_page_table` (`privacyAgreement` TEXT NOT NULL, `activityExplain` TEXT NOT NULL, `userAgreement` TEXT NOT NULL, `questionnaire` TEXT NOT NULL, `aboutUs` TEXT NOT NULL, `instructions` TEXT NOT NULL, `disclaimers` TEXT NOT NULL, PRIMARY KEY(`privacyAgreement`))");
                // The master table holds the identity hash that RoomOpenHelper reads on open and
                // compares with the hash passed to its constructor, rejecting a file whose schema
                // hash differs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, so rerunning
                // createAllTables after a drop rewrites the hash instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"97b679f405f739c1bbff974302ddd7bf\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the five entity tables are dropped; room_master_table is left and its row
                // is overwritten when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `account_table`");
                _db.execSQL("DROP TABLE IF EXISTS `account_child_table`");
                _db.execSQL("DROP TABLE IF EXISTS `detectionItem_table`");
                _db.execSQL("DROP TABLE IF EXISTS `auxiliaryInfo_table`");
                _db.execSQL("DROP TABLE IF EXISTS `static_page_table`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The callback list is checked for null before use; callbacks run in list order,
                // after the tables exist.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before internalInitInvalidationTracker so the tracker and
                // later queries use this connection; registered onOpen callbacks run last, once
                // tracking is ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape of account_table: each Column gives name, type, NOT NULL flag and
                // primary-key position, for example id is INTEGER, NOT NULL, position 1, and
                // password is TEXT, NOT NULL, position 0.
                final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(10);
                _columnsAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAccount.put("account", new TableInfo.Column("account", "TEXT", false, 0));
                _columnsAccount.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                _columnsAccount.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
                _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                _columnsAccount.put("fingerprint", new TableInfo.Column("fingerprint", "INTEGER", false, 0));
                _columnsAccount.put("fingerprintPlay", new TableInfo.Column("fingerprintPlay", "INTEGER", false, 0));
                _columnsAccount.put("isValid", new TableInfo.Column("isValid", "INTEGER", false, 0));
                _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", true, 0));
                _columnsAccount.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccount = new TableInfo("account_table", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                // TableInfo.read takes the real table from the migrated file; equals compares
                // columns, foreign keys and indices, so a migration that left password nullable
                // would fail here.
                final TableInfo _existingAccount = TableInfo.read(_db, "account_table");
                if (! _infoAccount.equals(_existingAccount)) {
                    // Throwing stops the open, and the message prints both schemas so the
                    // differing column can be found.
                    throw new IllegalStateException("Migration didn't properly handle account_table(com.ralritec.hzdy2.entity.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
                // account_child_table expects 19 columns matching its CREATE statement; the map
                // capacity is just that count.
                final HashMap<String, TableInfo.Column> _columnsAccountChild = new HashMap<String, TableInfo.Column>(19);
                _columnsAccountChild.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAccountChild.put("cardNo", new TableInfo.Column("cardNo", "TEXT", true, 0));
                _columnsAccountChild.put("balance", new TableInfo.Column("balance", "TEXT", true, 0));
                _columnsAccountChild.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 0));
                _columnsAccountChild.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
                _columnsAccountChild.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
                _columnsAccountChild.put("height", new TableInfo.Column("height", "REAL", false, 0));
                _columnsAccountChild.put("isValid", new TableInfo.Column("isValid", "INTEGER", false, 0));
                _columnsAccountChild.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
                _columnsAccountChild.put("toppedLevel", new TableInfo.Column("toppedLevel", "INTEGER", true, 0));
                _columnsAccountChild.put("toppedTime", new TableInfo.Column("toppedTime", "TEXT", false, 0));
                _columnsAccountChild.put("userName", new TableInfo.Column("userName", "TEXT", true, 0));
                _columnsAccountChild.put("userNumber", new TableInfo.Column("userNumber", "TEXT", false, 0));
                _columnsAccountChild.put("userRelation", new TableInfo.Column("userRelation", "INTEGER", true, 0));
                _columnsAccountChild.put("weight", new TableInfo.Column("weight", "REAL", false, 0));
                _columnsAccountChild.put("userCode", new TableInfo.Column("userCode", "TEXT", false, 0));
                _columnsAccountChild.put("peopleId", new TableInfo.Column("peopleId", "TEXT", false, 0));
                _columnsAccountChild.put("headImage", new TableInfo.Column("headImage", "TEXT", false, 0));
                _columnsAccountChild.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccountChild = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccountChild = new HashSet<TableInfo.Index>(0);
                // No foreign keys or indices are expected, which matches the CREATE statement
                // having none; an index added by a migration would make this check fail.
                final TableInfo _infoAccountChild = new TableInfo("account_child_table", _columnsAccountChild, _foreignKeysAccountChild, _indicesAccountChild);
                final TableInfo _existingAccountChild = TableInfo.read(_db, "account_child_table");
                if (! _infoAccountChild.equals(_existingAccountChild)) {
                    throw new IllegalStateException("Migration didn't properly handle account_child_table(com.ralritec.hzdy2.entity.AccountChild).\n"
                            + " Expected:\n" + _infoAccountChild + "\n"
                            + " Found:\n" + _existingAccountChild);
                }
                // Every detectionItem column is NOT NULL; id is still the primary key (position 1)
                // although it is listed sixth.
                final HashMap<String, TableInfo.Column> _columnsDetectionItem = new HashMap<String, TableInfo.Column>(10);
                _columnsDetectionItem.put("clinicalSignificance", new TableInfo.Column("clinicalSignificance", "TEXT", true, 0));
                _columnsDetectionItem.put("detectionName", new TableInfo.Column("detectionName", "TEXT", true, 0));
                _columnsDetectionItem.put("determine", new TableInfo.Column("determine", "TEXT", true, 0));
                _columnsDetectionItem.put("normal", new TableInfo.Column("normal", "TEXT", true, 0));
                _columnsDetectionItem.put("unit", new TableInfo.Column("unit", "TEXT", true, 0));
                _columnsDetectionItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDetectionItem.put("message", new TableInfo.Column("message", "TEXT", true, 0));
                _columnsDetectionItem.put("monitorItem", new TableInfo.Column("monitorItem", "TEXT", true, 0));
                _columnsDetectionItem.put("normalValue", new TableInfo.Column("normalValue", "TEXT", true, 0));
                _columnsDetectionItem.put("relevanceStructure", new TableInfo.Column("relevanceStructure", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDetectionItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDetectionItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDetectionItem = new TableInfo("detectionItem_table", _columnsDetectionItem, _foreignKeysDetectionItem, _indicesDetectionItem);
                final TableInfo _existingDetectionItem = TableInfo.read(_db, "detectionItem_table");
                if (! _infoDetectionItem.equals(_existingDetectionItem)) {
                    throw new IllegalStateException("Migration didn't properly handle detectionItem_table(com.ralritec.hzdy2.entity.DetectionItem).\n"
                            + " Expected:\n" + _infoDetectionItem + "\n"
                            + " Found:\n" + _existingDetectionItem);
                }
                // auxiliaryInfo_table has four NOT NULL columns with id as primary key, so isValid
                // must be written as an integer on every insert.
                final HashMap<String, TableInfo.Column> _columnsAuxiliaryInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsAuxiliaryInfo.put("auxiliaryInfo", new TableInfo.Column("auxiliaryInfo", "TEXT", true, 0));
                _columnsAuxiliaryInfo.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0));
                _columnsAuxiliaryInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAuxiliaryInfo.put("isValid", new TableInfo.Column("isValid", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAuxiliaryInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAuxiliaryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAuxiliaryInfo = new TableInfo("auxiliaryInfo_table", _columnsAuxiliaryInfo, _foreignKeysAuxiliaryInfo, _indicesAuxiliaryInfo);
                final TableInfo _existingAuxiliaryInfo = TableInfo.read(_db, "auxiliaryInfo_table");
                if (! _infoAuxiliaryInfo.equals(_existingAuxiliaryInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle auxiliaryInfo_table(com.ralritec.hzdy2.entity.AuxiliaryInfo).\n"
                            + " Expected:\n" + _infoAuxiliaryInfo + "\n"
                            + " Found:\n" + _existingAuxiliaryInfo);
                }
                // privacyAgreement carries primary-key position 1 here, matching its PRIMARY KEY
                // in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsStaticPage = new HashMap<String, TableInfo.Column>(7);
                _columnsStaticPage.put("privacyAgreement", new TableInfo.Column("privacyAgreement", "TEXT", true, 1));
                _columnsStaticPage.put("activityExplain", new TableInfo.Column("activityExplain", "TEXT", true, 0));
                _columnsStaticPage.put("userAgreement", new TableInfo.Column("userAgreement", "TEXT", true, 0));
                _columnsStaticPage.put("questionnaire", new TableInfo.Column("questionnaire", "TEXT", true, 0));
                _columnsStaticPage.put("aboutUs", new TableInfo.Column("aboutUs", "TEXT", true, 0));
                _columnsStaticPage.put("instructions", new TableInfo.Column("instructions", "TEXT", true, 0));
                _columnsStaticPage.put("disclaimers", new TableInfo.Column("disclaimers", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStaticPage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStaticPage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStaticPage = new TableInfo("static_page_table", _columnsStaticPage, _foreignKeysStaticPage, _indicesStaticPage);
                final TableInfo _existingStaticPage = TableInfo.read(_db, "static_page_table");
                if (! _infoStaticPage.equals(_existingStaticPage)) {
                    throw new IllegalStateException("Migration didn't properly handle static_page_table(com.ralritec.hzdy2.entity.StaticPage).\n"
                            + " Expected:\n" + _infoStaticPage + "\n"
                            + " Found:\n" + _existingStaticPage);
                }
            }
        }, "97b679f405f739c1bbff974302ddd7bf", "a08189e7de2ff0dc68f8bb6de89583c9");
        // The database file name comes from the Room configuration; a null name gives an in-memory
        // database under SupportSQLiteOpenHelper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration opens the file, while the RoomOpenHelper callback
        // above drives create, upgrade and open.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the CREATE statements; a table left out here would change without
        // notifying any observer.
        return new InvalidationTracker(this, "account_table","account_child_table","detectionItem_table","auxiliaryInfo_table","static_page_table");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because deleting from five tables and vacuuming
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through RoomDatabase so all five deletes commit together or, on
            // an exception, none do.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `account_table`");
            _db.execSQL("DELETE FROM `account_child_table`");
            _db.execSQL("DELETE FROM `detectionItem_table`");
            _db.execSQL("DELETE FROM `auxiliaryInfo_table`");
            _db.execSQL("DELETE FROM `static_page_table`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when a delete fails; the FULL checkpoint then writes the
            // write-ahead log back into the main file so VACUUM can reclaim the freed pages.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AccountDao accountDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each building one.
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized(this) {
                if(_accountDao == null) {
                    _accountDao = new AccountDao_Impl(this);
                }
                return _accountDao;
            }
        }
    }

    @Override
    public AccountChildDao accountChildDao() {
        // Same lazy pattern as accountDao, guarded by the same lock on this database object.
        if (_accountChildDao != null) {
            return _accountChildDao;
        } else {
            synchronized(this) {
                if(_accountChildDao == null) {
                    _accountChildDao = new AccountChildDao_Impl(this);
                }
                return _accountChildDao;
            }
        }
    }

    @Override
    public DetectionItemDao detectionDao() {
        // Same lazy pattern; the getter name differs from the field, but it returns the single
        // DetectionItemDao_Impl for this database.
        if (_detectionItemDao != null) {
            return _detectionItemDao;
        } else {
            synchronized(this) {
                if(_detectionItemDao == null) {
                    _detectionItemDao = new DetectionItemDao_Impl(this);
                }
                return _detectionItemDao;
            }
        }
    }

    @Override
    public AuxiliaryInfoDao auxiliaryDao() {
        // Same lazy pattern, returning the single AuxiliaryInfoDao_Impl bound to this database.
        if (_auxiliaryInfoDao != null) {
            return _auxiliaryInfoDao;
        } else {
            synchronized(this) {
                if(_auxiliaryInfoDao == null) {
                    _auxiliaryInfoDao = new AuxiliaryInfoDao_Impl(this);
                }
                return _auxiliaryInfoDao;
            }
        }
    }

    @Override
    public StaticPageDao staticPageDao() {
        // Same lazy pattern; every caller gets the one StaticPageDao_Impl built on first use.
        if (_staticPageDao != null) {
            return _staticPageDao;
        } else {
            synchronized(this) {
                if(_staticPageDao == null) {
                    _staticPageDao = new StaticPageDao_Impl(this);
                }
                return _staticPageDao;
            }
        }
    }
}
