package com.quarevia.filepicker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevia.filepicker.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    private static final int REQUEST = 7;

    private CallerActivity caller;
    private ShadowActivity.IntentForResult started;
    private FilePickerActivity picker;

    public static class CallerActivity extends Activity {
        int requestCode = -1;
        int resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static File file(String relative, int bytes, long modifiedSeconds) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    private void open(int maxChoose, int maxSizeMB) throws InterruptedException {
        caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        new FilePickerComponent().selectFile(caller, maxChoose, maxSizeMB, REQUEST, 0);
        started = shadowOf(caller).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        View empty = picker.findViewById(R.id.empty_view);
        for (int i = 0; i < 500 && list().getAdapter() == null && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView list() {
        return picker.findViewById(R.id.recyclerview);
    }

    private View row(int position) {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown rows: a header's name in brackets, a file's name as it is. */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = row(i);
            TextView header = row.findViewById(R.id.tv_selection_name);
            rows.add(header != null ? "[" + header.getText() + "]"
                    : ((TextView) row.findViewById(R.id.file_name_tv)).getText().toString());
        }
        return rows;
    }

    private Menu menu() {
        return findMenuView(picker.getWindow().getDecorView()).getMenu();
    }

    private static ActionMenuView findMenuView(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = findMenuView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void smoke() throws Exception {
        file("Documents/report.docx", 10, 1000);
        file("DCIM/photo.jpg", 10, 2000);
        open(-1, 10);
        System.out.println(shown());
        row(0).performClick();
        System.out.println(shown());
        System.out.println(menu());
    }
}
