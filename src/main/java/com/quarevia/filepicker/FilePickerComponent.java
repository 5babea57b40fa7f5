package com.quarevia.filepicker;

import android.app.Activity;

/**
 * 文件选择提供的服务
 */

public class FilePickerComponent {

    /**
     * 选择文件
     *
     * @param activity
     * @param maxChoose 最大可选个数
     * @param maxSingleFileSize 单个文件最大大小  MB
     * @param requestCode activity请求码
     * @param style 选择器样式
     */
    public void selectFile(Activity activity, int maxChoose, int maxSingleFileSize, int requestCode, int style) {
        // Passes all arguments on unchanged; maxSingleFileSize is in MB per the parameter docs.
        FilePickerBuilder.initCommonFilePicker(activity, maxChoose, maxSingleFileSize, requestCode, style);
    }


}
