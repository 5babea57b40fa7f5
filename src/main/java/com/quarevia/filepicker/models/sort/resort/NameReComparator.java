/*
 * Compares list rows as Section headers by their names.
 */
package com.quarevia.filepicker.models.sort.resort;

import com.quarevia.filepicker.models.BaseFile;
import com.quarevia.filepicker.selection.Section;

import java.util.Comparator;

/**
 * Orders section headers by name, ignoring case.
 */
public class NameReComparator implements Comparator<BaseFile> {

    @Override
    public int compare(BaseFile o1, BaseFile o2) {
        // Both sides are cast to Section, so a file row here throws ClassCastException. Ignoring
        // case puts "download" before "EXCEL", which plain compareTo would not.
        return ((Section) o1).getName().compareToIgnoreCase(((Section) o2).getName());
    }
}
