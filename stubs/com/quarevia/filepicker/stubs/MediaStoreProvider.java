/*
 * Answers every query with all files under external storage whatever the uri, unlike the platform
 * media store, which limits rows to the uri's collection.
 */
package com.quarevia.filepicker.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the device's media store, which Robolectric does not have. Each query walks the
 * real files under the external storage folder, by name, into an in-memory SQLite table (_id,
 * _data, _size, date_added in seconds from the last-modified time) and runs the given
 * projection, selection, arguments and order on it; closing the cursor closes the table. Tests
 * and runs register it with Robolectric.setupContentProvider(MediaStoreProvider.class,
 * MediaStore.AUTHORITY); the library does not know it.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_added INTEGER)");
        addFiles(db, Environment.getExternalStorageDirectory());
        return new CursorWrapper(db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    private void addFiles(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(db, file);
            } else {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_size", file.length());
                values.put("date_added", file.lastModified() / 1000);
                db.insert("files", null, values);
            }
        }
    }

    /**
     * These four do nothing, giving null or 0, whereas the platform media store serves them.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
