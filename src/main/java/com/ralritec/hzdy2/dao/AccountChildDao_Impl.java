/*
 * Maps AccountChild objects to and from rows of account_child_table through Room's statement
 * adapters and raw cursor queries. The constructor builds four reusable statements:
 * insert-or-replace, delete by id, update by id, and delete every row. Each write method runs its
 * statement inside a transaction on the shared RoomDatabase and commits only if the call returns
 * normally. Each read method runs a select, looks up every column index by name once, then builds
 * one AccountChild per row by passing the 19 values in the constructor's order. Nullable numeric
 * columns are checked with isNull so a SQL NULL comes back as a Java null, and the selected flag
 * is stored as 0 or 1.
 */
package com.ralritec.hzdy2.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralritec.hzdy2.entity.AccountChild;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AccountChildDao against the single RoomDatabase given to the constructor. Every
 * statement and query in this class runs on that database.
 */
@SuppressWarnings("unchecked")
public final class AccountChildDao_Impl implements AccountChildDao {
  /**
   * The database that every adapter and query is bound to. Write methods also use it to begin,
   * mark and end their transactions.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insert and insertAll. It binds all 19 columns in the order listed in its INSERT
   * text.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAccountChild;

  /**
   * Binds only the id, so every other field of the passed object is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAccountChild;

  /**
   * Binds the 19 SET values plus the id again at index 20 for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAccountChild;

  /**
   * Holder for the statement used by deleteAll, which must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement holders and keeps the database. No SQL runs until a DAO method is
   * called.
   */
  public AccountChildDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountChild = new EntityInsertionAdapter<AccountChild>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new row breaks a unique or primary key constraint, SQLite
        // deletes the existing row and inserts the new one instead of failing. The column order
        // here fixes the placeholder indexes used in bind below, so changing one list means
        // changing the other to match.
        return "INSERT OR REPLACE INTO `account_child_table`(`id`,`cardNo`,`balance`,`accountId`,`birthday`,`createTime`,`height`,`isValid`,`sex`,`toppedLevel`,`toppedTime`,`userName`,`userNumber`,`userRelation`,`weight`,`userCode`,`peopleId`,`headImage`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountChild value) {
        // The id, accountId, toppedLevel and userRelation values are bound with bindLong and no
        // null branch, so they are always written as numbers.
        stmt.bindLong(1, value.getId());
        // Reference-typed string fields get an explicit NULL, because bindString does not accept a
        // null value. Every other string field below follows the same pattern.
        if (value.getCardNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCardNo());
        }
        if (value.getBalance() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBalance());
        }
        stmt.bindLong(4, value.getAccountId());
        if (value.getBirthday() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBirthday());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateTime());
        }
        // height is a boxed Double. Without this check, unboxing a null for bindDouble would throw
        // a NullPointerException before the insert runs.
        if (value.getHeight() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getHeight());
        }
        // isValid returns an Integer that is widened to a long for binding. For example, Integer 1
        // is stored as 1, and null is stored as NULL.
        if (value.isValid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.isValid().intValue());
        }
        if (value.getSex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSex());
        }
        // The value written here is what getAccountTop later filters on, where only rows with
        // exactly 1 are matched.
        stmt.bindLong(10, value.getToppedLevel());
        if (value.getToppedTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getToppedTime());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserName());
        }
        if (value.getUserNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserNumber());
        }
        stmt.bindLong(14, value.getUserRelation());
        // weight uses the same null-preserving rule as height. getAllAccountChild and the other
        // readers check isNull so the null survives a round trip.
        if (value.getWeight() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getWeight());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserCode());
        }
        if (value.getPeopleId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPeopleId());
        }
        if (value.getHeadImage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getHeadImage());
        }
        // The boolean is stored as 1 or 0. The readers treat any non-zero value as true, so a 2
        // written by other SQL would also read back as true.
        final int _tmp;
        _tmp = value.getSelected() ? 1 : 0;
        stmt.bindLong(19, _tmp);
      }
    };
    this.__deletionAdapterOfAccountChild = new EntityDeletionOrUpdateAdapter<AccountChild>(__db) {
      @Override
      public String createQuery() {
        // The row is found by id alone. If no row has that id, nothing is deleted and no error is
        // raised.
        return "DELETE FROM `account_child_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountChild value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAccountChild = new EntityDeletionOrUpdateAdapter<AccountChild>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and throw. The exception
        // reaches update before setTransactionSuccessful, so the surrounding transaction rolls
        // back. The SET column order matches the bind indexes 1 to 19 below.
        return "UPDATE OR ABORT `account_child_table` SET `id` = ?,`cardNo` = ?,`balance` = ?,`accountId` = ?,`birthday` = ?,`createTime` = ?,`height` = ?,`isValid` = ?,`sex` = ?,`toppedLevel` = ?,`toppedTime` = ?,`userName` = ?,`userNumber` = ?,`userRelation` = ?,`weight` = ?,`userCode` = ?,`peopleId` = ?,`headImage` = ?,`selected` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountChild value) {
        // The id is bound twice: here as a SET value and at index 20 as the WHERE key. Both come
        // from the same getId call, so the matched row keeps its id, and an object whose id
        // matches no row updates nothing.
        stmt.bindLong(1, value.getId());
        if (value.getCardNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCardNo());
        }
        if (value.getBalance() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBalance());
        }
        stmt.bindLong(4, value.getAccountId());
        if (value.getBirthday() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBirthday());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateTime());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getHeight());
        }
        if (value.isValid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.isValid().intValue());
        }
        if (value.getSex() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSex());
        }
        stmt.bindLong(10, value.getToppedLevel());
        if (value.getToppedTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getToppedTime());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserName());
        }
        if (value.getUserNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserNumber());
        }
        stmt.bindLong(14, value.getUserRelation());
        if (value.getWeight() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getWeight());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserCode());
        }
        if (value.getPeopleId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPeopleId());
        }
        if (value.getHeadImage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getHeadImage());
        }
        // Same 1 or 0 encoding as in the insertion adapter, so inserted and updated rows read back
        // identically.
        final int _tmp;
        _tmp = value.getSelected() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        // This fills the WHERE placeholder that follows the 19 SET placeholders. Dropping it would
        // leave the final parameter unbound.
        stmt.bindLong(20, value.getId());
      }
    };
    // The query text has no placeholders, so deleteAll binds nothing before executing it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from account_child_table";
        return _query;
      }
    };
  }

  /**
   * All elements go in one transaction. If any single insert throws, the transaction is never
   * marked successful and the whole batch rolls back, so none of the rows are kept. An empty list
   * commits a transaction that changes nothing.
   */
  @Override
  public void insertAll(List<AccountChild> accountChildren) {
    // The order matters: begin, do the work, mark success, then end in finally. endTransaction
    // commits only if setTransactionSuccessful was reached, and otherwise rolls back. Skipping the
    // finally would leave the transaction open on the database.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountChild.insert(accountChildren);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one row with the same replace-on-conflict behaviour, so inserting an object whose id
   * already exists overwrites that row.
   */
  @Override
  public void insert(AccountChild element) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountChild.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle runs the delete-by-id statement once for this element.
   */
  @Override
  public void delete(AccountChild element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccountChild.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the delete statement once per element inside the single transaction. If
   * one delete fails, the deletes already done in this call are rolled back too.
   */
  @Override
  public void deleteList(List<AccountChild> elements) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccountChild.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs form of deleteList with the same all-or-nothing transaction. Calling it with no
   * arguments commits an empty transaction.
   */
  @Override
  public void deleteSome(AccountChild... elements) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccountChild.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The row is matched by the element's id. Any field left null in the object overwrites the
   * stored value with NULL, because every column is rebound.
   */
  @Override
  public void update(AccountChild element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAccountChild.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of the table in one statement.
   */
  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction. This returns it to the shared holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but this method does not use that
      // count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every row with no ORDER BY, so the list order is whatever SQLite returns. An empty
   * table gives an empty list, not null. Reads run without a transaction.
   */
  @Override
  public List<AccountChild> getAllAccountChild() {
    final String _sql = "select * from account_child_table";
    // Zero bound arguments. The pooled query object goes back to Room's pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each index is looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a named column is absent from the result, and any such failure
      // still reaches the finally block.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCardNo = _cursor.getColumnIndexOrThrow("cardNo");
      final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      // The isValid column feeds the Integer passed as the eighth constructor argument.
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("isValid");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfToppedLevel = _cursor.getColumnIndexOrThrow("toppedLevel");
      final int _cursorIndexOfToppedTime = _cursor.getColumnIndexOrThrow("toppedTime");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserNumber = _cursor.getColumnIndexOrThrow("userNumber");
      final int _cursorIndexOfUserRelation = _cursor.getColumnIndexOrThrow("userRelation");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("userCode");
      final int _cursorIndexOfPeopleId = _cursor.getColumnIndexOrThrow("peopleId");
      final int _cursorIndexOfHeadImage = _cursor.getColumnIndexOrThrow("headImage");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // Presized to the cursor's row count, so a table of 40 rows allocates room for 40 items up
      // front.
      final List<AccountChild> _result = new ArrayList<AccountChild>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AccountChild _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCardNo;
        _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
        final String _tmpBalance;
        _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
        final int _tmpAccountId;
        _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final Double _tmpHeight;
        // getDouble alone cannot tell a NULL apart from a number, so the isNull check is what lets
        // a missing height come back as null.
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
        }
        final Integer _tmpValid;
        // isValid is read the same way, so a row written with a null isValid yields a null Integer
        // rather than a number.
        if (_cursor.isNull(_cursorIndexOfValid)) {
          _tmpValid = null;
        } else {
          _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        }
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final int _tmpToppedLevel;
        _tmpToppedLevel = _cursor.getInt(_cursorIndexOfToppedLevel);
        final String _tmpToppedTime;
        _tmpToppedTime = _cursor.getString(_cursorIndexOfToppedTime);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpUserNumber;
        _tmpUserNumber = _cursor.getString(_cursorIndexOfUserNumber);
        final int _tmpUserRelation;
        _tmpUserRelation = _cursor.getInt(_cursorIndexOfUserRelation);
        final Double _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        }
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        final String _tmpPeopleId;
        _tmpPeopleId = _cursor.getString(_cursorIndexOfPeopleId);
        final String _tmpHeadImage;
        _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        // Any non-zero stored value becomes true, and only 0 becomes false.
        _tmpSelected = _tmp_1 != 0;
        // The arguments must follow the constructor's parameter order exactly. Swapping two values
        // of the same type, such as userName and userNumber, would still compile but put the data
        // in the wrong fields.
        _item = new AccountChild(_tmpId,_tmpCardNo,_tmpBalance,_tmpAccountId,_tmpBirthday,_tmpCreateTime,_tmpHeight,_tmpValid,_tmpSex,_tmpToppedLevel,_tmpToppedTime,_tmpUserName,_tmpUserNumber,_tmpUserRelation,_tmpWeight,_tmpUserCode,_tmpPeopleId,_tmpHeadImage,_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both normal return and exceptions, so
      // neither stays open after a failed read.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by id and returns null when none matches.
   */
  @Override
  public AccountChild getAccountChild(int id) {
    final String _sql = "select * from account_child_table where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholder indexes start at 1, so the single id argument binds at 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCardNo = _cursor.getColumnIndexOrThrow("cardNo");
      final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("isValid");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfToppedLevel = _cursor.getColumnIndexOrThrow("toppedLevel");
      final int _cursorIndexOfToppedTime = _cursor.getColumnIndexOrThrow("toppedTime");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserNumber = _cursor.getColumnIndexOrThrow("userNumber");
      final int _cursorIndexOfUserRelation = _cursor.getColumnIndexOrThrow("userRelation");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("userCode");
      final int _cursorIndexOfPeopleId = _cursor.getColumnIndexOrThrow("peopleId");
      final int _cursorIndexOfHeadImage = _cursor.getColumnIndexOrThrow("headImage");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final AccountChild _result;
      // Only the first row is read. If no row matches, moveToFirst returns false and the method
      // returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCardNo;
        _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
        final String _tmpBalance;
        _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
        final int _tmpAccountId;
        _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final Double _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
        }
        final Integer _tmpValid;
        if (_cursor.isNull(_cursorIndexOfValid)) {
          _tmpValid = null;
        } else {
          _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        }
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final int _tmpToppedLevel;
        _tmpToppedLevel = _cursor.getInt(_cursorIndexOfToppedLevel);
        final String _tmpToppedTime;
        _tmpToppedTime = _cursor.getString(_cursorIndexOfToppedTime);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpUserNumber;
        _tmpUserNumber = _cursor.getString(_cursorIndexOfUserNumber);
        final int _tmpUserRelation;
        _tmpUserRelation = _cursor.getInt(_cursorIndexOfUserRelation);
        final Double _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        }
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        final String _tmpPeopleId;
        _tmpPeopleId = _cursor.getString(_cursorIndexOfPeopleId);
        final String _tmpHeadImage;
        _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        // Builds the result from the same column order used by the list readers, so a field change
        // must be made in all four query methods.
        _result = new AccountChild(_tmpId,_tmpCardNo,_tmpBalance,_tmpAccountId,_tmpBirthday,_tmpCreateTime,_tmpHeight,_tmpValid,_tmpSex,_tmpToppedLevel,_tmpToppedTime,_tmpUserName,_tmpUserNumber,_tmpUserRelation,_tmpWeight,_tmpUserCode,_tmpPeopleId,_tmpHeadImage,_tmpSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose toppedLevel is exactly 1, or null when none is. For example, if
   * the rows have levels 0, 2 and 0, the result is null. With no ORDER BY, which of several
   * matching rows comes back is not fixed.
   */
  @Override
  public AccountChild getAccountTop() {
    final String _sql = "select * from account_child_table where toppedLevel = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCardNo = _cursor.getColumnIndexOrThrow("cardNo");
      final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("isValid");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfToppedLevel = _cursor.getColumnIndexOrThrow("toppedLevel");
      final int _cursorIndexOfToppedTime = _cursor.getColumnIndexOrThrow("toppedTime");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserNumber = _cursor.getColumnIndexOrThrow("userNumber");
      final int _cursorIndexOfUserRelation = _cursor.getColumnIndexOrThrow("userRelation");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("userCode");
      final int _cursorIndexOfPeopleId = _cursor.getColumnIndexOrThrow("peopleId");
      final int _cursorIndexOfHeadImage = _cursor.getColumnIndexOrThrow("headImage");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final AccountChild _result;
      // Any further matching rows after the first are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCardNo;
        _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
        final String _tmpBalance;
        _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
        final int _tmpAccountId;
        _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final Double _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
        }
        final Integer _tmpValid;
        if (_cursor.isNull(_cursorIndexOfValid)) {
          _tmpValid = null;
        } else {
          _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        }
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final int _tmpToppedLevel;
        _tmpToppedLevel = _cursor.getInt(_cursorIndexOfToppedLevel);
        final String _tmpToppedTime;
        _tmpToppedTime = _cursor.getString(_cursorIndexOfToppedTime);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpUserNumber;
        _tmpUserNumber = _cursor.getString(_cursorIndexOfUserNumber);
        final int _tmpUserRelation;
        _tmpUserRelation = _cursor.getInt(_cursorIndexOfUserRelation);
        final Double _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        }
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        final String _tmpPeopleId;
        _tmpPeopleId = _cursor.getString(_cursorIndexOfPeopleId);
        final String _tmpHeadImage;
        _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _result = new AccountChild(_tmpId,_tmpCardNo,_tmpBalance,_tmpAccountId,_tmpBirthday,_tmpCreateTime,_tmpHeight,_tmpValid,_tmpSex,_tmpToppedLevel,_tmpToppedTime,_tmpUserName,_tmpUserNumber,_tmpUserRelation,_tmpWeight,_tmpUserCode,_tmpPeopleId,_tmpHeadImage,_tmpSelected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getAllAccountChild, but sorted by descending id. For example, stored ids 3, 7
   * and 5 come back as 7, 5, 3, and an empty table gives an empty list.
   */
  @Override
  public List<AccountChild> getAllAccountChildByIDDesc() {
    final String _sql = "select * from account_child_table order by id desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCardNo = _cursor.getColumnIndexOrThrow("cardNo");
      final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("isValid");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfToppedLevel = _cursor.getColumnIndexOrThrow("toppedLevel");
      final int _cursorIndexOfToppedTime = _cursor.getColumnIndexOrThrow("toppedTime");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserNumber = _cursor.getColumnIndexOrThrow("userNumber");
      final int _cursorIndexOfUserRelation = _cursor.getColumnIndexOrThrow("userRelation");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfUserCode = _cursor.getColumnIndexOrThrow("userCode");
      final int _cursorIndexOfPeopleId = _cursor.getColumnIndexOrThrow("peopleId");
      final int _cursorIndexOfHeadImage = _cursor.getColumnIndexOrThrow("headImage");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final List<AccountChild> _result = new ArrayList<AccountChild>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row in the descending
      // order set by the query.
      while(_cursor.moveToNext()) {
        final AccountChild _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCardNo;
        _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
        final String _tmpBalance;
        _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
        final int _tmpAccountId;
        _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final Double _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
        }
        final Integer _tmpValid;
        if (_cursor.isNull(_cursorIndexOfValid)) {
          _tmpValid = null;
        } else {
          _tmpValid = _cursor.getInt(_cursorIndexOfValid);
        }
        final String _tmpSex;
        _tmpSex = _cursor.getString(_cursorIndexOfSex);
        final int _tmpToppedLevel;
        _tmpToppedLevel = _cursor.getInt(_cursorIndexOfToppedLevel);
        final String _tmpToppedTime;
        _tmpToppedTime = _cursor.getString(_cursorIndexOfToppedTime);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpUserNumber;
        _tmpUserNumber = _cursor.getString(_cursorIndexOfUserNumber);
        final int _tmpUserRelation;
        _tmpUserRelation = _cursor.getInt(_cursorIndexOfUserRelation);
        final Double _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        }
        final String _tmpUserCode;
        _tmpUserCode = _cursor.getString(_cursorIndexOfUserCode);
        final String _tmpPeopleId;
        _tmpPeopleId = _cursor.getString(_cursorIndexOfPeopleId);
        final String _tmpHeadImage;
        _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
        final boolean _tmpSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp_1 != 0;
        _item = new AccountChild(_tmpId,_tmpCardNo,_tmpBalance,_tmpAccountId,_tmpBirthday,_tmpCreateTime,_tmpHeight,_tmpValid,_tmpSex,_tmpToppedLevel,_tmpToppedTime,_tmpUserName,_tmpUserNumber,_tmpUserRelation,_tmpWeight,_tmpUserCode,_tmpPeopleId,_tmpHeadImage,_tmpSelected);
        _result.add(_item);
      }
      // The returned list belongs to the caller, and nothing in it refers to the closed cursor.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
