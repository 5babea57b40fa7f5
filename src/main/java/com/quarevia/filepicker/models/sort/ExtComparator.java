/*
 * Orders PickFile objects by document type, by media type, or by directory. Each file's type comes
 * from FileUtils.getFileType on its path. Among documents the order is PPT, WORD, EXCEL, PDF, TXT,
 * and VOICE ranks before VIDEO. A left-hand document or media file compared with a file outside
 * its own group gives 0. When the left file has any other type, the pair is ordered by directory
 * string.
 */
package com.quarevia.filepicker.models.sort;

import com.quarevia.filepicker.FilePickerConst;
import com.quarevia.filepicker.models.PickFile;
import com.quarevia.filepicker.utils.FileUtils;

import java.util.Comparator;

/**
 * Compares extension of files
 */
public class ExtComparator implements Comparator<PickFile> {

    /**
     * Protected, so instances are created from within the package, as SortingTypes does.
     */
    protected ExtComparator() {
    }

    @Override
    public int compare(PickFile o1, PickFile o2) {
        // Directories are read on every call but used only by the default branch, for left-hand
        // types outside the listed ones.
        String dir1 = o1.getDir();
        String dir2 = o2.getDir();
        FilePickerConst.FILE_TYPE fileType1 = FileUtils.getFileType(o1.getPath());
        FilePickerConst.FILE_TYPE fileType2 = FileUtils.getFileType(o2.getPath());
        // Each inner switch returns on every path, so no case falls through to the next. Example:
        // WORD against PDF returns -1 and PDF against WORD returns 1, so sorting a WORD, a TXT and
        // a PPT file ascending gives PPT, WORD, TXT.
        switch (fileType1){
            case WORD:
                switch (fileType2){
                    case WORD:
                        return 0;
                    case EXCEL:
                        return -1;
                    case PDF:
                        return -1;
                    // PPT sorts ahead of every other document type, WORD included.
                    case PPT:
                        return 1;
                    case TXT:
                        return -1;
                        default:
                            return 0;
                }
            case EXCEL:
                switch (fileType2){
                    case WORD:
                        return 1;
                    case EXCEL:
                        return 0;
                    case PDF:
                        return -1;
                    case PPT:
                        return 1;
                    case TXT:
                        return -1;
                    default:
                        return 0;
                }
            case PDF:
                switch (fileType2){
                    case WORD:
                        return 1;
                    case EXCEL:
                        return 1;
                    case PDF:
                        return 0;
                    case PPT:
                        return 1;
                    case TXT:
                        return -1;
                    default:
                        return 0;
                }
            case PPT:
                switch (fileType2) {
                    case WORD:
                        return -1;
                    case EXCEL:
                        return -1;
                    case PDF:
                        return -1;
                    case PPT:
                        return 0;
                    case TXT:
                        return -1;
                    default:
                        return 0;
                }
            case TXT:
                switch (fileType2) {
                    case WORD:
                        return 1;
                    case EXCEL:
                        return 1;
                    case PDF:
                        return 1;
                    case PPT:
                        return 1;
                    case TXT:
                        return 0;
                    default:
                        return 0;
                }
            // Video and voice files rank only against each other, with VOICE first; any other
            // pairing gives 0.
            case VIDEO:
                switch (fileType2) {
                    case VIDEO:
                        return 0;
                    case VOICE:
                        return 1;
                    default:
                        return 0;
                }
            case VOICE:
                switch (fileType2) {
                    case VIDEO:
                        return -1;
                    case VOICE:
                        return 0;
                    default:
                        return 0;
                }
                // Taken when the left file's type is none of the cases above, whatever the right
                // file's type; e.g. directories a and b give a negative result.
                default:
                    // Other types compare equal only when their directories match, else by directory.
                    if (dir1.equals(dir2)) {
                        return 0;
                    }
                    return dir1.compareTo(dir2);
        }
    }
}
