/*
 * Orders PickFile objects by title, ignoring case through toLowerCase, and reduces the string
 * comparison to -1, 0 or 1; e.g. apple against Banana gives -1.
 */
package com.quarevia.filepicker.models.sort;

import com.quarevia.filepicker.models.PickFile;

import java.util.Comparator;

/**
 * Compares names of files
 */
public class NameComparator implements Comparator<PickFile> {

    protected NameComparator() {
    }

    @Override
    public int compare(PickFile o1, PickFile o2) {
        if (o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase()) > 0) {
            return 1;
        } else if(o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase()) == 0){
            return 0;
        }else {
            return -1;
        }
    }
}
