/*
 * Base row type: a file's full path, or, for a Section, the header's name kept in the same field.
 */
package com.quarevia.filepicker.models;

/**
 * A row of the file list: a file or a section header.
 */
public class BaseFile {

    private final String path;

    public BaseFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
