/*
 * Shows picked files grouped under collapsible headers, one header per document type string or per
 * directory, with a search box or a select-all action in the menu. updateList sorts incoming files
 * into selectionMap by header name and builds fileList with headers and files. It then strips the
 * files, so only sorted, collapsed headers remain. itemClicked later splices a header's files in
 * after it or removes them again. fileList is handed to a FileListAdapter created on the first
 * non-empty update, and selection changes are forwarded to the host activity through
 * DocFragmentListener, which onAttach requires.
 */
package com.quarevia.filepicker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevia.filepicker.PickerManager;
import com.quarevia.filepicker.R;
import com.quarevia.filepicker.adapters.FileAdapterListener;
import com.quarevia.filepicker.adapters.FileListAdapter;
import com.quarevia.filepicker.models.BaseFile;
import com.quarevia.filepicker.models.FileType;
import com.quarevia.filepicker.models.PickFile;
import com.quarevia.filepicker.models.sort.resort.NameReComparator;
import com.quarevia.filepicker.models.sort.resort.TimeReComparator;
import com.quarevia.filepicker.selection.ItemClickListener;
import com.quarevia.filepicker.selection.Section;
import com.quarevia.filepicker.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as both the adapter's selection listener and its header click listener, which is why this
 * is passed twice to FileListAdapter.
 */
public class FileFragment extends BaseFragment implements FileAdapterListener, ItemClickListener{

    private static final String TAG = FileFragment.class.getSimpleName();
    private MenuItem selectAllItem;
    RecyclerView recyclerView;
    TextView emptyView;
    private FileListAdapter fileListAdapter;

    /**
     * Flat list the adapter is given: Section headers, each followed by its files only while
     * expanded. A CopyOnWriteArrayList iterates over a snapshot, so initSection and itemClicked
     * can remove entries inside their for-each loops without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<BaseFile> fileList = new CopyOnWriteArrayList<BaseFile>();
    /**
     * Maps a header name, either a document type string such as WORD or a directory, to the files
     * inserted beneath it on expansion; itemClicked looks it up by Section name.
     */
    private Map<String, List<BaseFile>> selectionMap = new HashMap<>();

    /**
     * Files whose extension string is WORD, stored in selectionMap under that key at the end of
     * updateList; the next four lists do the same for EXCEL, PPT, PDF and TXT.
     */
    private List<BaseFile> wordFileList = new ArrayList<>();

    private List<BaseFile> excelFileList = new ArrayList<>();

    private List<BaseFile> pptFileList = new ArrayList<>();

    private List<BaseFile> pdfFileList = new ArrayList<>();

    private List<BaseFile> txtFileList = new ArrayList<>();

    /**
     * Host activity, set in onAttach and cleared in onDetach; receives selection changes from this
     * fragment.
     */
    private DocFragmentListener mListener;

    /**
     * Directory names that already have a header in fileList; docSelectionList does the same for
     * document type strings, so a name seen again reuses its header.
     */
    private List<String> selectionList = new ArrayList<>();
    private List<String> docSelectionList = new ArrayList<>();


    public FileFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.moments_filepicker_fragment_photo_picker, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DocFragmentListener, so any other context fails here at attach
        // time, not at the first selection callback.
        if (context instanceof DocFragmentListener) {
            mListener = (DocFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement DocFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment no longer refers to the detached activity.
        mListener = null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // need to have call this method to tell fragment manager that this fragment would like to add
        // some menu items to action bar.
        setHasOptionsMenu(true);
    }


    /**
     * Stores the type as a Parcelable argument, which the fragment manager keeps with the fragment
     * across recreation; getFileType reads it back.
     */
    public static FileFragment newInstance(FileType fileType) {
        FileFragment fileFragment = new FileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FILE_TYPE, fileType);
        fileFragment.setArguments(bundle);
        return fileFragment;
    }


    /**
     * Only fragments created through newInstance carry this argument.
     */
    public FileType getFileType() {
        return getArguments().getParcelable(FILE_TYPE);
    }

    @Override
    public void onItemSelected() {
        // The host hears of the change first; the select-all item is then marked checked only when
        // the selected count equals the item count, e.g. 4 of 4, and otherwise is left as it was.
        mListener.onItemSelected();
        // toggle the action button if everything is selected
        // one by one
        if (fileListAdapter != null && selectAllItem != null
                && fileListAdapter.getItemCount() == fileListAdapter.getSelectedItemCount()) {
            selectAllItem.setIcon(R.drawable.filepicker_ic_select_all);
            selectAllItem.setChecked(true); // means all selected
        }
    }

