/*
 * Names the available sort orders, each bound to one comparator instance shared by all users of
 * the constant; none carries null, so getComparator returns null for it.
 */
package com.quarevia.filepicker.models.sort;

import com.quarevia.filepicker.models.PickFile;

import java.util.Comparator;

/**
 * Enum for different types of Sorting
 */
public enum SortingTypes {

    ext(new ExtComparator()), name(new NameComparator()), none(null);

    private final Comparator<PickFile> comparator;

    SortingTypes(Comparator<PickFile> comparator) {
        this.comparator = comparator;
    }

    public Comparator<PickFile> getComparator() {
        return comparator;
    }
}
