/*
 * Stores DetectionItem objects as rows of detectionItem_table through Room and reads them back.
 * The constructor builds four statement holders on the given database: insert-or-replace, delete
 * by id, update by id, and a shared parameterless delete-all. Each write method wraps a single
 * holder call in a transaction, which commits only if that call returns without throwing. The two
 * list fields, determine and normal, pass through DetermineConverters and NormalConverters to and
 * from one text column each, while every other field maps straight to a column. Both reads run a
 * select, find column indexes by name, and build each DetectionItem through its ten-argument
 * constructor.
 */
package com.ralritec.hzdy2.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralritec.hzdy2.entity.DetectionItem;
import com.ralritec.hzdy2.entity.Determine;
import com.ralritec.hzdy2.entity.DetermineConverters;
import com.ralritec.hzdy2.entity.Normal;
import com.ralritec.hzdy2.entity.NormalConverters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DetectionItemDao_Impl implements DetectionItemDao {
  /**
   * The one database that every adapter compiles against and every transaction in this class runs
   * on.
   */
  private final RoomDatabase __db;
  
  /**
   * Because the SQL is INSERT OR REPLACE, a new row that conflicts with a unique constraint
   * deletes the old row and takes its place instead of throwing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDetectionItem;
  
  /**
   * Deletion matches on id alone, so every other field of the item passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDetectionItem;
  
  /**
   * Rewrites all ten columns of the row whose id equals the item's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDetectionItem;
  
  /**
   * Reused for each deleteAll call; it is acquired before use and released afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  /**
   * One converter instance serves both write adapters and both reads, so for a row to read back as
   * it was written, stringToObject must undo objectToString.
   */
  private final DetermineConverters __determineConverters = new DetermineConverters();
  
  private final NormalConverters __normalConverters = new NormalConverters();
  
  public DetectionItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1 to 10 must follow the column list in createQuery exactly, so a new field
    // needs its column, its placeholder and its bind call added at the same position.
    this.__insertionAdapterOfDetectionItem = new EntityInsertionAdapter<DetectionItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `detectionItem_table`(`clinicalSignificance`,`detectionName`,`determine`,`normal`,`unit`,`id`,`message`,`monitorItem`,`normalValue`,`relevanceStructure`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DetectionItem value) {
        // Each nullable text field is checked first, so that a null value is stored as SQL NULL
        // through bindNull.
        if (value.getClinicalSignificance() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClinicalSignificance());
        }
        if (value.getDetectionName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDetectionName());
        }
        final String _tmp;
        // The Determine list is flattened to a single string by the converter, and a null result
        // is stored as NULL.
        _tmp = __determineConverters.objectToString(value.getDetermine());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __normalConverters.objectToString(value.getNormal());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getUnit() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnit());
        }
        // The id has no null branch and is always bound as a number.
        stmt.bindLong(6, value.getId());
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        if (value.getMonitorItem() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMonitorItem());
        }
        if (value.getNormalValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNormalValue());
        }
        if (value.getRelevanceStructure() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRelevanceStructure());
        }
      }
    };
    this.__deletionAdapterOfDetectionItem = new EntityDeletionOrUpdateAdapter<DetectionItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `detectionItem_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DetectionItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDetectionItem = new EntityDeletionOrUpdateAdapter<DetectionItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which skips setTransactionSuccessful in
        // update and so rolls the change back.
        return "UPDATE OR ABORT `detectionItem_table` SET `clinicalSignificance` = ?,`detectionName` = ?,`determine` = ?,`normal` = ?,`unit` = ?,`id` = ?,`message` = ?,`monitorItem` = ?,`normalValue` = ?,`relevanceStructure` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DetectionItem value) {
        if (value.getClinicalSignificance() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClinicalSignificance());
        }
        if (value.getDetectionName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDetectionName());
        }
        final String _tmp;
        _tmp = __determineConverters.objectToString(value.getDetermine());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __normalConverters.objectToString(value.getNormal());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getUnit() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnit());
        }
        stmt.bindLong(6, value.getId());
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        if (value.getMonitorItem() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMonitorItem());
        }
        if (value.getNormalValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNormalValue());
        }
        if (value.getRelevanceStructure() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRelevanceStructure());
        }
        // Parameter 11 fills WHERE id = ?, with the same id that was bound to parameter 6, so an
        // update can never change an item's id. For example, an item with id 7 only ever rewrites
        // row 7.
        stmt.bindLong(11, value.getId());
      }
    };
    // The statement has no placeholders, so nothing is bound before it runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from detectionItem_table";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DetectionItem> list) {
    // Running the whole list in one transaction means either all items are stored or none are,
    // because endTransaction in the finally block rolls back unless setTransactionSuccessful was
    // reached.
    __db.beginTransaction();
    try {
      // Every element of the list is inserted with the same compiled statement, each one replacing
      // any conflicting row.
      __insertionAdapterOfDetectionItem.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DetectionItem element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDetectionItem.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DetectionItem element) {
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so deleting an item whose id is not in the table
      // quietly does nothing.
      __deletionAdapterOfDetectionItem.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<DetectionItem> elements) {
    __db.beginTransaction();
    try {
      // Follows the same path as deleteSome and differs only in taking a List instead of varargs.
      __deletionAdapterOfDetectionItem.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSome(DetectionItem... elements) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDetectionItem.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DetectionItem element) {
    __db.beginTransaction();
    try {
      // If no row has the item's id, nothing changes and no row is inserted; use insert to add a
      // row.
      __updateAdapterOfDetectionItem.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it is returned to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, and the returned count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DetectionItem> getAllDetectionItem() {
    final String _sql = "select * from detectionItem_table";
    // The second argument is the number of bind parameters, zero here, and the query object is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // A column missing from the result throws at this point, before any row is read, so a schema
      // that does not match the entity fails early.
      final int _cursorIndexOfClinicalSignificance = _cursor.getColumnIndexOrThrow("clinicalSignificance");
      final int _cursorIndexOfDetectionName = _cursor.getColumnIndexOrThrow("detectionName");
      final int _cursorIndexOfDetermine = _cursor.getColumnIndexOrThrow("determine");
      final int _cursorIndexOfNormal = _cursor.getColumnIndexOrThrow("normal");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfMonitorItem = _cursor.getColumnIndexOrThrow("monitorItem");
      final int _cursorIndexOfNormalValue = _cursor.getColumnIndexOrThrow("normalValue");
      final int _cursorIndexOfRelevanceStructure = _cursor.getColumnIndexOrThrow("relevanceStructure");
      // The list is sized to the row count so it does not grow while filling.
      final List<DetectionItem> _result = new ArrayList<DetectionItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DetectionItem _item;
        final String _tmpClinicalSignificance;
        _tmpClinicalSignificance = _cursor.getString(_cursorIndexOfClinicalSignificance);
        final String _tmpDetectionName;
        _tmpDetectionName = _cursor.getString(_cursorIndexOfDetectionName);
        final ArrayList<Determine> _tmpDetermine;
        final String _tmp;
        // The stored text, or null for a NULL column, goes back through the converter to rebuild
        // the Determine list.
        _tmp = _cursor.getString(_cursorIndexOfDetermine);
        _tmpDetermine = __determineConverters.stringToObject(_tmp);
        final ArrayList<Normal> _tmpNormal;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNormal);
        _tmpNormal = __normalConverters.stringToObject(_tmp_1);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        final int _tmpId;
        // The id was written with bindLong but is read back as an int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpMonitorItem;
        _tmpMonitorItem = _cursor.getString(_cursorIndexOfMonitorItem);
        final String _tmpNormalValue;
        _tmpNormalValue = _cursor.getString(_cursorIndexOfNormalValue);
        final String _tmpRelevanceStructure;
        _tmpRelevanceStructure = _cursor.getString(_cursorIndexOfRelevanceStructure);
        // The arguments follow the constructor's order, which matches the column order used by the
        // insert.
        _item = new DetectionItem(_tmpClinicalSignificance,_tmpDetectionName,_tmpDetermine,_tmpNormal,_tmpUnit,_tmpId,_tmpMessage,_tmpMonitorItem,_tmpNormalValue,_tmpRelevanceStructure);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DetectionItem getDetectionItem(int id) {
    // The single placeholder receives the id as parameter 1.
    final String _sql = "select * from detectionItem_table where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClinicalSignificance = _cursor.getColumnIndexOrThrow("clinicalSignificance");
      final int _cursorIndexOfDetectionName = _cursor.getColumnIndexOrThrow("detectionName");
      final int _cursorIndexOfDetermine = _cursor.getColumnIndexOrThrow("determine");
      final int _cursorIndexOfNormal = _cursor.getColumnIndexOrThrow("normal");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfMonitorItem = _cursor.getColumnIndexOrThrow("monitorItem");
      final int _cursorIndexOfNormalValue = _cursor.getColumnIndexOrThrow("normalValue");
      final int _cursorIndexOfRelevanceStructure = _cursor.getColumnIndexOrThrow("relevanceStructure");
      final DetectionItem _result;
      // Only the first matching row is used, and no match gives null, so callers must check for
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpClinicalSignificance;
        _tmpClinicalSignificance = _cursor.getString(_cursorIndexOfClinicalSignificance);
        final String _tmpDetectionName;
        _tmpDetectionName = _cursor.getString(_cursorIndexOfDetectionName);
        final ArrayList<Determine> _tmpDetermine;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDetermine);
        _tmpDetermine = __determineConverters.stringToObject(_tmp);
        final ArrayList<Normal> _tmpNormal;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNormal);
        _tmpNormal = __normalConverters.stringToObject(_tmp_1);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpMonitorItem;
        _tmpMonitorItem = _cursor.getString(_cursorIndexOfMonitorItem);
        final String _tmpNormalValue;
        _tmpNormalValue = _cursor.getString(_cursorIndexOfNormalValue);
        final String _tmpRelevanceStructure;
        _tmpRelevanceStructure = _cursor.getString(_cursorIndexOfRelevanceStructure);
        _result = new DetectionItem(_tmpClinicalSignificance,_tmpDetectionName,_tmpDetermine,_tmpNormal,_tmpUnit,_tmpId,_tmpMessage,_tmpMonitorItem,_tmpNormalValue,_tmpRelevanceStructure);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal path and the
      // failure path.
      _cursor.close();
      _statement.release();
    }
  }
}
