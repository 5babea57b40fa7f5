/*
 * Drives the whole picker under Robolectric against a stub media store provider. Each test writes
 * real files and opens the picker through a caller activity. It then waits for the background scan
 * to post its result, reads the RecyclerView's bound rows as text and taps them. Finally it checks
 * ticks, toasts, PickerManager's state and the Intent handed back. A tall layout forces rows into
 * view, and results are passed back to the caller by hand through receiveResult.
 */
package com.quarevia.filepicker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevia.filepicker.stubs.MediaStoreProvider;
import com.xdja.baselibrary.widget.SmoothCheckBox;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The picker as a host app uses it: a caller activity calls selectFile, the picker lists the
 * files that the test made under the external storage folder, and the caller gets the result.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    /**
     * Any request code works; deliveredPaths checks that it comes back unchanged.
     */
    private static final int REQUEST = 7;
    /**
     * Base date added, in seconds. Files get small offsets from it so that their newest-first
     * order is known.
     */
    private static final long T = 1700000000L;
    /**
     * The headers for files(), all collapsed, in case-ignoring name order. Document kinds are
     * grouped by kind and other files by folder, so the Documents folder, holding only documents,
     * gets no header.
     */
    private static final List<String> HEADERS =
            Arrays.asList("[Download]", "[EXCEL]", "[Movies]", "[PDF]", "[PPT]", "[TXT]", "[WORD]");

    private CallerActivity caller;
    private ShadowActivity.IntentForResult started;
    private FilePickerActivity picker;

    public static class CallerActivity extends Activity {
        /**
         * Stays -1 until a result arrives, so a missing result shows as a mismatched request code.
         */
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
        // The stub provider answers for the MediaStore authority, so DocScannerTask's query
        // reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a file of the given number of zero bytes and returns its path. Calling it again for a
     * path already made rewrites the same file; the tests do this to get that path.
     */
    private static String file(String relative, int bytes, long addedSeconds) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // The date added is set as the modification time in milliseconds, and the tests expect it
        // back as the row's date added.
        file.setLastModified(addedSeconds * 1000);
        return file.getPath();
    }

    /** Every document kind, an image, a video and a zip, in three folders. */
    private static void files() throws IOException {
        file("Documents/report.docx", 100, T + 1);
        file("Documents/sheet.xlsx", 100, T + 2);
        file("Documents/slides.pptx", 100, T + 3);
        file("Documents/notes.txt", 100, T + 4);
        file("Download/a.pdf", 100, T + 5);
        file("Download/b.jpg", 100, T + 6);
        // The oldest file of all, so it sorts last under PDF.
        file("Download/old.pdf", 100, T);
        // A zip has no kind of its own, so it is listed under its folder.
        file("Download/pack.zip", 100, T + 7);
        file("Movies/clip.mp4", 100, T + 8);
    }

    private void open(int maxChoose, int maxSizeMB, int style) throws InterruptedException {
        caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // Goes through the same entry a host app uses, which starts the picker from the caller.
        new FilePickerComponent().selectFile(caller, maxChoose, maxSizeMB, REQUEST, style);
        // The Intent the caller tried to start is caught and used to build the picker by hand.
        started = shadowOf(caller).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        View empty = picker.findViewById(R.id.empty_view);
        // The scan ends by posting to the main looper, so the test waits until the adapter is set
        // or the empty view shows.
        idleUntil(() -> list().getAdapter() != null || empty.getVisibility() == View.VISIBLE);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. It then returns without failing and
        // leaves the following assertions to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs what the scan thread has posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView list() {
        return picker.findViewById(R.id.recyclerview);
    }

    private View row(int position) {
        RecyclerView list = list();
        // A layout 20000 pixels tall binds every row, so findViewHolderForAdapterPosition does not
        // return null for rows below the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(String text) {
        // For text that is not shown, indexOf gives -1 and the lookup fails.
        return row(shown().indexOf(text));
    }

    /** The shown rows: a header's name in brackets, a file's name as it is. */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            // Only header rows have the selection-name view, which tells the two kinds of row
            // apart.
            TextView header = row(i).findViewById(R.id.tv_selection_name);
            rows.add(header != null ? "[" + header.getText() + "]" : text(row(i), R.id.file_name_tv));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> shownWith(String header, String... files) {
        List<String> rows = new ArrayList<>(HEADERS);
        // The files go right after their header, and the other headers stay collapsed.
        rows.addAll(rows.indexOf(header) + 1, Arrays.asList(files));
        return rows;
    }

    private static boolean ticked(View row) {
        // Reads the row's check box, not PickerManager's list.
        return ((SmoothCheckBox) row.findViewById(R.id.checkbox)).isChecked();
    }

    private Menu menu() {
        // The action menu view is found by a depth-first search from the window's decor view.
        return findMenuView(picker.getWindow().getDecorView()).getMenu();
    }

    private static ActionMenuView findMenuView(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = findMenuView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> deliveredPaths() {
        // Returning a result must have finished the picker.
        assertTrue(picker.isFinishing());
        // The picker's result is passed to the caller by hand, which calls its onActivityResult.
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(REQUEST, caller.requestCode);
        // Gives null for any code but RESULT_OK, such as the cancel from back.
        return caller.resultCode == Activity.RESULT_OK ? caller.data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS) : null;
    }

    @Test
    public void selectFileSetsLimitsAndStartsThePickerForResult() throws Exception {
        // A choice left from earlier must be cleared by opening.
        PickerManager.getInstance().add("/earlier/choice.pdf", 2);
        open(3, 5, android.support.v7.appcompat.R.style.Theme_AppCompat);
        assertEquals(FilePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, PickerManager.getInstance().getMaxCount());
        // 5 MB is 5 × 1024 × 1024 bytes.
        assertEquals(5L * 1024 * 1024, PickerManager.getInstance().getMaxFileSize());
        assertTrue(PickerManager.getInstance().getSelectedFiles().isEmpty());
        assertEquals(android.support.v7.appcompat.R.style.Theme_AppCompat, picker.getThemeResId());
    }

    @Test
    public void listsKindAndFolderHeadersSortedAndCollapsedOrTheEmptyView() throws Exception {
        // No files are written yet, so the scan finds nothing and only the empty view shows.
        open(-1, 10, 0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        // The same open after writing the files shows headers only, all collapsed.
        files();
        open(-1, 10, 0);
        assertEquals(HEADERS, shown());
    }

    @Test
    public void headerTapExpandsNewestFirstAndCollapsesOnlyItsOwnFiles() throws Exception {
        files();
        open(-1, 10, 0);
        // pack.zip, added at T+7, comes before b.jpg, added at T+6.
        row("[Download]").performClick();
        assertEquals(shownWith("[Download]", "pack.zip", "b.jpg"), shown());
        row("[PDF]").performClick();
        // Collapsing Download removes only its own rows. PDF stays open, with a.pdf at T+5 above
        // old.pdf at T.
        row("[Download]").performClick();
        assertEquals(shownWith("[PDF]", "a.pdf", "old.pdf"), shown());
    }

    @Test
    public void fileRowShowsNameSizeDateTypeAndVideoMark() throws Exception {
        files();
        open(-1, 10, 0);
        row("[Movies]").performClick();
        row("[Download]").performClick();
        View zip = row("pack.zip");
        // 100 bytes is under 1024, so the size reads in bytes.
        assertEquals("100 B", text(zip, R.id.file_size_tv));
        // The seconds are turned into milliseconds and formatted in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((T + 7) * 1000), text(zip, R.id.file_date_tv));
        assertEquals(View.VISIBLE, zip.findViewById(R.id.file_type_tv).getVisibility());
        // A zip shows the common type's title as its type text. The video row instead hides the
        // type text and shows its video mark.
        assertEquals("文件", text(zip, R.id.file_type_tv));
        assertEquals(View.GONE, zip.findViewById(R.id.file_video_prev).getVisibility());
        View clip = row("clip.mp4");
        assertEquals(View.GONE, clip.findViewById(R.id.file_type_tv).getVisibility());
        assertEquals(View.VISIBLE, clip.findViewById(R.id.file_video_prev).getVisibility());
    }

    @Test
    public void tapsTickAndUntickUpToTheCountLimit() throws Exception {
        files();
        open(2, 10, 0);
        row("[Download]").performClick();
        row("[PDF]").performClick();
        row("pack.zip").performClick();
        // Ticking the check box itself counts the same as tapping the row.
        row("b.jpg").findViewById(R.id.checkbox).performClick();
        assertTrue(ticked(row("pack.zip")) && ticked(row("b.jpg")));
        int gray = picker.getResources().getColor(R.color.bg_gray);
        // A chosen row is drawn on the gray background.
        assertEquals(gray, ((ColorDrawable) row("b.jpg").getBackground()).getColor());

        // With two already chosen under a limit of 2, a third file is refused with a toast.
        row("a.pdf").performClick();
        assertEquals("最多选择2个文件", ShadowToast.getTextOfLatestToast());
        assertFalse(ticked(row("a.pdf")));

        // Tapping a chosen row unticks it and restores its background.
        row("b.jpg").performClick();
        assertFalse(ticked(row("b.jpg")));
        assertNotEquals(gray, ((ColorDrawable) row("b.jpg").getBackground()).getColor());
        // Only pack.zip is left in the shared selection.
        assertEquals(Arrays.asList(file("Download/pack.zip", 100, T + 7)), PickerManager.getInstance().getSelectedFiles());
    }

    @Test
    public void refusesVanishedOversizeAndEmptyFiles() throws Exception {
        files();
        // 2 MB, over the 1 MB limit set below.
        file("Download/big.pdf", 2 * 1024 * 1024, T);
        file("Download/blank.pdf", 0, T);
        open(-1, 1, 0);
        row("[PDF]").performClick();
        // Deleted after the scan, so it is still listed but gone when tapped.
        new File(Environment.getExternalStorageDirectory(), "Download/a.pdf").delete();
        row("a.pdf").performClick();
        assertEquals(picker.getString(R.string.file_delete), ShadowToast.getTextOfLatestToast());
        row("big.pdf").performClick();
        assertEquals("只能选择1M以内的文件", ShadowToast.getTextOfLatestToast());
        row("blank.pdf").performClick();
        assertEquals("不能选择空白文件", ShadowToast.getTextOfLatestToast());
        assertTrue(PickerManager.getInstance().getSelectedFiles().isEmpty());
        // None of the refused files is ticked or chosen.
        assertFalse(ticked(row("a.pdf")) || ticked(row("big.pdf")) || ticked(row("blank.pdf")));
    }

    @Test
    public void withOneChoiceATapReturnsThatFileAtOnce() throws Exception {
        files();
        open(1, 10, 0);
        row("[Movies]").performClick();
        // A header tap chooses nothing, so the picker stays open.
        assertFalse(picker.isFinishing());
        row("clip.mp4").performClick();
        assertEquals(Arrays.asList(file("Movies/clip.mp4", 100, T + 8)), deliveredPaths());
    }

    @Test
    public void doneReturnsTheChosenPathsAndBackReturnsNothing() throws Exception {
        files();
        open(-1, 10, 0);
        row("[Download]").performClick();
        row("b.jpg").performClick();
        row("pack.zip").performClick();
        // The done action returns the paths in the order they were tapped.
        menu().performIdentifierAction(R.id.action_done, 0);
        assertEquals(Arrays.asList(file("Download/b.jpg", 100, T + 6), file("Download/pack.zip", 100, T + 7)), deliveredPaths());

        // A second run, from a fresh caller, left by back.
        open(-1, 10, 0);
        picker.onBackPressed();
        // Back leaves the result cancelled, so no paths come back.
        assertNull(deliveredPaths());
    }

    @Test
    public void searchShowsMatchingFileRowsIgnoringCase() throws Exception {
        files();
        open(2, 10, 0);
        row("[Download]").performClick();
        row("[PDF]").performClick();
        List<String> all = shown();
        SearchView search = (SearchView) menu().findItem(R.id.search).getActionView();
        // "OLD.P" matches old.pdf despite case, and the headers and other files are hidden.
        search.setQuery("OLD.P", false);
        // Filtering may finish after setQuery returns, so the test waits for the rows to change.
        idleUntil(() -> !shown().equals(all));
        assertEquals(Arrays.asList("old.pdf"), shown());
        // An empty query brings back every row as before, with the same sections open.
        search.setQuery("", false);
        idleUntil(() -> shown().equals(all));
        assertEquals(all, shown());
    }

    @Test
    public void selectAllTicksEveryShownFileAndAgainClearsThem() throws Exception {
        files();
        // Select all is offered only without a count limit, hence -1.
        open(-1, 10, 0);
        row("[Download]").performClick();
        // Only Download's expanded files are in the list, so exactly two are ticked and chosen.
        menu().performIdentifierAction(R.id.action_select, 0);
        assertTrue(ticked(row("pack.zip")) && ticked(row("b.jpg")));
        assertEquals(2, PickerManager.getInstance().getSelectedFiles().size());
        // A second press unticks them and empties the shared selection.
        menu().performIdentifierAction(R.id.action_select, 0);
        assertFalse(ticked(row("pack.zip")) || ticked(row("b.jpg")));
        assertTrue(PickerManager.getInstance().getSelectedFiles().isEmpty());
    }
}
