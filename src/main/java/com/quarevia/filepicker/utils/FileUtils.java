/*
 * Maps file extensions to FILE_TYPE kinds, and reads or formats file sizes. The static block fills
 * one extension-to-kind table. getFileType, getKnownExtensions and isAllDocumentFile all read that
 * table. The remaining methods query the file system or format numbers.
 */
package com.quarevia.filepicker.utils;

import com.quarevia.filepicker.FilePickerConst.FILE_TYPE;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tells a file's kind by its extension, and reads its size.
 */
public class FileUtils {

    /**
     * Keeps insertion order, so the known extensions come out in the order they are put below.
     */
    private static final Map<String, FILE_TYPE> TYPES = new LinkedHashMap<>();

    static {
        put(FILE_TYPE.IMAGE, "jpg", "jpeg", "png", "gif");
        put(FILE_TYPE.VIDEO, "mp4", "3gp");
        put(FILE_TYPE.VOICE, "mp3", "amr", "wav");
        put(FILE_TYPE.WORD, "doc", "docx");
        put(FILE_TYPE.EXCEL, "xls", "xlsx");
        put(FILE_TYPE.PPT, "ppt", "pptx");
        put(FILE_TYPE.PDF, "pdf");
        put(FILE_TYPE.TXT, "txt");
    }

    private static void put(FILE_TYPE type, String... extensions) {
        for (String extension : extensions) {
            // A later put of the same extension would replace the earlier kind.
            TYPES.put(extension, type);
        }
    }

    /**
     * The extensions of every FILE_TYPE but UNKNOWN.
     */
    public static Set<String> getKnownExtensions() {
        // A live view of the table's keys. It refuses add, so callers copy it before extending it.
        return TYPES.keySet();
    }

    public static FILE_TYPE getFileType(String path) {
        // Looks up the text after the last dot, lowercased: "b.JPG" gives "jpg" and IMAGE, and
        // "pack.zip" gives UNKNOWN. A path with no dot is looked up whole.
        FILE_TYPE type = TYPES.get(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        return type == null ? FILE_TYPE.UNKNOWN : type;
    }

    /**
     * The name of the path's FILE_TYPE, such as "WORD".
     */
    public static String getFileExtString(String path) {
        return getFileType(path).name();
    }

    /**
     * Images, video, voice and unknown files do not count as documents.
     */
    public static boolean isAllDocumentFile(String path) {
        switch (getFileType(path)) {
            case WORD:
            case EXCEL:
            case PPT:
            case PDF:
            case TXT:
                return true;
            default:
                return false;
        }
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so 0 here does not tell an empty file from a
        // gone one.
        return new File(path).length();
    }

    /**
     * A byte count as text, such as "512 B", "1.5 KB" or "2.0 MB".
     */
    public static String getSizeString(long size) {
        // 100 gives "100 B", 1536 gives "1.5 KB" and 2097152 gives "2.0 MB". The int
        // 1024*1024*1024 still fits without overflow.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1f GB", size / (1024.0 * 1024 * 1024));
    }
}
