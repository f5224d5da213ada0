/*
 * Plain JUnit tests, without Robolectric, of Md5KeyGenerator, of DiskLruCacheImpl in a temporary
 * folder and of JsonCache.loadFromCache. write puts content into the file the cache names for a
 * key and only then registers it with put, so the cache's size accounting sees the written bytes.
 * Short sleeps between writes give the files distinct ages, which decide the eviction order.
 */
package com.example.http.cache;

import com.example.http.cache.disk.DiskLruCacheImpl;
import com.example.http.cache.key.Md5KeyGenerator;
import com.example.http.cache.util.JsonCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The http cache: file names from keys, eviction of the oldest file, and reading cached JSON with
 * its expiry flag.
 */
public class DiskLruCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static class City {
        String name;
    }

    /**
     * The order matters: getFile, then write, then put. Calling put before writing would register
     * an empty file.
     */
    private File write(DiskCache cache, String key, String content) throws IOException {
        File file = cache.getFile(key);
        Writer writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        cache.put(key, file);
        return file;
    }

    @Test
    public void keysGiveStableFileNamesAndTheOldestFileIsEvictedWhenFull() throws Exception {
        Md5KeyGenerator keys = new Md5KeyGenerator();
        String name = keys.generate("http://api.example/city?id=1");
        assertEquals(name, keys.generate("http://api.example/city?id=1"));
        assertNotEquals(name, keys.generate("http://api.example/city?id=2"));
        // Only lowercase letters and digits, so the key works as a file name.
        assertTrue(name.matches("[0-9a-z]+"));

        DiskCache cache = new DiskLruCacheImpl(folder.getRoot(), 10);
        Thread.sleep(200);
        File first = write(cache, "a", "12345");
        // The pauses give the files different modification times, which makes "a" clearly the
        // oldest.
        Thread.sleep(20);
        File second = write(cache, "b", "12345");
        Thread.sleep(20);
        File third = write(cache, "c", "1234");
        // Writing 5 + 5 + 4 = 14 bytes exceeds the limit of 10. Dropping the oldest file, "a",
        // leaves 9 bytes.
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertTrue(third.exists());
    }

    @Test
    public void writingAKeyAgainKeepsItsNewFile() throws Exception {
        DiskCache cache = new DiskLruCacheImpl(folder.getRoot(), 10);
        Thread.sleep(200);
        write(cache, "a", "12345");
        Thread.sleep(20);
        File other = write(cache, "b", "1234");
        Thread.sleep(20);
        // If the replaced 5 bytes of "a" were still counted, the total would be 14 and "b" or the
        // new "a" would be evicted. Both survive, so the old entry counts only once: 4 + 5 = 9.
        File again = write(cache, "a", "54321");
        assertTrue(again.exists());
        assertTrue(other.exists());
    }

    @Test
    public void cachedJsonIsReadAndFlaggedExpiredAfterItsTime() throws Exception {
        DiskCache cache = new DiskLruCacheImpl(folder.getRoot(), 1024);
        write(cache, "city", "{\"name\":\"上海\"}");

        // A maximum age of 60 × 1000 ms, that is, one minute.
        JsonResult<City> fresh = JsonCache.loadFromCache(cache, City.class, "city", 60 * 1000);
        assertTrue(fresh.isLoaded());
        assertFalse(fresh.isExpired());
        assertEquals("上海", fresh.getData().name);

        // Dating the file two minutes back puts it past the one-minute limit. It is flagged
        // expired but still loaded, so stale data is still returned.
        cache.getFile("city").setLastModified(System.currentTimeMillis() - 2 * 60 * 1000);
        JsonResult<City> old = JsonCache.loadFromCache(cache, City.class, "city", 60 * 1000);
        assertTrue(old.isExpired());
        assertTrue(old.isLoaded());

        // A key with no cached file comes back not loaded.
        assertFalse(JsonCache.loadFromCache(cache, City.class, "missing", 60 * 1000).isLoaded());
    }
}
