/*
 * Callback for a header tap, given the tapped Section and a position.
 */
package com.quarevia.filepicker.selection;

/**
 * A tap on a section header.
 */
public interface ItemClickListener {

    void itemClicked(Section section, int position);
}
