/*
 * Keeps an in-memory list of j messages that is loaded from the ral table and whose changes are
 * passed on as column values through com.igexin.b.a.b.c.b().a. a() returns the one shared
 * instance. b(SQLiteDatabase) fills the list when loading and removes stale rows instead of
 * loading them. a(j) admits new messages under a total cap and per-type quotas, a(long,long) sets
 * a new time, and a(long,boolean,boolean) removes by id.
 */
package com.igexin.push.core.c;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.bean.j;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class d implements a {
    /**
     * Single shared instance, created on the first call to a().
     */
    private static d a_4;
    /**
     * A copy-on-write list, so each loop below walks a snapshot even if another call adds or
     * removes during it.
     */
    private List<j> b = new CopyOnWriteArrayList<>();

    private d() {
    }

    /**
     * Counts cached messages whose c() equals the type; a(j) uses it for quotas, e.g. with three
     * type-5 messages cached it returns 3, which blocks a fourth.
     */
    private int a(byte type) {
        int i = 0;
        for (j message : this.b) {
            if (message.c() == type) {
                i++;
            }
        }
        return i;
    }

    /**
     * Linear search on a(); returns the first match or null, and callers use null to skip the
     * remove or update.
     */
    private j a(long id) {
        for (j message : this.b) {
            if (message.a() == id) {
                return message;
            }
        }
        return null;
    }

    public static d a() {
        if (a_4 == null) {
            a_4 = new d();
        }
        return a_4;
    }

    /**
     * Builds the id, data, type and time columns, the same ones b(SQLiteDatabase) selects; data is
     * the message string's bytes passed through com.igexin.b.b.a.b, and loading reverses this with
     * com.igexin.b.b.a.c.
     */
    private static ContentValues b(j message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Long.valueOf(message.a()));
        contentValues.put("data", com.igexin.b.b.a.b(message.b().getBytes()));
        contentValues.put("type", Byte.valueOf(message.c()));
        contentValues.put("time", Long.valueOf(message.d()));
        return contentValues;
    }

    // Removes the first cached message of the given type; nothing happens if there is none.
    private void b(byte type) {
        j message;
        try {
            message = null;
            for (j candidate : this.b) {
                if (candidate.c() == type) {
                    message = candidate;
                    break;
                }
            }
            a(message.a(), true, true);
        } catch (Throwable t) {
        }
    }

    /**
     * Drops the cached message with this id if present; when sync is true it also passes an f
     * holding its column values, or empty values if the id was not cached, with async and its
     * negation as the two flags. Expired rows found while loading take the not-cached path.
     */
    public void a(long id, boolean sync, boolean async) {
        j byId = a(id);
        if (byId != null) {
            this.b.remove(byId);
        }
        if (sync) {
            com.igexin.b.a.b.c.b().a(new f(this, byId != null ? b(byId) : new ContentValues(), id), async, !async);
        }
    }

    @Override
    public void a(SQLiteDatabase database) {
    }

    public void a(j message) {
        // At most 108 messages are kept; types 2 and 7 always replace the previous one of their type.
        if (message != null && (this.b.size() < 108 || message.c() == 2 || message.c() == 7)) {
            switch (message.c()) {
                case 2:
                case 7:
                    b(message.c());
                    break;
                // Types 3, 5, 6 and 8 have caps of 90, 3, 10 and 3; a message at its cap returns
                // here without touching the list, e.g. a new type-3 message with 90 already cached
                // is dropped, and other types are limited only by the total check.
                case 3:
                    if (a((byte) 3) >= 90) {
                        return;
                    }
                    break;
                case 5:
                    if (a((byte) 5) >= 3) {
                        return;
                    }
                    break;
                case 6:
                    if (a((byte) 6) >= 10) {
                        return;
                    }
                    break;
                case 8:
                    if (a((byte) 8) >= 3) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Only admitted messages get here, and each add is followed by an e holding the
            // message's column values.
            this.b.add(message);
            com.igexin.b.a.b.c.b().a(new e(this, b(message)), false, true);
        }
    }

    /**
     * Sets the new time on the cached message and passes its refreshed values in a g; returns
     * false, passing nothing, when the id is not cached.
     */
    public boolean a(long id, long time) {
        j byId = a(id);
        if (byId != null) {
            byId.a(time);
            com.igexin.b.a.b.c.b().a(new g(this, b(byId), id), true, true);
            return true;
        }
        return false;
    }

    /**
     * Returns the field itself, so callers see later changes and anything they change alters the
     * cache.
     */
    public List<j> b() {
        return this.b;
    }

    @Override
    public void b(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select id,data,type,time from ral", null);
            long currentTimeMillis = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    // Entries older than three days are deleted instead of loaded.
                    if (currentTimeMillis - time > 259200000) {
                        a(id, true, true);
                    } else {
                        // Rows inside the window are rebuilt into messages by decoding the data
                        // blob; these adds are not passed on again.
                        this.b.add(new j(id, new String(com.igexin.b.b.a.c(cursor.getBlob(1))), type, time));
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void c(SQLiteDatabase database) {
    }
}
