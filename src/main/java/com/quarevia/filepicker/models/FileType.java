/*
 * A parcelable kind of file. FilePickerBuilder makes it and passes it to the picker in the Intent,
 * and its extensions drive DocScannerTask's query. It has no equals or hashCode, so maps keyed by
 * it match only the same object, and one rebuilt from a Parcel is a new object.
 */
package com.quarevia.filepicker.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarevia.filepicker.R;
import com.quarevia.filepicker.utils.FileUtils;

/**
 * A kind of file the picker lists: a title and the extensions that belong to it.
 */
public class FileType implements Parcelable {

    public final String title;
    /**
     * The array is stored as given.
     */
    public final String[] extensions;

    public FileType(String title, String[] extensions) {
        this.title = title;
        this.extensions = extensions;
    }

    /**
     * The icon of the path's FILE_TYPE.
     */
    public int getDrawable(String path) {
        // The icon follows FileUtils' kind for the path's extension, not this type's own list. So
        // "pack.zip" under the picker's common type gets the unknown icon.
        switch (FileUtils.getFileType(path)) {
            case IMAGE:
                return R.drawable.filepicker_icon_file_image;
            case VIDEO:
                return R.drawable.filepicker_icon_file_video;
            case VOICE:
                return R.drawable.filepicker_icon_file_voice;
            case WORD:
                return R.drawable.filepicker_icon_file_word;
            case EXCEL:
                return R.drawable.filepicker_icon_file_excel;
            case PPT:
                return R.drawable.filepicker_icon_file_ppt;
            case PDF:
                return R.drawable.filepicker_icon_file_pdf;
            case TXT:
                return R.drawable.filepicker_icon_file_txt;
            default:
                return R.drawable.filepicker_icon_file_unknown;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order that createFromParcel reads it back, so the two must change
        // together.
        dest.writeString(title);
        dest.writeStringArray(extensions);
    }

    public static final Creator<FileType> CREATOR = new Creator<FileType>() {
        @Override
        public FileType createFromParcel(Parcel in) {
            return new FileType(in.readString(), in.createStringArray());
        }

        @Override
        public FileType[] newArray(int size) {
            return new FileType[size];
        }
    };
}
