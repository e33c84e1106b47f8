/*
 * Keeps key-value pairs as text rows in a storage table through one static IDao, with typed
 * helpers that turn values into JSON with fastjson and parse them back. initDao must run first,
 * since every other method uses the shared dao. All writes go through setString and all reads
 * through getString, and the typed getters turn a missing or unparsable value into a default.
 */
package com.fenrivan.database;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.iface.IDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheProvider {
    private static IDao dao;

    public static void initDao(Context context, String dbName) {
        dao = new Dao(context, dbName);
    }


    public static void setString(String key, Object value) {
        // SQL string literals escape a single quote by doubling it
        String id = String.valueOf(key).replace("'", "''");
        String sql = "select * from storage where id='" + id + "'";
        int count = dao.getCount(sql);
        value = String.valueOf(value).replace("'", "''");
        // With no row for this id yet the pair is inserted; otherwise the row's json column is
        // overwritten, so each key keeps a single row.
        if (count == 0) {
            dao.update("insert into storage values('" + id + "','" + value + "')");
        } else {
            dao.update("update storage set json='" + value + "' where id='" + id + "'");
        }

    }

    public static void setObject(String key, Object value) {
        setString(key, JSON.toJSONString(value));
    }

    public static void setObjects(String key, List<? extends Object> value) {
        setString(key, JSON.toJSONString(value));
    }

    public static void setDouble(String key, double d) {
        setObject(key, d);
    }

    public static String getString(String key) {
        String sql = "select * from storage where id='" + String.valueOf(key).replace("'", "''") + "'";

        List<HashMap<String, Object>> maps = dao.query(sql);
        if (maps.isEmpty()) {
            return null;
        }
        // The dao lowercases column names, so the value is read under "json".
        return maps.get(0).get("json").toString();
    }

    public static boolean getBoolean(String key) {
        // A missing key gives null, which Boolean.valueOf reads as false, as it does any text
        // other than "true" in any letter case.
        return Boolean.valueOf(getString(key));
    }

    public static int getInteger(String key) {
        try {
            return Integer.valueOf(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getDouble(String key) {
        try {
            // Missing or non-numeric text throws here and is mapped to -1, where getInteger uses 0
            // instead.
            return Double.valueOf(getString(key));
        } catch (Exception e) {
            return -1;
        }
    }

    public static <T> T getObject(String key, Class<T> tClass) {
        String s = getString(key);
        if (s == null) {
            return null;
        }
        return JSON.parseObject(s, tClass);
    }

    public static <T> List<T> getObjects(String key, Class<T> tClass) {
        String s = getString(key);
        if (s == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(s, tClass);
    }

}
