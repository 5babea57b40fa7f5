/*
 * Builds the picker screen, fills it and answers the caller. onCreate applies the optional theme,
 * adds or recovers the FileFragment, then starts a DocScannerTask whose list for the fragment's
 * FileType is handed to the fragment on the main thread. The selection lives in the PickerManager
 * singleton, not here. The done menu action, or a tap under a count limit of 1, copies that
 * selection into the result Intent and finishes.
 */
package com.quarevia.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.quarevia.filepicker.cursors.DocScannerTask;
import com.quarevia.filepicker.cursors.loadercallbacks.FileMapResultCallback;
import com.quarevia.filepicker.fragments.FileFragment;
import com.quarevia.filepicker.models.FileType;
import com.quarevia.filepicker.models.PickFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The picker screen: hosts FileFragment, fills it from the media store and returns the chosen
 * paths under FilePickerConst.KEY_SELECTED_DOCS.
 */
public class FilePickerActivity extends AppCompatActivity implements FileFragment.DocFragmentListener {

    /**
     * Keys of the extras that FilePickerBuilder puts in the starting Intent.
     */
    static final String EXTRA_FILE_TYPE = "FILE_TYPE";
    static final String EXTRA_STYLE = "STYLE";

    private FileFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 0 means no theme was asked for, so the manifest's theme stays.
        int style = getIntent().getIntExtra(EXTRA_STYLE, 0);
        // setTheme must run before super.onCreate so the views and action bar built from here on
        // use it.
        if (style != 0) {
            setTheme(style);
        }
        super.onCreate(savedInstanceState);
        // On a fresh start the fragment is made and added. After recreation the fragment manager
        // has already restored it, so adding again would stack a second one.
        if (savedInstanceState == null) {
            FileType fileType = getIntent().getParcelableExtra(EXTRA_FILE_TYPE);
            fragment = FileFragment.newInstance(fileType);
            // commitNow attaches the fragment at once, so it exists before the scan result
            // arrives.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        } else {
            fragment = (FileFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        // The scan runs on every onCreate, recreations included, and asks only for the fragment's
        // own type.
        new DocScannerTask(getContentResolver(), Collections.singletonList(fragment.getFileType()), new FileMapResultCallback() {
            @Override
            public void onResultCallback(Map<FileType, List<PickFile>> result) {
                // When the media store gives no cursor, the map still holds an empty list for the
                // type, so the fragment gets an empty list rather than null.
                fragment.updateList(result.get(fragment.getFileType()));
            }
        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            returnData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With a count limit of 1, the first file chosen is returned at once.
     */
    @Override
    public void onItemSelected() {
        // A tap that unticks leaves the selection empty, so only a tap that ticks a file returns.
        if (PickerManager.getInstance().getMaxCount() == 1 && !PickerManager.getInstance().getSelectedFiles().isEmpty()) {
            returnData();
        }
    }

    private void returnData() {
        Intent data = new Intent();
        // The list is copied so the result holds the paths as they stand at this moment.
        data.putStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, new ArrayList<>(PickerManager.getInstance().getSelectedFiles()));
        // Leaving by back never reaches this, so the caller then sees the default RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }
}
