/*
 * A list header whose name is kept as BaseFile's path. Its expanded flag can be read and written
 * both through the public field and through the accessors.
 */
package com.quarevia.filepicker.selection;

import com.quarevia.filepicker.models.BaseFile;

/**
 * A header of the file list: a document kind or a folder. Its files are listed under it only
 * while it is expanded.
 */
public class Section extends BaseFile {

    /**
     * Starts false, so every header begins collapsed.
     */
    public boolean isExpanded;

    public Section(String name) {
        super(name);
    }

    public String getName() {
        return getPath();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
