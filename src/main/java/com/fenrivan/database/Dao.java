/*
 * Wraps a SQLite database whose schema and version come from a raw ddl resource, and runs raw SQL
 * for queries, paging, single-row lookup, updates and counts. The constructor first parses the
 * resource with DDLReader, then opens the database through the Database helper. That helper runs
 * the parsed statements when the database is created, and runs them again whenever the stored
 * version differs. Query results are lists of maps from lowercased column name to that column's
 * string value.
 */
package com.fenrivan.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.iface.IDao;
import com.fenrivan.sqlandconnction.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Dao implements IDao {

    private SQLiteDatabase db;
    private String[] ddlSql;
    private int version;
    /**
     * Held weakly so the dao alone does not keep the context reachable; getVersion reads it to
     * open the ddl resource.
     */
    private WeakReference<Context> context;

    public Dao(Context context, String dbName) {
        this.context = new WeakReference<>(context);
        // Must run before the helper is built, since it fills version and ddlSql. If reading
        // fails, it throws.
        getVersion();
        db = new Database(context, dbName, version, ddlSql).getWritableDatabase();
    }


    public int getVersion() {
        // Parses the whole raw ddl resource and stores its version and statement list in the
        // fields. Try-with-resources closes the stream, and any failure is rethrown unchecked.
        try (InputStream is = context.get().getResources().openRawResource(R.raw.ddl)) {
            DDLReader ddlReader = new DDLReader(is);
            ddlReader.read();
            version = ddlReader.getVersion();
            ddlSql = ddlReader.ddlSql();
        } catch (Exception e) {
            StackHelper.printStack(e);
            throw new RuntimeException(e);
        }
        return -1;
    }

    public void close() {
        db.close();
    }

    @Override
    public List<HashMap<String, Object>> query(String sql) {
        List<HashMap<String, Object>> objs = null;
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery(sql, null);
        try {
            objs = new ArrayList<HashMap<String, Object>>();
            while (cursor.moveToNext()) {
                HashMap<String, Object> record = new HashMap<String, Object>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    Log.i(name, cursor.getString(i) == null ? "null" : cursor.getString(i));
                    // Every value is read with getString, so numbers come back as text, and keys
                    // are lowercased so callers can rely on lowercase names.
                    record.put(cursor.getColumnName(i).toLowerCase(), cursor.getString(i));
                }
                objs.add(record);
            }
        } finally {
            cursor.close();
        }

        return objs;
    }

    @Override
    public List<HashMap<String, Object>> query(String sql, int page, int limit) {
        // Wraps the query as a subquery and pages it with 1-based page numbers: page 3 with limit
        // 10 gives limit 10 offset 20.
        return query("select * from (" + sql + ") a limit " + limit + " offset " + (page - 1) * limit);
    }

    @Override
    public HashMap<String, Object> queryObj(String sql) {
        List<HashMap<String, Object>> resultList = query(sql);
        // Only the first row is returned, or null when there are no rows.
        if (resultList.isEmpty()) {
            return null;
        }
        return resultList.get(0);
    }

    @Override
    public int update(String sql) {
        if (db == null) {
            return -1;
        }
        // The result is 1 when execSQL succeeds, 0 when it throws (the SQL is logged), and -1 when
        // there is no database.
        int result = 0;
        try {
            db.execSQL(sql);
            result = 1;
        } catch (Exception e) {
            Log.e("appsql", sql);
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Override
    public int getCount(String sql) {
        // Wrapping any select as a subquery lets it be counted; count(*) always yields exactly one
        // row, so moveToFirst has a row to read.
        String countSql = "select count(*) from (" + sql + ") a";
        Cursor cursor = db.rawQuery(countSql, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    public static class Database extends SQLiteOpenHelper {

        private String[] ddls;

        public Database(Context context, String name, int version, String[] ddls) {
            super(context, name, null, version);
            this.ddls = ddls;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Runs each parsed statement in file order to build the schema on a new database.
            for (int i = 0; i < ddls.length; i++) {
                if (ddls.length != 0) {
                    sqLiteDatabase.execSQL(ddls[i]);
                }
            }
            ddls = null;
            System.gc();
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // A version change in either direction runs every DDL statement again on the existing
            // database, with no separate migration step.
            if (oldVersion != newVersion) {
                onCreate(sqLiteDatabase);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            if (oldVersion != newVersion) {
                onCreate(sqLiteDatabase);
            }
        }
    }

    public static class DDLReader {
        private BufferedReader bufferedReader;
        private StringBuilder allsql;
        private int version;


        public DDLReader(InputStream is) {
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            allsql = new StringBuilder();
            version = 0;
        }

        public void read() {
            try {
                while (bufferedReader.ready()) {
                    String s = bufferedReader.readLine();
                    if (s == null) {
                        return;
                    }
                    lineRead(s);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void lineRead(String line) {
            if (line.isEmpty()) {
                return;
            }
            line = line.replaceAll("\\/\\*[\\S\\s]*?\\*\\/", "");
            line = line.replaceAll("\\/\\/[\\S\\s]*$", "");
            line = line.replaceAll("\\#[\\S\\s]*$", "");
            line = line.trim();
            if (line.isEmpty()) {
                return;
            }
            // A line such as "version = 3" sets the schema version to 3 and is kept out of the
            // SQL; a missing value or a non-integer throws with a message.
            if (line.startsWith("version")) {
                String[] arr = line.split("=");
                if (arr.length < 2) {
                    throw new RuntimeException("ddl文件version设置错误 必须version=版本号为单独一行");
                }
                try {
                    version = Integer.valueOf(arr[1].trim());
                } catch (Exception e) {
                    throw new RuntimeException("ddl文件version设置错误 version必须为正整数");
                }
                return;
            }
            // Lines are joined with a space, so words at a line break stay apart.
            allsql.append(' ').append(line);
        }

        public int getVersion() {
            return version;
        }

        public String[] ddlSql() {
            // Splitting on semicolons gives one statement per entry: " create table a(x); create
            // table b(y);" yields " create table a(x)" and " create table b(y)", because
            // String.split drops the trailing empty entry.
            return allsql.toString().split(";");
        }

    }
}
