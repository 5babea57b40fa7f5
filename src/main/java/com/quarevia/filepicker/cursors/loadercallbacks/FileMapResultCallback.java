/*
 * Callback that receives loaded files as one map, grouped into lists by FileType.
 */
package com.quarevia.filepicker.cursors.loadercallbacks;

import com.quarevia.filepicker.models.FileType;
import com.quarevia.filepicker.models.PickFile;

import java.util.List;
import java.util.Map;

public interface FileMapResultCallback {

    void onResultCallback(Map<FileType, List<PickFile>> result);

}
