/*
 * Prepares the shared PickerManager and launches FilePickerActivity for a result. The limits are
 * set on the singleton, which the picker reads. The file kind and the theme travel as Intent
 * extras.
 */
package com.quarevia.filepicker;

import android.app.Activity;
import android.content.Intent;

import com.quarevia.filepicker.models.FileType;
import com.quarevia.filepicker.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up PickerManager and starts the picker.
 */
public class FilePickerBuilder {

    /**
     * @param maxChoose         the count limit, -1 for none
     * @param maxSingleFileSize the size limit of one file, in MB
     * @param style             the picker's theme, or 0 for its own
     */
    public static void initCommonFilePicker(Activity activity, int maxChoose, int maxSingleFileSize, int requestCode, int style) {
        PickerManager pickerManager = PickerManager.getInstance();
        // Selections left from an earlier picker in the same process are dropped first, since the
        // manager is a singleton.
        pickerManager.clearSelections();
        pickerManager.setMaxCount(maxChoose);
        // Stored in MB. getMaxFileSize turns it into bytes, so 5 gives 5242880.
        pickerManager.setMaxFileSizeMB(maxSingleFileSize);
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_FILE_TYPE, commonFileType());
        intent.putExtra(FilePickerActivity.EXTRA_STYLE, style);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every known kind's extensions, plus archives, which show the unknown icon and this title.
     */
    private static FileType commonFileType() {
        // The key set is copied because a map's key set view does not accept add. The copy keeps
        // FileUtils' order, jpg first and txt last.
        List<String> extensions = new ArrayList<>(FileUtils.getKnownExtensions());
        extensions.add("zip");
        extensions.add("rar");
        return new FileType("文件", extensions.toArray(new String[0]));
    }
}
