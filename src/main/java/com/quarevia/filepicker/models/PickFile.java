package com.quarevia.filepicker.models;

import java.io.File;

/**
 * A file found by the media store scan.
 */
public class PickFile extends BaseFile {

    private final String size;
    private final long addData;
    private final FileType fileType;

    /**
     * @param size    the byte count as a String
     * @param addData the media store's date_added, in seconds
     */
    public PickFile(String path, String size, long addData, FileType fileType) {
        super(path);
        this.size = size;
        this.addData = addData;
        this.fileType = fileType;
    }

    /**
     * The file's name.
     */
    public String getTitle() {
        return new File(getPath()).getName();
    }

    public String getSize() {
        return size;
    }

    public long getAddData() {
        return addData;
    }

    /**
     * The name of the folder that holds the file.
     */
    public String getDir() {
        return new File(getPath()).getParentFile().getName();
    }

    public FileType getFileType() {
        return fileType;
    }
}