    /**
     * Expands or collapses one header. Expanding finds the header in fileList by name and inserts
     * its files from selectionMap right after it. Collapsing removes every PickFile belonging to
     * that header and flips the matching Section's flag.
     */
    @Override
    public void itemClicked(Section section, int position) {
        if (!section.isExpanded()) {
            // Children come from selectionMap under the same name updateList gave the header.
            List<BaseFile> baseFiles = selectionMap.get(section.getName());
            for (int i = 0; i < fileList.size(); i++) {
                BaseFile baseFile = fileList.get(i);
                if (baseFile instanceof Section) {
                    if (section.getName().equals(((Section)baseFile).getName())) {
                        // Inserting at i + 1 places the files directly beneath their header; the
                        // break stops at the first header with that name.
                        fileList.addAll(i + 1, baseFiles);
                        ((Section)baseFile).setExpanded(!((Section)baseFile).isExpanded());
                        break;
                    }
                }
            }

        } else {
            // The loop walks a snapshot of fileList, so the removals below do not disturb it, and
            // it runs to the end to reach the matching Section as well.
            for (BaseFile baseFile : fileList) {
                if (baseFile instanceof PickFile) {
                    String fileExtString = FileUtils.getFileExtString(baseFile.getPath());
                    // A document is a child of its extension string's section, any other file of
                    // its directory's section.
                    if (FileUtils.isAllDocumentFile(baseFile.getPath()) ? fileExtString.equals(section.getName()) : ((PickFile) baseFile).getDir().equals(section.getName())) {
                        fileList.remove(baseFile);
                    }
                } else if (baseFile instanceof Section) {
                    if (section.getName().equals(((Section)baseFile).getName())) {
                        ((Section)baseFile).setExpanded(!((Section)baseFile).isExpanded());
                    }
                }
            }
        }
        // One full refresh covers both the added or removed rows and the header's changed expanded
        // state.
        fileListAdapter.notifyDataSetChanged();
    }


