/*
 * Callback that receives a loaded list of items of type T.
 */
package com.quarevia.filepicker.cursors.loadercallbacks;

import java.util.List;

public interface FileResultCallback<T> {

    void onResultCallback(List<T> files);

}
