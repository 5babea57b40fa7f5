/*
 * Base for list adapters that track selection by file path. Rows are compared by getPath, so a
 * selection survives setData with new row objects for the same paths. Only clearSelection and
 * selectAll redraw the rows themselves; toggleSelection does not.
 */
package com.quarevia.filepicker.adapters;

import android.support.v7.widget.RecyclerView;

import com.quarevia.filepicker.models.BaseFile;
import com.quarevia.filepicker.models.PickFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps which rows are selected, by path, in its own list: PickerManager's list is changed
 * beside it on each tap.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder, T extends BaseFile>
        extends RecyclerView.Adapter<VH> implements Selectable<T> {

    private List<T> items;
    private final List<String> selectedPaths;

    public SelectableAdapter(List<T> items, List<String> selectedPaths) {
        this.items = items;
        // Copied, so later changes to the caller's list do not reach this one, nor the reverse.
        this.selectedPaths = new ArrayList<>(selectedPaths);
    }

    @Override
    public boolean isSelected(T item) {
        return selectedPaths.contains(item.getPath());
    }

    @Override
    public void toggleSelection(T item) {
        // remove returns false when the path was absent, so one call either unticks or, failing
        // that, ticks.
        if (!selectedPaths.remove(item.getPath())) {
            selectedPaths.add(item.getPath());
        }
    }

    @Override
    public void clearSelection() {
        selectedPaths.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSelectedItemCount() {
        return selectedPaths.size();
    }

    /**
     * Selects every file row in the list; headers are not selectable.
     */
    public void selectAll() {
        for (T item : items) {
            // The isSelected check keeps a path that is already chosen from being listed twice.
            if (item instanceof PickFile && !isSelected(item)) {
                selectedPaths.add(item.getPath());
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectedPaths() {
        // The live list, not a copy.
        return selectedPaths;
    }

    public List<T> getItems() {
        return items;
    }

    public void setData(List<T> items) {
        // Nothing is redrawn here, and chosen paths are kept even when they are no longer in the
        // list.
        this.items = items;
    }
}
