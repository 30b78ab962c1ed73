/*
 * Stores and reads completed orders in the completed_orders table through Room, behind the
 * CompletedOrderDao interface. Each public method builds or borrows an SQL statement, binds its
 * arguments, and hands a Callable to CoroutinesRoom.execute together with $completion; the Object
 * it returns is whatever that call returns. Writes pass true as the second argument and wrap their
 * work in an explicit transaction. Reads pass false and a CancellationSignal, then map each cursor
 * row to a CompletedOrderEntity by column name. Lists come back newest first, ordered by
 * completed_at and then order_id, both descending, so keyset paging can resume after the last row
 * a caller has seen.
 */
package app.completedorders;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * One instance holds one database handle plus the statement objects built from it. All methods
 * share those objects, so the instance should be made once per RoomDatabase.
 */
public final class CompletedOrderDaoImpl implements CompletedOrderDao {

  /**
   * The database that every statement, query and transaction in this class runs against.
   */
  public final RoomDatabase __db;

  /**
   * Batch inserter for insertAll. It compiles the INSERT once and rebinds it for each entity in
   * the list.
   */
  public final EntityInsertionAdapter<CompletedOrderEntity> __insertionAdapterOfCompletedOrderEntity;

  /**
   * A shared statement that deletes one row by order_id, built lazily from the SQL in its
   * createQuery.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByIdWrapper;

  /**
   * A shared statement that empties the table. deleteAll borrows it and always gives it back in a
   * finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllWrapper;

  /**
   * A shared statement that deletes rows whose completed_at falls before a bound time. It is used
   * by deleteCompletedBefore.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOlderThanWrapper;

  public CompletedOrderDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // bind and createQuery must agree: placeholder n in the INSERT takes the value bound at index
    // n.
    this.__insertionAdapterOfCompletedOrderEntity = new EntityInsertionAdapter<CompletedOrderEntity>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CompletedOrderEntity entity) {
        // Positions 1 to 7 follow the column list in createQuery: order_id, completed_at,
        // order_at, order_type, table_num, pick_up_code, payload_json. Reordering either side
        // without the other writes values into the wrong columns.
        statement.bindString(1, entity.getOrderId());
        statement.bindLong(2, entity.getCompletedAt());
        statement.bindLong(3, entity.getOrderAt());
        statement.bindString(4, entity.getOrderType());
        statement.bindString(5, entity.getTableNum());
        statement.bindString(6, entity.getPickUpCode());
        statement.bindString(7, entity.getPayloadJson());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means an entity that clashes with an existing row on a primary-key or unique
        // column removes that row and takes its place. Saving the same order twice therefore
        // overwrites it instead of failing the batch.
        return "INSERT OR REPLACE INTO `completed_orders` (`order_id`,`completed_at`,`order_at`,`order_type`,`table_num`,`pick_up_code`,`payload_json`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByIdWrapper = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM completed_orders WHERE order_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWrapper = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM completed_orders";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThanWrapper = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM completed_orders WHERE completed_at < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<CompletedOrderEntity> completedOrders,
      final Continuation<? super Unit> $completion) {
    // true asks CoroutinesRoom to run the callable as a write. The explicit transaction below
    // makes the whole list one atomic unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If any insert throws, setTransactionSuccessful is never reached. endTransaction then
        // rolls back every row of the batch, not just the failing one.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCompletedOrderEntity.insert(completedOrders);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs on success and on exception alike, so a failed batch never leaves
          // a transaction open on this connection.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. It must be handed back through release,
        // which the outer finally guarantees.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWrapper.acquire();
        try {
          // The delete runs inside its own transaction, which commits only if executeUpdateDelete
          // returns normally.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing in the outer finally returns the statement even when the transaction throws.
          // Without this, later deleteAll calls could not reuse it.
          __preparedStmtOfDeleteAllWrapper.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByOrderIds(final List<String> orderIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built per call because the number of placeholders depends on the list size.
        // For three ids the text ends "IN (?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM completed_orders WHERE order_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, orderIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled from the text just built, not taken from a shared pool, since
        // its shape changes with each call.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // SQLite placeholders are 1-based. The loop binds ids in list order, so the first id goes
        // to index 1 and the third to index 3.
        int _argIndex = 1;
        for (String _item : orderIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // Deleting inside a transaction removes all matching rows or none of them.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the next page after a known row, given that row's completed_at and order_id. Feeding
   * the last row of one page back in yields the page after it, with no repeats and no gaps, even
   * when several rows share a completed_at.
   */
  @Override
  public Object findPageAfterCursor(final long completedAt, final String orderId, final int limit,
      final Continuation<? super List<CompletedOrderEntity>> $completion) {
    // The WHERE clause is a tuple comparison that matches the ORDER BY. With completedAt=1000 and
    // orderId="B", (999,"Z") and (1000,"A") qualify, while (1000,"B") and (1000,"C") do not. Rows
    // come back newest first, and at most limit of them are returned.
    final String _sql = "\n"
            + "        SELECT * FROM completed_orders\n"
            + "        WHERE completed_at < ?\n"
            + "           OR (completed_at = ? AND order_id < ?)\n"
            + "        ORDER BY completed_at DESC, order_id DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    // The 4 is the number of placeholders. completedAt fills two of them, at positions 1 and 2,
    // and both must be bound to the same value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, completedAt);
    _argIndex = 2;
    _statement.bindLong(_argIndex, completedAt);
    _argIndex = 3;
    _statement.bindString(_argIndex, orderId);
    _argIndex = 4;
    // limit is bound as a long into the LIMIT placeholder.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction for this read. The signal lets the query be cancelled when the
    // calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CompletedOrderEntity>>() {
      @Override
      @NonNull
      public List<CompletedOrderEntity> call() throws Exception {
        // DBUtil.query runs the bound statement. The false argument means the cursor is used as
        // returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so the mapping holds whatever order SELECT * returns them
          // in. A renamed or missing column throws here, before any row is read.
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final int _cursorIndexOfOrderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "order_at");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfTableNum = CursorUtil.getColumnIndexOrThrow(_cursor, "table_num");
          final int _cursorIndexOfPickUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pick_up_code");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          // The list is sized from the row count up front, and LIMIT caps that count.
          final List<CompletedOrderEntity> _result = new ArrayList<CompletedOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CompletedOrderEntity _item;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final long _tmpOrderAt;
            _tmpOrderAt = _cursor.getLong(_cursorIndexOfOrderAt);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            final String _tmpTableNum;
            _tmpTableNum = _cursor.getString(_cursorIndexOfTableNum);
            final String _tmpPickUpCode;
            _tmpPickUpCode = _cursor.getString(_cursorIndexOfPickUpCode);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            // The constructor takes its arguments in the same column order used by the insert
            // adapter.
            _item = new CompletedOrderEntity(_tmpOrderId,_tmpCompletedAt,_tmpOrderAt,_tmpOrderType,_tmpTableNum,_tmpPickUpCode,_tmpPayloadJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query object is released, on every path including a
          // mapping exception.
          _cursor.close();
          // release returns the RoomSQLiteQuery to its pool. Nothing may touch _statement after
          // this line.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Works like findPageAfterCursor, but restricted to one order_type. Pass the completed_at and
   * order_id of the last row from the previous page of that same type.
   */
  @Override
  public Object findByOrderTypeAfterCursor(final String orderType, final long completedAt,
      final String orderId, final int limit,
      final Continuation<? super List<CompletedOrderEntity>> $completion) {
    // The parentheses around the OR are required. AND binds tighter than OR in SQL, so without
    // them any row with completed_at equal to the cursor and a lower order_id would match whatever
    // its order_type.
    final String _sql = "\n"
            + "        SELECT * FROM completed_orders\n"
            + "        WHERE order_type = ?\n"
            + "          AND (\n"
            + "            completed_at < ?\n"
            + "            OR (completed_at = ? AND order_id < ?)\n"
            + "          )\n"
            + "        ORDER BY completed_at DESC, order_id DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    // Five placeholders: orderType at 1, completedAt at both 2 and 3, orderId at 4, and limit at
    // 5.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, completedAt);
    _argIndex = 3;
    _statement.bindLong(_argIndex, completedAt);
    _argIndex = 4;
    _statement.bindString(_argIndex, orderId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CompletedOrderEntity>>() {
      @Override
      @NonNull
      public List<CompletedOrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final int _cursorIndexOfOrderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "order_at");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfTableNum = CursorUtil.getColumnIndexOrThrow(_cursor, "table_num");
          final int _cursorIndexOfPickUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pick_up_code");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          final List<CompletedOrderEntity> _result = new ArrayList<CompletedOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CompletedOrderEntity _item;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final long _tmpOrderAt;
            _tmpOrderAt = _cursor.getLong(_cursorIndexOfOrderAt);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            final String _tmpTableNum;
            _tmpTableNum = _cursor.getString(_cursorIndexOfTableNum);
            final String _tmpPickUpCode;
            _tmpPickUpCode = _cursor.getString(_cursorIndexOfPickUpCode);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            _item = new CompletedOrderEntity(_tmpOrderId,_tmpCompletedAt,_tmpOrderAt,_tmpOrderType,_tmpTableNum,_tmpPickUpCode,_tmpPayloadJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The first page for one order_type, with no cursor. Its last row supplies the completedAt and
   * orderId for findByOrderTypeAfterCursor.
   */
  @Override
  public Object findRecentByOrderType(final String orderType, final int limit,
      final Continuation<? super List<CompletedOrderEntity>> $completion) {
    // This uses the same ORDER BY as the cursor queries. Changing it on one side only would make
    // later pages skip or repeat rows.
    final String _sql = "\n"
            + "        SELECT * FROM completed_orders\n"
            + "        WHERE order_type = ?\n"
            + "        ORDER BY completed_at DESC, order_id DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CompletedOrderEntity>>() {
      @Override
      @NonNull
      public List<CompletedOrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final int _cursorIndexOfOrderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "order_at");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfTableNum = CursorUtil.getColumnIndexOrThrow(_cursor, "table_num");
          final int _cursorIndexOfPickUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pick_up_code");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          final List<CompletedOrderEntity> _result = new ArrayList<CompletedOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CompletedOrderEntity _item;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final long _tmpOrderAt;
            _tmpOrderAt = _cursor.getLong(_cursorIndexOfOrderAt);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            final String _tmpTableNum;
            _tmpTableNum = _cursor.getString(_cursorIndexOfTableNum);
            final String _tmpPickUpCode;
            _tmpPickUpCode = _cursor.getString(_cursorIndexOfPickUpCode);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            _item = new CompletedOrderEntity(_tmpOrderId,_tmpCompletedAt,_tmpOrderAt,_tmpOrderType,_tmpTableNum,_tmpPickUpCode,_tmpPayloadJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * A substring search over two columns. A row matches if either table_num or pick_up_code
   * contains query, ignoring ASCII case. Results are newest first, with at most limit rows.
   */
  @Override
  public Object searchByTableOrPickUpCode(final String query, final int limit,
      final Continuation<? super List<CompletedOrderEntity>> $completion) {
    // '%' || ? || '%' wraps the bound text in wildcards, so query "12" matches table_num "T12".
    // Any % or _ characters inside query itself also act as LIKE wildcards.
    final String _sql = "\n"
            + "        SELECT * FROM completed_orders\n"
            + "        WHERE table_num LIKE '%' || ? || '%' COLLATE NOCASE\n"
            + "           OR pick_up_code LIKE '%' || ? || '%' COLLATE NOCASE\n"
            + "        ORDER BY completed_at DESC, order_id DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    // Three placeholders, because query is bound twice (once per column), followed by limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CompletedOrderEntity>>() {
      @Override
      @NonNull
      public List<CompletedOrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final int _cursorIndexOfOrderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "order_at");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfTableNum = CursorUtil.getColumnIndexOrThrow(_cursor, "table_num");
          final int _cursorIndexOfPickUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pick_up_code");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          final List<CompletedOrderEntity> _result = new ArrayList<CompletedOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CompletedOrderEntity _item;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final long _tmpOrderAt;
            _tmpOrderAt = _cursor.getLong(_cursorIndexOfOrderAt);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            final String _tmpTableNum;
            _tmpTableNum = _cursor.getString(_cursorIndexOfTableNum);
            final String _tmpPickUpCode;
            _tmpPickUpCode = _cursor.getString(_cursorIndexOfPickUpCode);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            _item = new CompletedOrderEntity(_tmpOrderId,_tmpCompletedAt,_tmpOrderAt,_tmpOrderType,_tmpTableNum,_tmpPickUpCode,_tmpPayloadJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Loads every stored row whose order_id appears in orderIds. The SQL has no ORDER BY, so the
   * result order is not tied to the input order. Ids with no stored row are simply absent, and an
   * id listed twice still yields only one row.
   */
  @Override
  public Object findByOrderIds(final List<String> orderIds,
      final Continuation<? super List<CompletedOrderEntity>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM completed_orders WHERE order_id IN (");
    // The size is read once and used for both the placeholder count and the argument count passed
    // to acquire, so the two always agree.
    final int _inputSize = orderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Each id is bound in list order, starting at index 1.
    for (String _item : orderIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CompletedOrderEntity>>() {
      @Override
      @NonNull
      public List<CompletedOrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final int _cursorIndexOfOrderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "order_at");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfTableNum = CursorUtil.getColumnIndexOrThrow(_cursor, "table_num");
          final int _cursorIndexOfPickUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pick_up_code");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          final List<CompletedOrderEntity> _result = new ArrayList<CompletedOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Named _item_1 because _item is already the loop variable of the binding loop in the
            // enclosing method.
            final CompletedOrderEntity _item_1;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final long _tmpOrderAt;
            _tmpOrderAt = _cursor.getLong(_cursorIndexOfOrderAt);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            final String _tmpTableNum;
            _tmpTableNum = _cursor.getString(_cursorIndexOfTableNum);
            final String _tmpPickUpCode;
            _tmpPickUpCode = _cursor.getString(_cursorIndexOfPickUpCode);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            _item_1 = new CompletedOrderEntity(_tmpOrderId,_tmpCompletedAt,_tmpOrderAt,_tmpOrderType,_tmpTableNum,_tmpPickUpCode,_tmpPayloadJson);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Fetches a single row by order_id. The result is null when there is no such row.
   */
  @Override
  public Object findById(final String orderId, final Continuation<? super CompletedOrderEntity> $completion) {
    // LIMIT 1 stops the scan after the first match, and only the first row is mapped below.
    final String _sql = "SELECT * FROM completed_orders WHERE order_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CompletedOrderEntity>() {
      @Override
      @Nullable
      public CompletedOrderEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final int _cursorIndexOfOrderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "order_at");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfTableNum = CursorUtil.getColumnIndexOrThrow(_cursor, "table_num");
          final int _cursorIndexOfPickUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pick_up_code");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          final CompletedOrderEntity _result;
          // moveToFirst is false on an empty result, which leads to the null branch.
          if (_cursor.moveToFirst()) {
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final long _tmpOrderAt;
            _tmpOrderAt = _cursor.getLong(_cursorIndexOfOrderAt);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            final String _tmpTableNum;
            _tmpTableNum = _cursor.getString(_cursorIndexOfTableNum);
            final String _tmpPickUpCode;
            _tmpPickUpCode = _cursor.getString(_cursorIndexOfPickUpCode);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            _result = new CompletedOrderEntity(_tmpOrderId,_tmpCompletedAt,_tmpOrderAt,_tmpOrderType,_tmpTableNum,_tmpPickUpCode,_tmpPayloadJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The first page of the unfiltered list, newest first. Passing its last row's completed_at and
   * order_id to findPageAfterCursor continues from there.
   */
  @Override
  public Object findRecent(final int limit,
      final Continuation<? super List<CompletedOrderEntity>> $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM completed_orders\n"
            + "        ORDER BY completed_at DESC, order_id DESC\n"
            + "        LIMIT ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CompletedOrderEntity>>() {
      @Override
      @NonNull
      public List<CompletedOrderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_at");
          final int _cursorIndexOfOrderAt = CursorUtil.getColumnIndexOrThrow(_cursor, "order_at");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfTableNum = CursorUtil.getColumnIndexOrThrow(_cursor, "table_num");
          final int _cursorIndexOfPickUpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pick_up_code");
          final int _cursorIndexOfPayloadJson = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_json");
          final List<CompletedOrderEntity> _result = new ArrayList<CompletedOrderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CompletedOrderEntity _item;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final long _tmpOrderAt;
            _tmpOrderAt = _cursor.getLong(_cursorIndexOfOrderAt);
            final String _tmpOrderType;
            _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
            final String _tmpTableNum;
            _tmpTableNum = _cursor.getString(_cursorIndexOfTableNum);
            final String _tmpPickUpCode;
            _tmpPickUpCode = _cursor.getString(_cursorIndexOfPickUpCode);
            final String _tmpPayloadJson;
            _tmpPayloadJson = _cursor.getString(_cursorIndexOfPayloadJson);
            _item = new CompletedOrderEntity(_tmpOrderId,_tmpCompletedAt,_tmpOrderAt,_tmpOrderType,_tmpTableNum,_tmpPickUpCode,_tmpPayloadJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts every row in the table, whatever its order_type.
   */
  @Override
  public Object countAll(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM completed_orders";
    // Zero arguments, since this statement has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) produces exactly one row, so the else branch returning 0 is only a fallback.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is read directly, because the query returns only the count.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts the rows with exactly this order_type. A type with no rows gives 0.
   */
  @Override
  public Object countByOrderType(final String orderType,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM completed_orders WHERE order_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row whose completed_at is strictly less than beforeEpochMillis. With 5000, a row
   * at 4999 is removed and a row at 5000 is kept.
   */
  @Override
  public Object deleteCompletedBefore(final long beforeEpochMillis,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThanWrapper.acquire();
        int _argIndex = 1;
        // The bound is set on the shared statement before the try. Each acquire gets fresh
        // bindings, so nothing carries over from a previous call.
        _stmt.bindLong(_argIndex, beforeEpochMillis);
        try {
          // The delete commits only if it returns normally. The outer finally then hands the
          // statement back in every case.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOlderThanWrapper.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because every mapped column here is a plain String or long read directly
   * from the cursor.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
