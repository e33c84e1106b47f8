/*
 * Exercises CacheProvider, a static key-value store opened on a database file in setUp before
 * every test, together with its DDL reader. Values are written with the set methods and read back
 * with the matching typed getters. Reads of keys that were never written must yield each type's
 * default.
 */
package com.fenrivan.database;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheProviderTest {

    /**
     * Bean with a name and a port, used to round-trip single objects and lists through getObject
     * and getObjects with Entry.class.
     */
    public static class Entry {
        private String name;
        private int port;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    @Before
    public void setUp() {
        CacheProvider.initDao(RuntimeEnvironment.getApplication(), "cache.db");
    }

    @Test
    public void storesAndReadsEachKindOfValue() {
        CacheProvider.setString("s", "text");
        // A second write to the same key replaces the first, and an apostrophe in a value or in a
        // key is stored and found as is.
        CacheProvider.setString("s", "it's updated");
        assertEquals("it's updated", CacheProvider.getString("s"));
        CacheProvider.setString("o'key", "v");
        assertEquals("v", CacheProvider.getString("o'key"));

        Entry entry = new Entry();
        entry.setName("Demo");
        entry.setPort(8081);
        CacheProvider.setObject("obj", entry);
        assertEquals(8081, CacheProvider.getObject("obj", Entry.class).getPort());
        CacheProvider.setObjects("list", Arrays.asList(entry, entry));
        List<Entry> list = CacheProvider.getObjects("list", Entry.class);
        assertEquals(2, list.size());
        assertEquals("Demo", list.get(1).getName());

        CacheProvider.setString("b", true);
        assertTrue(CacheProvider.getBoolean("b"));
        CacheProvider.setString("i", 7);
        assertEquals(7, CacheProvider.getInteger("i"));
        CacheProvider.setDouble("d", 2.5);
        assertEquals(2.5, CacheProvider.getDouble("d"), 0);
    }

    @Test
    public void ddlStatementsMaySpanLines() {
        // The script has a version line and one statement split over two lines, ending with a
        // trailing // remark.
        Dao.DDLReader reader = new Dao.DDLReader(new java.io.ByteArrayInputStream(
                "version=2\ncreate table\nt (id text); // a table\n".getBytes()));
        reader.read();
        assertEquals(2, reader.getVersion());
        assertEquals(1, reader.ddlSql().length);
        // The two lines are joined with a space, and the semicolon and the remark are dropped.
        assertEquals("create table t (id text)", reader.ddlSql()[0].trim());
    }

    @Test
    public void missingKeysReadAsDefaults() {
        // No key here was written: strings and objects read as null, lists as empty, booleans as
        // false, integers as 0 and doubles as -1.
        assertNull(CacheProvider.getString("none"));
        assertNull(CacheProvider.getObject("none", Entry.class));
        assertTrue(CacheProvider.getObjects("none", Entry.class).isEmpty());
        assertFalse(CacheProvider.getBoolean("none"));
        assertEquals(0, CacheProvider.getInteger("none"));
        assertEquals(-1, CacheProvider.getDouble("none"), 0);
    }
}