    /**
     * Implemented by the host activity; onAttach rejects any context that does not.
     */
    public interface DocFragmentListener {
        void onItemSelected();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list stays hidden until updateList receives at least one file.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the grouped list from a loader result. Without a view it does nothing, and with an
     * empty result it shows only the empty view. Otherwise each file goes to a per-type list or to
     * selectionMap under its directory, and a header is added for each new type string or
     * directory.
     */
    public void updateList(List<PickFile> files) {
        if (getView() == null) {
            return;
        }
        if (files.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        for (int i = 0; i < files.size(); i++) {
            // Files whose type string matches one of the five cases are bucketed by it; any other
            // file falls to default and is grouped by its directory.
            String fileExtStringCurrent = FileUtils.getFileExtString(files.get(i).getPath());
            String dir = files.get(i).getDir();
            switch (fileExtStringCurrent) {
                case "WORD":
                    wordFileList.add(files.get(i));
                    break;
                case "PPT":
                    pptFileList.add(files.get(i));
                    break;
                case "EXCEL":
                    excelFileList.add(files.get(i));
                    break;
                case "PDF":
                    pdfFileList.add(files.get(i));
                    break;
                case "TXT":
                    txtFileList.add(files.get(i));
                    break;
                default:
                    // The directory's list is created on first sight and appended to afterwards.
                    List<BaseFile> baseFiles = selectionMap.get(dir);
                    if (baseFiles == null) {
                        List<BaseFile> temp = new ArrayList<>();
                        temp.add(files.get(i));
                        selectionMap.put(dir, temp);
                    } else {
                        baseFiles.add(files.get(i));
                        selectionMap.put(dir, baseFiles);
                    }
                    break;
            }
            // Document headers are named by type string, other headers by directory; itemClicked
            // uses the same test when deciding which files to remove on collapse.
            if (FileUtils.isAllDocumentFile(files.get(i).getPath())) {
                if (contain(fileExtStringCurrent, docSelectionList)) {
                    fileList.add(files.get(i));
                } else {
                    docSelectionList.add(fileExtStringCurrent);
                    fileList.add(new Section(fileExtStringCurrent));
                    fileList.add(files.get(i));
                }
            } else {
                // The first file always opens a header for its directory.
                if (i == 0) {
                    selectionList.add(dir);
                    fileList.add(new Section(dir));
                    fileList.add(files.get(i));
                } else {
                    // The file joins the list without a new header only when its directory
                    // already has one, whether its files were adjacent or not.
                    if (contain(dir, selectionList)) {
                        fileList.add(files.get(i));
                    } else {
                        selectionList.add(dir);
                        fileList.add(new Section(dir));
                        fileList.add(files.get(i));
                    }
                }
            }

        }
        // Registered after the loop under the same strings the switch matched, so expanding a
        // header named WORD finds the WORD files.
        selectionMap.put("WORD", wordFileList);
        selectionMap.put("PPT", pptFileList);
        selectionMap.put("EXCEL", excelFileList);
        selectionMap.put("PDF", pdfFileList);
        selectionMap.put("TXT", txtFileList);

        // Order matters: initSection leaves only headers, reSortSection orders those headers, and
        // reSortFile orders each header's children before they are ever expanded.
        initSection();
        reSortSection();
        reSortFile();
        // The adapter is created once; later calls hand it the rebuilt fileList and redraw.
        fileListAdapter = (FileListAdapter) recyclerView.getAdapter();
        if (fileListAdapter == null) {
            fileListAdapter = new FileListAdapter(getActivity(), fileList, PickerManager.getInstance().getSelectedFiles(), this, this);
            recyclerView.setAdapter(fileListAdapter);
        } else {
            fileListAdapter.setData(fileList);
            fileListAdapter.notifyDataSetChanged();
        }
        // Re-runs the select-all check and notifies the host, since the item count has just
        // changed.
        onItemSelected();
    }

    /**
     * Sorts every selectionMap list in place with TimeReComparator, so files appear in that order
     * when their header expands.
     */
    private void reSortFile() {
        TimeReComparator timeReComparator = new TimeReComparator();
        for (Map.Entry<String, List<BaseFile>> entry : selectionMap.entrySet()) {
            Collections.sort(entry.getValue(), timeReComparator);
        }

    }

    /**
     * Removes every PickFile from fileList, leaving only Section headers so the list starts fully
     * collapsed; removing inside the loop works because the iterator reads a copy-on-write
     * snapshot.
     */
    private void initSection() {
        for (BaseFile baseFile : fileList) {
            if (baseFile instanceof PickFile) {
                fileList.remove(baseFile);
            }
        }
    }

    /**
     * Sorts a plain ArrayList copy with NameReComparator, then replaces fileList's contents with
     * one clear and one bulk add.
     */
    private void reSortSection() {
        List<BaseFile> temp = new ArrayList<>(fileList);
        Collections.sort(temp, new NameReComparator());
        fileList.clear();
        fileList.addAll(temp);
    }


    /**
     * Creating the options menu and handling the text search
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filepicker_doc_picker_menu, menu);
        // get the select all item as we need to manipulate it when user
        // selects/unselects an item
        selectAllItem = menu.findItem(R.id.action_select);

        // implementing the search
        if (!PickerManager.getInstance().hasSelectAll()) {
            // Reached only when PickerManager does not offer select-all: search is wired up
            // instead, and the select-all item is hidden below.
            MenuItem search = menu.findItem(R.id.search);
            SearchView searchView = (SearchView) search.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView; filtering already
                    // happens on each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering is skipped until updateList has created the adapter.
                    if (fileListAdapter != null)
                        fileListAdapter.getFilter().filter(newText);
                    return true;
                }
            });
            selectAllItem.setVisible(false);
        }
        // give it a platform default implementation as well
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handling the select all event passed from activity-menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // check if user selected 'select all'
        if (item.getItemId() == R.id.action_select) {
            // Before updateList has created the adapter nothing changes, but the menu event is
            // still consumed.
            if (fileListAdapter != null) {
                if (selectAllItem != null) {
                    // The checked flag records the current mode: checked means everything is
                    // selected, so this press clears the adapter and PickerManager; unchecked
                    // selects all rows and registers their paths.
                    if (selectAllItem.isChecked()) {
                        // clear all the previous selected files from the adapter
                        // and clear the all selections from picker manager
                        fileListAdapter.clearSelection();
                        PickerManager.getInstance().clearSelections();
                        selectAllItem.setIcon(R.drawable.filepicker_ic_deselect_all);
                    } else {
                        // select all the currently shown files
                        // and put all the selectable items to picker manager
                        fileListAdapter.selectAll();
                        PickerManager.getInstance()
                                .add(fileListAdapter.getSelectedPaths(), 2);
                        selectAllItem.setIcon(R.drawable.filepicker_ic_select_all);
                    }
                }
                // toggle the boolean
                selectAllItem.setChecked(!selectAllItem.isChecked());
                // The host is notified after either branch.
                mListener.onItemSelected();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Linear equality search over the names; an empty list gives false.
     */
    private boolean contain(String selection, List<String> selections) {
        for (String fileExt : selections) {
            if (fileExt.equals(selection)) {
                return true;
            }
        }
        return false;
    }


}
