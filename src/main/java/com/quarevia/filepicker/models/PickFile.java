/*
 * A file row from the media store scan. It adds the size, the date added and the owning FileType
 * to the path; the name and the folder are derived from the path.
 */
package com.quarevia.filepicker.models;

import java.io.File;

/**
 * A file found by the media store scan.
 */
public class PickFile extends BaseFile {

    private final String size;
    private final long addDate;
    private final FileType fileType;

    /**
     * @param size    the byte count as a String
     * @param addDate the media store's date_added, in seconds
     */
    public PickFile(String path, String size, long addDate, FileType fileType) {
        super(path);
        this.size = size;
        this.addDate = addDate;
        this.fileType = fileType;
    }

    /**
     * The file's name.
     */
    public String getTitle() {
        // For ".../Download/b.jpg" this is "b.jpg".
        return new File(getPath()).getName();
    }

    public String getSize() {
        return size;
    }

    public long getAddDate() {
        return addDate;
    }

    /**
     * The name of the folder that holds the file.
     */
    public String getDir() {
        // For ".../Download/b.jpg" this is "Download".
        return new File(getPath()).getParentFile().getName();
    }

    public FileType getFileType() {
        return fileType;
    }
}
