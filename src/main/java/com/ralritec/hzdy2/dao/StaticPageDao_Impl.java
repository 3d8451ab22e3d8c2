/*
 * Stores a StaticPage, made of seven text fields, in static_page_table through Room and reads one
 * back. The constructor prepares insert-or-replace, delete, update and delete-all statements, and
 * each write method runs one of them inside a transaction that commits only if the call does not
 * throw. The delete and update statements use the privacyAgreement text as the key that picks the
 * row. The read returns only the first row of the table, or null when the table is empty.
 */
package com.ralritec.hzdy2.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralritec.hzdy2.entity.StaticPage;

import java.util.List;

@SuppressWarnings("unchecked")
public final class StaticPageDao_Impl implements StaticPageDao {
  private final RoomDatabase __db;
  
  /**
   * INSERT OR REPLACE replaces any row that conflicts with a unique constraint instead of
   * throwing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStaticPage;
  
  /**
   * Matches rows on the privacyAgreement text. In SQL, `= NULL` is never true, so deleting a page
   * whose privacyAgreement is null removes nothing.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStaticPage;
  
  /**
   * Keyed on privacyAgreement, with all seven columns rewritten in the matching row.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStaticPage;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  public StaticPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaticPage = new EntityInsertionAdapter<StaticPage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `static_page_table`(`privacyAgreement`,`activityExplain`,`userAgreement`,`questionnaire`,`aboutUs`,`instructions`,`disclaimers`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaticPage value) {
        // Bind indexes 1 to 7 follow the column list in createQuery, and each null field is stored
        // as SQL NULL.
        if (value.getPrivacyAgreement() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrivacyAgreement());
        }
        if (value.getActivityExplain() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActivityExplain());
        }
        if (value.getUserAgreement() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserAgreement());
        }
        if (value.getQuestionnaire() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionnaire());
        }
        if (value.getAboutUs() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAboutUs());
        }
        if (value.getInstructions() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInstructions());
        }
        if (value.getDisclaimers() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDisclaimers());
        }
      }
    };
    this.__deletionAdapterOfStaticPage = new EntityDeletionOrUpdateAdapter<StaticPage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `static_page_table` WHERE `privacyAgreement` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaticPage value) {
        // The only parameter is the WHERE key, and it uses the same null handling as the insert.
        if (value.getPrivacyAgreement() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrivacyAgreement());
        }
      }
    };
    this.__updateAdapterOfStaticPage = new EntityDeletionOrUpdateAdapter<StaticPage>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `static_page_table` SET `privacyAgreement` = ?,`activityExplain` = ?,`userAgreement` = ?,`questionnaire` = ?,`aboutUs` = ?,`instructions` = ?,`disclaimers` = ? WHERE `privacyAgreement` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaticPage value) {
        if (value.getPrivacyAgreement() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrivacyAgreement());
        }
        if (value.getActivityExplain() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActivityExplain());
        }
        if (value.getUserAgreement() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserAgreement());
        }
        if (value.getQuestionnaire() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionnaire());
        }
        if (value.getAboutUs() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAboutUs());
        }
        if (value.getInstructions() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInstructions());
        }
        if (value.getDisclaimers() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDisclaimers());
        }
        // Parameter 8 is the WHERE key, bound to the same text as parameter 1. If a page loaded
        // with privacyAgreement "A" has that field edited to "B", the update looks for a row keyed
        // "B", matches nothing and changes nothing.
        if (value.getPrivacyAgreement() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrivacyAgreement());
        }
      }
    };
    // A parameterless statement that empties the table; the holder reuses it across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from static_page_table";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<StaticPage> list) {
    // One transaction covers the whole list, so a failure part way through leaves none of the
    // pages stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaticPage.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(StaticPage element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaticPage.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StaticPage element) {
    __db.beginTransaction();
    try {
      // Deleting a page whose key is not in the table does nothing, and the count of affected rows
      // is discarded.
      __deletionAdapterOfStaticPage.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<StaticPage> elements) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStaticPage.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSome(StaticPage... elements) {
    __db.beginTransaction();
    try {
      // Runs like deleteList, but takes varargs.
      __deletionAdapterOfStaticPage.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StaticPage element) {
    __db.beginTransaction();
    try {
      // A constraint conflict aborts the update, and because the exception skips
      // setTransactionSuccessful, the transaction rolls back.
      __updateAdapterOfStaticPage.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it is returned even when the delete fails.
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
  public StaticPage getStaticPage() {
    final String _sql = "select * from static_page_table";
    // Takes a query object with zero bind parameters, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails here if the table does not have the expected columns.
      final int _cursorIndexOfPrivacyAgreement = _cursor.getColumnIndexOrThrow("privacyAgreement");
      final int _cursorIndexOfActivityExplain = _cursor.getColumnIndexOrThrow("activityExplain");
      final int _cursorIndexOfUserAgreement = _cursor.getColumnIndexOrThrow("userAgreement");
      final int _cursorIndexOfQuestionnaire = _cursor.getColumnIndexOrThrow("questionnaire");
      final int _cursorIndexOfAboutUs = _cursor.getColumnIndexOrThrow("aboutUs");
      final int _cursorIndexOfInstructions = _cursor.getColumnIndexOrThrow("instructions");
      final int _cursorIndexOfDisclaimers = _cursor.getColumnIndexOrThrow("disclaimers");
      final StaticPage _result;
      // Only the first row is read. The select has no ORDER BY, so with several rows the one
      // returned depends on SQLite's scan order, and an empty table gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpPrivacyAgreement;
        _tmpPrivacyAgreement = _cursor.getString(_cursorIndexOfPrivacyAgreement);
        final String _tmpActivityExplain;
        _tmpActivityExplain = _cursor.getString(_cursorIndexOfActivityExplain);
        final String _tmpUserAgreement;
        _tmpUserAgreement = _cursor.getString(_cursorIndexOfUserAgreement);
        final String _tmpQuestionnaire;
        _tmpQuestionnaire = _cursor.getString(_cursorIndexOfQuestionnaire);
        final String _tmpAboutUs;
        _tmpAboutUs = _cursor.getString(_cursorIndexOfAboutUs);
        final String _tmpInstructions;
        _tmpInstructions = _cursor.getString(_cursorIndexOfInstructions);
        final String _tmpDisclaimers;
        _tmpDisclaimers = _cursor.getString(_cursorIndexOfDisclaimers);
        // Constructor arguments follow the same seven-column order as the insert statement.
        _result = new StaticPage(_tmpPrivacyAgreement,_tmpActivityExplain,_tmpUserAgreement,_tmpQuestionnaire,_tmpAboutUs,_tmpInstructions,_tmpDisclaimers);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
