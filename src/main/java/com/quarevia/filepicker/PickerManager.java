/*
 * One process-wide singleton is shared by the builder, the activity and the list. The builder sets
 * the limits, taps add and remove paths, and the activity copies the paths out on return.
 */
package com.quarevia.filepicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picker's limits and the chosen paths. The type argument is always 2 (documents), so
 * one list of paths serves.
 */
public class PickerManager {

    private static final PickerManager ourInstance = new PickerManager();

    /**
     * Chosen paths in the order they were added, without duplicates.
     */
    private final ArrayList<String> docFiles = new ArrayList<>();
    /**
     * -1 means no count limit.
     */
    private int maxCount = -1;
    /**
     * 0 until set.
     */
    private int maxFileSizeMB;

    public static PickerManager getInstance() {
        return ourInstance;
    }

    private PickerManager() {
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxFileSizeMB() {
        return maxFileSizeMB;
    }

    public void setMaxFileSizeMB(int maxFileSizeMB) {
        this.maxFileSizeMB = maxFileSizeMB;
    }

    /**
     * The size limit in bytes.
     */
    public long getMaxFileSize() {
        // The long factors keep the product from overflowing int; 5 gives 5242880.
        return maxFileSizeMB * 1024L * 1024L;
    }

    public void add(String path, int type) {
        // A path already chosen is not added twice.
        if (!docFiles.contains(path)) {
            docFiles.add(path);
        }
    }

    public void add(List<String> paths, int type) {
        for (String path : paths) {
            add(path, type);
        }
    }

    public void remove(String path, int type) {
        // Removes the first equal path; a path not in the list leaves it unchanged.
        docFiles.remove(path);
    }

    public boolean shouldAdd() {
        // With a limit of 2 and 2 chosen this is false. A limit of 0 never allows an add.
        return maxCount == -1 || docFiles.size() < maxCount;
    }

    public ArrayList<String> getSelectedFiles() {
        // The live list, not a copy, so changes to it change the selection.
        return docFiles;
    }

    /**
     * Select all is offered only without a count limit.
     */
    public boolean hasSelectAll() {
        return maxCount == -1;
    }

    public void clearSelections() {
        docFiles.clear();
    }
}
