package com.quarevia.filepicker.fragments;

/**
 * An interface to let the activity know when user select or deselect on an item
 */
public interface PhotoPickerFragmentListener {


    /**
     * Takes no arguments, so the listener learns only that the selection changed, not which item.
     */
    void onItemSelected();

}
