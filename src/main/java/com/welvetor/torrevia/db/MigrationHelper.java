/*
 * Carries existing rows through a greenDAO schema change. Each listed table that exists is first
 * copied into a temporary table. Only then are all tables dropped and recreated through the
 * listener, and the columns that the old and new versions share are copied back. The copies must
 * come before the drop, or the rows would be lost.
 */
package com.welvetor.torrevia.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given tables across a schema upgrade: each table is copied aside, all
 * tables are dropped and created anew through the listener, and the columns that both the old and
 * the new table have are copied back.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name from the DAO class.
            String tableName = new DaoConfig(db, daoClass).tablename;
            // A table that does not exist yet is not copied, but the listener below still creates
            // it.
            if (!tableExists(db, tableName)) {
                continue;
            }
            String tempName = tableName + TEMP_SUFFIX;
            // Removes any temp table left from an earlier run, so the CREATE below does not fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempName + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempName + "\" AS SELECT * FROM \"" + tableName + "\"");
            copied.add(tableName);
        }

        // Runs once, after every table has been copied. Every table, listed or not, is dropped and
        // created empty.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (String tableName : copied) {
            String tempName = tableName + TEMP_SUFFIX;
            // Only columns found in both versions are copied. Example: old (A,B,C) and new (A,B,D)
            // copy A and B, and D is left to the new table's default.
            List<String> oldColumns = getColumns(db, tempName);
            List<String> common = new ArrayList<>();
            for (String column : getColumns(db, tableName)) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            // With no shared column, no rows are copied back, but the temp table is still dropped.
            if (!common.isEmpty()) {
                String columns = join(common);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + tempName + "\"");
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + tempName + "\"");
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        // Bound arguments keep the table name out of the SQL text.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        // LIMIT 0 returns no rows, yet the cursor still reports every column name.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /**
     * Joins the items with commas and no spaces; an empty list gives an empty string.
     */
    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
