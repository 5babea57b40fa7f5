/*
 * Holds the result key and the kinds that FileUtils sorts files into.
 */
package com.quarevia.filepicker;

/**
 * Constants shared by the picker and its callers.
 */
public class FilePickerConst {

    /**
     * Key of the chosen paths, a String ArrayList, in the data returned to the caller.
     */
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    /**
     * The kinds FileUtils maps extensions to; UNKNOWN covers every other extension.
     */
    public enum FILE_TYPE {
        IMAGE, VIDEO, VOICE, WORD, EXCEL, PPT, PDF, TXT, UNKNOWN
    }
}
