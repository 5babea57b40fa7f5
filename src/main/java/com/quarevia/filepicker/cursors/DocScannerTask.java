/*
 * Finds files on external storage through the media store and sorts them into the given FileTypes.
 * execute runs scan on a new thread and posts the map back through a main-looper Handler, so the
 * callback may touch views. scan builds one OR'd LIKE query from every extension of every type and
 * reads each row's path, size and date added. Each row goes under the first type whose extension
 * ends its path. Every given type has a list in the result, even when nothing comes back or no
 * cursor does.
 */
package com.quarevia.filepicker.cursors;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.quarevia.filepicker.cursors.loadercallbacks.FileMapResultCallback;
import com.quarevia.filepicker.models.FileType;
import com.quarevia.filepicker.models.PickFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Asks the media store, on a background thread, for the files with the given types' extensions
 * and hands them, grouped by type, to the callback on the main thread.
 */
public class DocScannerTask {

    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED};

    private final ContentResolver contentResolver;
    private final List<FileType> fileTypes;
    private final FileMapResultCallback resultCallback;

    public DocScannerTask(ContentResolver contentResolver, List<FileType> fileTypes, FileMapResultCallback resultCallback) {
        this.contentResolver = contentResolver;
        this.fileTypes = fileTypes;
        this.resultCallback = resultCallback;
    }

    public void execute() {
        // The Handler is bound to the main looper, so delivery happens on the main thread
        // whichever thread calls execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<FileType, List<PickFile>> result = scan();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onResultCallback(result);
                    }
                });
            }
        }).start();
    }

    private Map<FileType, List<PickFile>> scan() {
        Map<FileType, List<PickFile>> result = new HashMap<>();
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (FileType fileType : fileTypes) {
            // The list is put in before any row is read, so a type with no files still maps to an
            // empty list.
            result.put(fileType, new ArrayList<PickFile>());
            for (String extension : fileType.extensions) {
                // For types holding pdf and txt, the selection becomes "_data LIKE ? OR _data LIKE
                // ?" with args "%.pdf" and "%.txt". The leading % matches any path that ends in
                // the extension.
                selection.append(selection.length() == 0 ? "" : " OR ")
                        .append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
                args.add("%." + extension);
            }
        }
        // No sort order is asked for, so rows come in the provider's order.
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), PROJECTION,
                selection.toString(), args.toArray(new String[0]), null);
        // A null cursor yields the empty lists already put in.
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                // One query covers all types, so each path is matched again here to find its type.
                // After lowercasing, "x.PDF" still finds the pdf type.
                FileType fileType = typeOf(path);
                // Rows whose path ends in none of the extensions are skipped.
                if (fileType != null) {
                    // FileType has no equals or hashCode of its own, so this lookup, and any later
                    // get on the result, needs the very object given in fileTypes.
                    result.get(fileType).add(new PickFile(path,
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)),
                            fileType));
                }
            }
        } finally {
            // Closed in finally, so an exception while reading a row still releases the cursor.
            cursor.close();
        }
        return result;
    }

    /**
     * The first of the types that holds the path's extension.
     */
    private FileType typeOf(String path) {
        // Locale.US keeps lowercasing on fixed rules whatever the device language, so an "I" is
        // not turned into a dotless i.
        String lowerPath = path.toLowerCase(Locale.US);
        // Types earlier in the list win when two of them hold the same extension.
        for (FileType fileType : fileTypes) {
            for (String extension : fileType.extensions) {
                // The dot is prefixed so that "pdf" does not match a name ending in "xpdf".
                if (lowerPath.endsWith("." + extension)) {
                    return fileType;
                }
            }
        }
        return null;
    }
}
