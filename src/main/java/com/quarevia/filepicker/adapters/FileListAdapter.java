/*
 * Drives a RecyclerView list that mixes section headers (Section) with file rows (PickFile),
 * picking each row's layout from the element's class. File rows show a thumbnail or type icon, the
 * name, the on-disk size, the added time and the selection state, while header rows show a name
 * and an expanded toggle and pass clicks to ItemClickListener. Clicks on a file row or its
 * checkbox go through onItemClicked, which checks the file against PickerManager's limits before
 * adding or removing its path there and then notifying FileAdapterListener. getFilter swaps the
 * shown list for a title-matched subset, so every position refers to mFilteredList rather than the
 * superclass items.
 */
package com.quarevia.filepicker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.quarevia.filepicker.FilePickerConst;
import com.quarevia.filepicker.PickerManager;
import com.quarevia.filepicker.R;
import com.quarevia.filepicker.models.BaseFile;
import com.quarevia.filepicker.models.PickFile;
import com.quarevia.filepicker.selection.ItemClickListener;
import com.quarevia.filepicker.selection.Section;
import com.quarevia.filepicker.utils.DensityUtil;
import com.quarevia.filepicker.utils.FileUtils;
import com.xdja.baselibrary.widget.SmoothCheckBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileListAdapter extends SelectableAdapter<FileListAdapter.FileViewHolder, BaseFile> implements Filterable {

    /**
     * Layout resource ids double as view types, so onCreateViewHolder can inflate the viewType
     * value directly and FileViewHolder can branch on it.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.moments_filepicker_item_selection_layout;
    private static final int VIEW_TYPE_ITEM = R.layout.moments_filepicker_item_doc_layout;

    /**
     * Rows currently shown. It starts as the same list given to the superclass, and publishResults
     * later replaces it with either getItems() or a new filtered ArrayList.
     */
    private List<BaseFile> mFilteredList;
    private final FileAdapterListener mListener;
    private final ItemClickListener mItemClickListener;
    private final Context context;


    /**
     * One list serves as both the superclass item source and the initial display list, so the
     * adapter starts unfiltered.
     */
    public FileListAdapter(Context context, CopyOnWriteArrayList<BaseFile> list, List<String> paths, FileAdapterListener listener, ItemClickListener itemClickListener) {
        super(list, paths);
        this.mFilteredList = list;
        this.context = context;
        mListener = listener;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new FileViewHolder(view, viewType);
    }

    /**
     * The position must lie within mFilteredList; any Section instance is drawn as a header.
     */
    private boolean isSection(int position) {
        return mFilteredList.get(position) instanceof Section;
    }

    @Override
    public int getItemViewType(int position) {
        if (isSection(position)) {
            return VIEW_TYPE_SECTION;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // The holder's viewType was fixed when it was created from getItemViewType, so it tells
        // which set of views is non-null.
        if (holder.viewType == VIEW_TYPE_ITEM) {
            final PickFile pickFile = (PickFile) mFilteredList.get(position);
            // The type icon serves as the placeholder and error image for thumbnails, and as the
            // image itself for other files.
            int resIcon = pickFile.getFileType().getDrawable(pickFile.getPath());
            // Images and videos load the file as a 40dp square center-cropped bitmap, falling back
            // to the icon, while any other type loads only the icon.
            if (FileUtils.getFileType(pickFile.getPath()) == FilePickerConst.FILE_TYPE.IMAGE || FileUtils.getFileType(pickFile.getPath()) == FilePickerConst.FILE_TYPE.VIDEO) {
                Glide.with(context).load(pickFile.getPath()).asBitmap().placeholder(resIcon).error(resIcon).override(DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40)).centerCrop().into(holder.imageView);
            } else {
                Glide.with(context).load(resIcon).centerCrop().override(DensityUtil.dip2px(context,40), DensityUtil.dip2px(context,40)).into(holder.imageView);
            }
            // The text label appears only when the icon is the unknown-file one, so the user still
            // sees the type title.
            if (resIcon == R.drawable.filepicker_icon_file_unknown) {
                holder.fileTypeTv.setVisibility(View.VISIBLE);
                holder.fileTypeTv.setText(pickFile.getFileType().title);
            } else {
                holder.fileTypeTv.setVisibility(View.GONE);
            }
            holder.fileNameTextView.setText(pickFile.getTitle());
            // Size is read from the file on disk here, whereas onItemClicked checks
            // pickFile.getSize().
            holder.fileSizeTextView.setText(FileUtils.getSizeString(FileUtils.getFileSize(pickFile.getPath())));

            // getAddDate counts seconds and formatting needs milliseconds, e.g. 1500000000 becomes
            // 1500000000000; the 1000L keeps the product a long.
            long addedMillis = pickFile.getAddDate() * 1000L;
            // SimpleDateFormat uses the device's default time zone, so the same added time can
            // show differently across zones.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(addedMillis);
            holder.fileAddDateTextView.setText(date);


            // Clicks on the row and on the checkbox go down the same path, so either one toggles
            // the selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(pickFile, holder);
                }
            });
            // A recycled holder still carries the listener bound to its previous file; clearing it
            // first keeps the setChecked below from toggling selection for the wrong item.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(pickFile, holder);
                }
            });
            // The checkbox is shown only for selected files, and selected rows also get the gray
            // background.
            holder.checkBox.setChecked(isSelected(pickFile));
            holder.itemView.setBackgroundResource(isSelected(pickFile) ? R.color.bg_gray : android.R.color.white);
            holder.checkBox.setVisibility(isSelected(pickFile) ? View.VISIBLE : View.GONE);
            // The listener is attached after the bound state is set, so it reacts only to later
            // changes such as the flip in onItemClicked, keeping the superclass selection and the
            // background in step.
            holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    toggleSelection(pickFile);
                    holder.itemView.setBackgroundResource(isChecked ? R.color.bg_gray : android.R.color.white);
                }
            });
            // The video overlay is toggled both ways because holders are reused between rows.
            if (FileUtils.getFileType(pickFile.getPath()) == FilePickerConst.FILE_TYPE.VIDEO) {
                holder.videoPrev.setVisibility(View.VISIBLE);
            } else {
                holder.videoPrev.setVisibility(View.GONE);
            }
        } else if (holder.viewType == VIEW_TYPE_SECTION) {
            // A header in the last position shows line2 instead of line1.
            if (position == mFilteredList.size() - 1) {
                holder.line2.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.GONE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }
            final Section section = (Section) mFilteredList.get(position);
            holder.sectionTextView.setText(section.getName());
            holder.llSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time and sent along with the section.
                    mItemClickListener.itemClicked(section, position);
                }
            });
            // The toggle only mirrors isExpanded; the header click is handled by llSection.
            holder.sectionToggleButton.setChecked(section.isExpanded);
        }
    }

    /**
     * The checks run in order (missing file, over size limit, empty file), and each failure
     * returns before PickerManager or the listener is touched.
     */
    private void onItemClicked(final PickFile pickFile, FileViewHolder holder) {
        if (!FileUtils.isFileExist(pickFile.getPath())) {
            Toast.makeText(context, R.string.file_delete, Toast.LENGTH_SHORT).show();
            holder.checkBox.setChecked(false);
            return;
        } else if(Integer.valueOf(pickFile.getSize()) > PickerManager.getInstance().getMaxFileSize()) {
            Toast.makeText(context, "只能选择" + PickerManager.getInstance().getMaxFileSizeMB() + "M以内的文件",   Toast.LENGTH_SHORT).show();
            return;
        }else if(Integer.valueOf(pickFile.getSize()) == 0){
            Toast.makeText(context, "不能选择空白文件",   Toast.LENGTH_SHORT).show();
            return;
        }
        // With a single allowed choice the path is always added, and the checkbox is not flipped
        // here.
        if (PickerManager.getInstance().getMaxCount() == 1) {
            PickerManager.getInstance().add(pickFile.getPath(), 2);
        } else {
            // The checkbox state stands for the current selection: a checked box removes the path
            // and is flipped off and hidden.
            if (holder.checkBox.isChecked()) {
                PickerManager.getInstance().remove(pickFile.getPath(), 2);
                holder.checkBox.setChecked(!holder.checkBox.isChecked(), true);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                // An unchecked box adds the path only while PickerManager allows more; otherwise a
                // toast names the maximum and the box stays as it is.
                if (PickerManager.getInstance().shouldAdd()) {
                    PickerManager.getInstance().add(pickFile.getPath(), 2);
                    holder.checkBox.setChecked(!holder.checkBox.isChecked(), true);
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, "最多选择" + PickerManager.getInstance().getMaxCount() + "个文件", Toast.LENGTH_SHORT).show();
                }
            }

        }
        // The listener also runs when the maximum-count toast is shown, since only the early
        // returns above skip it.
        if (mListener != null) {
            mListener.onItemSelected();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs off the main thread, so the shown list is left alone until publishResults.
                FilterResults filterResults = new FilterResults();
                // An empty query brings back the full getItems() list, headers included.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    filterResults.values = getItems();
                } else {
                    ArrayList<BaseFile> filteredList = new ArrayList<>();
                    for (BaseFile baseFile : getItems()) {
                        // Headers have no title to match; only file rows are filtered.
                        if (baseFile instanceof Section) {
                            continue;
                        }
                        PickFile pickFile = (PickFile) baseFile;
                        // The match is a case-insensitive substring test, so the query "Rep"
                        // matches the title "report.pdf". Filtered results hold no headers and so
                        // form a flat list.
                        if (pickFile.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(pickFile);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This replaces the shown list wholesale, so every position changes and a full
                // refresh is needed.
                mFilteredList = (List<BaseFile>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the views of only one layout, chosen by viewType; the fields that belong to the other
     * layout stay null.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {

        int viewType;
        SmoothCheckBox checkBox;
        RelativeLayout doc_layout;
        ImageView imageView;

        TextView fileNameTextView;
        TextView fileTypeTv;
        TextView fileSizeTextView;
        TextView sectionTextView;
        ImageView videoPrev;
        TextView fileAddDateTextView;
        ToggleButton sectionToggleButton;
        RelativeLayout llSection;
        View line1;
        View line2;

        public FileViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // This branch has to match the layout inflated for the same viewType, or findViewById
            // returns null.
            if (viewType == VIEW_TYPE_ITEM) {
                checkBox = itemView.findViewById(R.id.checkbox);
                doc_layout = itemView.findViewById(R.id.doc_layout);
                imageView = itemView.findViewById(R.id.file_iv);
                videoPrev = itemView.findViewById(R.id.file_video_prev);
                fileNameTextView = itemView.findViewById(R.id.file_name_tv);
                fileTypeTv = itemView.findViewById(R.id.file_type_tv);
                fileSizeTextView = itemView.findViewById(R.id.file_size_tv);
                fileAddDateTextView = itemView.findViewById(R.id.file_date_tv);
            } else {
                sectionTextView = itemView.findViewById(R.id.tv_selection_name);
                llSection = itemView.findViewById(R.id.ll_section);
                sectionToggleButton = itemView.findViewById(R.id.toggle_button_section);
                line1 = itemView.findViewById(R.id.line1);
                line2 = itemView.findViewById(R.id.line2);
            }
        }
    }
}
