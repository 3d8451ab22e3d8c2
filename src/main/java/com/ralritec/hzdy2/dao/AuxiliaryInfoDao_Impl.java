/*
 * Stores and loads AuxiliaryInfo rows in auxiliaryInfo_table, using insert-or-replace,
 * delete-by-id and update-by-id statements built once in the constructor. Each write runs inside
 * its own transaction, and queries are mapped to entities row by row through a four-argument
 * constructor. Unlike the text columns, id and isValid are handled as plain numbers with no null
 * branch, both when writing and when reading.
 */
package com.ralritec.hzdy2.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralritec.hzdy2.entity.AuxiliaryInfo;

import java.util.ArrayList;
import java.util.List;

public final class AuxiliaryInfoDao_Impl implements AuxiliaryInfoDao {
  /**
   * Database shared by every statement here and used to open the transaction around each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuxiliaryInfo> __insertionAdapterOfAuxiliaryInfo;

  private final EntityDeletionOrUpdateAdapter<AuxiliaryInfo> __deletionAdapterOfAuxiliaryInfo;

  private final EntityDeletionOrUpdateAdapter<AuxiliaryInfo> __updateAdapterOfAuxiliaryInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AuxiliaryInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuxiliaryInfo = new EntityInsertionAdapter<AuxiliaryInfo>(__db) {
      @Override
      public String createQuery() {
        // id is the third column in this statement, so the bind indexes follow auxiliaryInfo,
        // createTime, id, isValid, not id first. OR REPLACE overwrites a row that clashes on a key
        // instead of failing.
        return "INSERT OR REPLACE INTO `auxiliaryInfo_table`(`auxiliaryInfo`,`createTime`,`id`,`isValid`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuxiliaryInfo value) {
        if (value.getAuxiliaryInfo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAuxiliaryInfo());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        // id and isValid are bound directly as numbers; only the two text columns have null
        // branches.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.isValid());
      }
    };
    this.__deletionAdapterOfAuxiliaryInfo = new EntityDeletionOrUpdateAdapter<AuxiliaryInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `auxiliaryInfo_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuxiliaryInfo value) {
        // Matching is on id alone, so an entity whose id matches no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAuxiliaryInfo = new EntityDeletionOrUpdateAdapter<AuxiliaryInfo>(__db) {
      @Override
      public String createQuery() {
        // Five parameters: the four SET values, then the id for the WHERE clause. For example, an
        // entry with id 3 binds 3 at both index 3 and index 5, rewriting the row with id 3 while
        // keeping its key. A constraint violation aborts with an exception.
        return "UPDATE OR ABORT `auxiliaryInfo_table` SET `auxiliaryInfo` = ?,`createTime` = ?,`id` = ?,`isValid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuxiliaryInfo value) {
        if (value.getAuxiliaryInfo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAuxiliaryInfo());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.isValid());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in auxiliaryInfo_table is removed.
        final String _query = "delete from auxiliaryInfo_table";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<AuxiliaryInfo> list) {
    // The batch is all-or-nothing: any failing row leaves the transaction unmarked, and
    // endTransaction then rolls back the rows already inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuxiliaryInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(AuxiliaryInfo element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuxiliaryInfo.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AuxiliaryInfo element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAuxiliaryInfo.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<AuxiliaryInfo> list) {
    __db.beginTransaction();
    try {
      // Each element is deleted by id inside the single surrounding transaction.
      __deletionAdapterOfAuxiliaryInfo.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSome(AuxiliaryInfo... list) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAuxiliaryInfo.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AuxiliaryInfo element) {
    __db.beginTransaction();
    try {
      // A missing id makes the update affect zero rows silently; it never inserts.
      __updateAdapterOfAuxiliaryInfo.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is released in finally after the transaction ends, so it is returned
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AuxiliaryInfo> getAllAuxiliaryInfo() {
    final String _sql = "select * from auxiliaryInfo_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAuxiliaryInfo = _cursor.getColumnIndexOrThrow("auxiliaryInfo");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
      // Presized from the cursor's row count; an empty table gives an empty list, not null.
      final List<AuxiliaryInfo> _result = new ArrayList<AuxiliaryInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AuxiliaryInfo _item;
        final String _tmpAuxiliaryInfo;
        _tmpAuxiliaryInfo = _cursor.getString(_cursorIndexOfAuxiliaryInfo);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpIsValid;
        // isValid is read with getInt and no isNull check, so a NULL in that column comes back as
        // 0.
        _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        _item = new AuxiliaryInfo(_tmpAuxiliaryInfo,_tmpCreateTime,_tmpId,_tmpIsValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AuxiliaryInfo getAuxiliaryInfo(int auxiliaryInfoID) {
    final String _sql = "select * from auxiliaryInfo_table where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id goes into the single 1-based bind slot reserved by acquire.
    _statement.bindLong(_argIndex, auxiliaryInfoID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAuxiliaryInfo = _cursor.getColumnIndexOrThrow("auxiliaryInfo");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
      final AuxiliaryInfo _result;
      // Only the first matching row is mapped; no match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpAuxiliaryInfo;
        _tmpAuxiliaryInfo = _cursor.getString(_cursorIndexOfAuxiliaryInfo);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpIsValid;
        _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        _result = new AuxiliaryInfo(_tmpAuxiliaryInfo,_tmpCreateTime,_tmpId,_tmpIsValid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
