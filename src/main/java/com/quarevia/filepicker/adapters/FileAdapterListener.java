/*
 * Callback that FileListAdapter invokes after a file-row click passes its size and existence
 * checks.
 */
package com.quarevia.filepicker.adapters;

/**
 * 文件点击事件
 */

public interface FileAdapterListener {

    void onItemSelected();
}
