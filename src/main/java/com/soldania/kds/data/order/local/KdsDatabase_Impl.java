/*
 * Implements the Room database that holds one table, completed_orders, at schema version 1. It
 * hands out a single lazily built CompletedOrderDao and tracks changes to completed_orders for
 * observers. Its open helper delegate creates the table and its indexes on first open and checks
 * the live schema against the expected one on each open. It also records the open connection and
 * starts invalidation tracking before any registered callback runs. clearAllTables deletes every
 * row inside a transaction, then checkpoints the write-ahead log and compacts the file.
 */
package com.soldania.kds.data.order.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.completedorders.CompletedOrderDao;
import app.completedorders.CompletedOrderDaoImpl;

/**
 * Every Room hook for this database is overridden here, so any change to the table definition must
 * be made consistently in createAllTables, onValidateSchema and the identity hashes.
 */
@SuppressWarnings("unchecked")
public final class KdsDatabase_Impl extends KdsDatabase {

    /**
     * Null until orderDao is first called; volatile so the lock-free read in orderDao sees a fully
     * constructed instance published by another thread.
     */
    public volatile CompletedOrderDao completedOrderDao;

    @Override
    public CompletedOrderDao orderDao() {
        // Fast path: once the DAO exists, callers never take the lock.
        if (completedOrderDao != null) {
            return completedOrderDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the first check
            // construct only one CompletedOrderDaoImpl.
            if (completedOrderDao == null) {
                completedOrderDao = new CompletedOrderDaoImpl(this);
            }
            return completedOrderDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Fails fast when called on the main thread, because the DELETE and VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete goes through the database's own transaction methods rather than raw SQL
            // so that the change is handled like any other write to completed_orders.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `completed_orders`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the DELETE throws; the transaction was then never marked successful, so
            // the rows stay.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped when an
            // enclosing transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No shadow tables and no views exist, so the tracker only watches completed_orders.
     */
    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "completed_orders");
    }

    @NonNull
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version; the two hash strings are passed
        // after the delegate body.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // order_id is the primary key, so a second row with the same order_id conflicts;
                // every column is NOT NULL, including payload_json.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `completed_orders` (`order_id` TEXT NOT NULL, `completed_at` INTEGER NOT NULL, `order_at` INTEGER NOT NULL, `order_type` TEXT NOT NULL, `table_num` TEXT NOT NULL, `pick_up_code` TEXT NOT NULL, `payload_json` TEXT NOT NULL, PRIMARY KEY(`order_id`))");
                // Four single-column, non-unique indexes; their names and columns must match the
                // set built in onValidateSchema, or validation fails.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_completed_orders_completed_at` ON `completed_orders` (`completed_at`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_completed_orders_order_type` ON `completed_orders` (`order_type`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_completed_orders_table_num` ON `completed_orders` (`table_num`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_completed_orders_pick_up_code` ON `completed_orders` (`pick_up_code`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // Keeps exactly one row, id 42, holding the identity hash; INSERT OR REPLACE
                // overwrites it instead of adding a duplicate.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80e0bd2e7f771526a204496593f7c0d2')");
            }

            // Drops completed_orders for a destructive migration, then tells each registered
            // callback after the drop.
            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `completed_orders`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onCreate(_db);
                    }
                }
            }

            // The order matters: mDatabase is assigned and the invalidation tracker is initialised
            // before user callbacks run, so a callback's onOpen can already read and observe the
            // database.
            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing needs rebuilding after a migration, since no triggers or views are defined.
            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo and compares it with the one read from the live file.
            // Columns give type, NOT NULL and primary-key position, which is 1 for order_id and 0
            // for the rest. Any difference returns a failed result.
            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCompletedOrders = new HashMap<>(7);
                _columnsCompletedOrders.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCompletedOrders.put("completed_at", new TableInfo.Column("completed_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCompletedOrders.put("order_at", new TableInfo.Column("order_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCompletedOrders.put("order_type", new TableInfo.Column("order_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCompletedOrders.put("table_num", new TableInfo.Column("table_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCompletedOrders.put("pick_up_code", new TableInfo.Column("pick_up_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCompletedOrders.put("payload_json", new TableInfo.Column("payload_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCompletedOrders = new HashSet<>(0);
                // Each index is non-unique and ascending; this set must list the same four indexes
                // created in createAllTables.
                final HashSet<TableInfo.Index> _indicesCompletedOrders = new HashSet<>(4);
                _indicesCompletedOrders.add(new TableInfo.Index("index_completed_orders_completed_at", false, Arrays.asList("completed_at"), Arrays.asList("ASC")));
                _indicesCompletedOrders.add(new TableInfo.Index("index_completed_orders_order_type", false, Arrays.asList("order_type"), Arrays.asList("ASC")));
                _indicesCompletedOrders.add(new TableInfo.Index("index_completed_orders_table_num", false, Arrays.asList("table_num"), Arrays.asList("ASC")));
                _indicesCompletedOrders.add(new TableInfo.Index("index_completed_orders_pick_up_code", false, Arrays.asList("pick_up_code"), Arrays.asList("ASC")));
                final TableInfo _infoCompletedOrders = new TableInfo("completed_orders", _columnsCompletedOrders, _foreignKeysCompletedOrders, _indicesCompletedOrders);
                final TableInfo _existingCompletedOrders = TableInfo.read(_db, "completed_orders");
                if (!_infoCompletedOrders.equals(_existingCompletedOrders)) {
                    // The message names the entity class and prints both the expected and the
                    // found table description, so a mismatch can be read directly from the
                    // failure.
                    return new RoomOpenHelper.ValidationResult(false, "completed_orders(app.completedorders.CompletedOrderEntity).\n"
                            + " Expected:\n" + _infoCompletedOrders + "\n"
                            + " Found:\n" + _existingCompletedOrders);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "80e0bd2e7f771526a204496593f7c0d2", "93a1677efb8969426d5562b3be2555b7");
        // The RoomOpenHelper is installed as the SQLite callback, so create, open and upgrade
        // events for the named file all run through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The configured factory builds the actual helper, so the SQLite implementation comes from
        // DatabaseConfiguration rather than from this class.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so a fresh empty list is returned on every call.
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // An empty set, since no auto-migration needs a spec instance.
        return new HashSet<>();
    }

    @NonNull
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps CompletedOrderDao to the list CompletedOrderDaoImpl.getRequiredConverters() returns, which
        // states the type converters that DAO requires.
        final HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(CompletedOrderDao.class, CompletedOrderDaoImpl.getRequiredConverters());
        return map;
    }
}
