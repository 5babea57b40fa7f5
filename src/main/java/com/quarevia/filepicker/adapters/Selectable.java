/*
 * Contract for tracking which items of type T are selected.
 */
package com.quarevia.filepicker.adapters;

public interface Selectable<T> {

    boolean isSelected(T item);

    void toggleSelection(T item);

    void clearSelection();

    int getSelectedItemCount();

}
