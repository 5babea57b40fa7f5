/*
 * Abstract fragment base that holds the argument key under which FileFragment stores its file
 * type.
 */
package com.quarevia.filepicker.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {



    public static final String FILE_TYPE = "FILE_TYPE";

}
