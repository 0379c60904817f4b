/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.db;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The response cache, by cache key. Entries are held in memory, and those whose data can be
 * serialized are also written to a file in the application's cache folder ("okgo"), so that a
 * later run finds them (after OkGo.init).
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private final Map<String, CacheEntity<?>> entries = new HashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> CacheEntity<T> get(String key) {
        if (key == null) return null;
        CacheEntity<?> entity = entries.get(key);
        if (entity == null) {
            File file = fileOf(key);
            if (file != null && file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    entity = (CacheEntity<?>) in.readObject();
                    entries.put(key, entity);
                } catch (Exception e) {
                    file.delete();
                }
            }
        }
        return (CacheEntity<T>) entity;
    }

    public synchronized <T> CacheEntity<T> replace(String key, CacheEntity<T> entity) {
        // OkGo keeps its cache in an SQLite database; here entries stay in memory and in one file
        // per key, and in memory only before OkGo.init.
        entries.put(key, entity);
        File file = fileOf(key);
        if (file != null) {
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(entity);
            } catch (Exception e) {
                // data that cannot be serialized stays in memory only
                file.delete();
            }
        }
        return entity;
    }

    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        if (file != null) file.delete();
        return entries.remove(key) != null;
    }

    public synchronized boolean clear() {
        entries.clear();
        File dir = folder();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        return true;
    }

    private File folder() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : new File(context.getCacheDir(), "okgo");
    }

    private File fileOf(String key) {
        File dir = folder();
        if (dir == null || key == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return null;
        }
    }
}
