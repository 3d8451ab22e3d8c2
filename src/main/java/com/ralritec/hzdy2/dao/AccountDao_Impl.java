/*
 * Stores and loads Account rows in account_table through the RoomDatabase passed to the
 * constructor. The constructor builds four reusable statements: insert-or-replace, delete by id,
 * update by id, and delete-all. The write methods drive these, and each write runs in its own
 * transaction, so a thrown exception rolls that call back. The two read methods run one-off
 * queries and map each cursor row to an Account through its ten-argument constructor. Pooled
 * statements and open cursors are handed back in finally blocks so they can be reused.
 */
package com.ralritec.hzdy2.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralritec.hzdy2.entity.Account;

import java.util.ArrayList;
import java.util.List;

public final class AccountDao_Impl implements AccountDao {
  /**
   * Database that every adapter and query here runs against, and whose transaction calls bracket
   * each write.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement shared by insert and insertAll; it is compiled once and bound again for each
   * entity.
   */
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  /**
   * Deletes match on id only, so the other fields of the entity passed in play no part.
   */
  private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  private final EntityDeletionOrUpdateAdapter<Account> __updateAdapterOfAccount;

  /**
   * Kept as a shared statement so repeated deleteAll calls reuse one compiled statement instead of
   * preparing it each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: when the new row clashes with an existing one on a primary key or unique
        // constraint, SQLite drops the old row and writes this one, so insert acts as an upsert
        // rather than failing.
        return "INSERT OR REPLACE INTO `account_table`(`id`,`account`,`address`,`createTime`,`email`,`fingerprint`,`fingerprintPlay`,`isValid`,`password`,`phoneNumber`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Bind indexes 1 to 10 must follow the column order written in createQuery. The id is
        // bound as a plain number with no null branch, unlike every other column.
        stmt.bindLong(1, value.getId());
        // Each nullable text field gets an explicit branch, so a null field is stored as SQL NULL.
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTime());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        // The fingerprint fields are nullable numbers; a non-null value is widened to a long by
        // bindLong, and null becomes SQL NULL.
        if (value.getFingerprint() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFingerprint());
        }
        if (value.getFingerprintPlay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getFingerprintPlay());
        }
        // isValid is nullable in this entity, so NULL and 0 stay distinct in the table.
        if (value.isValid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.isValid());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumber());
        }
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `account_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Only the id is bound, so a row is removed only when its id equals the entity's id; an
        // entity whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint violation aborts this statement with an exception, which leaves
        // the caller's transaction unmarked and therefore rolled back.
        return "UPDATE OR ABORT `account_table` SET `id` = ?,`account` = ?,`address` = ?,`createTime` = ?,`email` = ?,`fingerprint` = ?,`fingerprintPlay` = ?,`isValid` = ?,`password` = ?,`phoneNumber` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.getId());
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTime());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getFingerprint() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFingerprint());
        }
        if (value.getFingerprintPlay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getFingerprintPlay());
        }
        if (value.isValid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.isValid());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhoneNumber());
        }
        // Parameter 1 sets id and parameter 11 selects the row by the same id, so the key is
        // rewritten to its own value. For example, an Account with id 7 updates the row where id =
        // 7 and leaves that row with id 7.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every row in account_table.
        final String _query = "delete from account_table";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Account> list) {
    // The whole list goes into one transaction, so if the third row fails, the first two inserted
    // in this call are rolled back as well. An empty list simply commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(list);
      // This runs only after the insert returns. endTransaction commits when the transaction is
      // marked and rolls back otherwise, so an exception skips this line and undoes the work.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Account element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Account element) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, and that count is discarded here.
      __deletionAdapterOfAccount.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(List<Account> list) {
    __db.beginTransaction();
    try {
      // deleteList and deleteSome differ only in taking a List or varargs. Both run the delete
      // once per element inside a single transaction.
      __deletionAdapterOfAccount.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSome(Account... list) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccount.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Account element) {
    __db.beginTransaction();
    try {
      // If no row has the entity's id, the update changes nothing and raises no error; it never
      // falls back to inserting.
      __updateAdapterOfAccount.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed before the transaction starts and released in finally after the
    // transaction ends, so it goes back for reuse even when the delete throws.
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
  public List<Account> getAllAccount() {
    final String _sql = "select * from account_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before reading rows; a missing column throws
      // IllegalArgumentException instead of reading the wrong column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfFingerprint = _cursor.getColumnIndexOrThrow("fingerprint");
      final int _cursorIndexOfFingerprintPlay = _cursor.getColumnIndexOrThrow("fingerprintPlay");
      final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      // The list is presized from the row count, and an empty table yields an empty list rather
      // than null.
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Account _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAccount;
        // getString returns null for a NULL column, so nullable text fields need no isNull check.
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final Integer _tmpFingerprint;
        // isNull is checked first because getInt returns 0 for NULL; without this check, a NULL
        // fingerprint would come back as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfFingerprint)) {
          _tmpFingerprint = null;
        } else {
          _tmpFingerprint = _cursor.getInt(_cursorIndexOfFingerprint);
        }
        final Integer _tmpFingerprintPlay;
        if (_cursor.isNull(_cursorIndexOfFingerprintPlay)) {
          _tmpFingerprintPlay = null;
        } else {
          _tmpFingerprintPlay = _cursor.getInt(_cursorIndexOfFingerprintPlay);
        }
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item = new Account(_tmpId,_tmpAccount,_tmpAddress,_tmpCreateTime,_tmpEmail,_tmpFingerprint,_tmpFingerprintPlay,_tmpIsValid,_tmpPassword,_tmpPhoneNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Account getAccount(int accountID) {
    final String _sql = "select * from account_table where id = ?";
    // One bind slot is reserved; RoomSQLiteQuery arguments are 1-based, so the id goes into slot
    // 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfFingerprint = _cursor.getColumnIndexOrThrow("fingerprint");
      final int _cursorIndexOfFingerprintPlay = _cursor.getColumnIndexOrThrow("fingerprintPlay");
      final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final Account _result;
      // Only the first matching row is read. When no row matches, the method returns null, which
      // callers must check for.
      if(_cursor.moveToFirst()) {
        final Account _tmpResult;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAccount;
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final Integer _tmpFingerprint;
        if (_cursor.isNull(_cursorIndexOfFingerprint)) {
          _tmpFingerprint = null;
        } else {
          _tmpFingerprint = _cursor.getInt(_cursorIndexOfFingerprint);
        }
        final Integer _tmpFingerprintPlay;
        if (_cursor.isNull(_cursorIndexOfFingerprintPlay)) {
          _tmpFingerprintPlay = null;
        } else {
          _tmpFingerprintPlay = _cursor.getInt(_cursorIndexOfFingerprintPlay);
        }
        final Integer _tmpIsValid;
        if (_cursor.isNull(_cursorIndexOfIsValid)) {
          _tmpIsValid = null;
        } else {
          _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid);
        }
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _tmpResult = new Account(_tmpId,_tmpAccount,_tmpAddress,_tmpCreateTime,_tmpEmail,_tmpFingerprint,_tmpFingerprintPlay,_tmpIsValid,_tmpPassword,_tmpPhoneNumber);
        _result = _tmpResult;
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
