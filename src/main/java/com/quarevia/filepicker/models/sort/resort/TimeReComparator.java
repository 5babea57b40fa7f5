/*
 * Compares file rows by date added, so a sort lists the newest first.
 */
package com.quarevia.filepicker.models.sort.resort;

import com.quarevia.filepicker.models.BaseFile;
import com.quarevia.filepicker.models.PickFile;

import java.util.Comparator;

/**
 * Orders files newest first by the date they were added.
 */
public class TimeReComparator implements Comparator<BaseFile> {

    @Override
    public int compare(BaseFile o1, BaseFile o2) {
        long time1 = ((PickFile) o1).getAddDate();
        long time2 = ((PickFile) o2).getAddDate();
        // Both sides are cast to PickFile. Comparing rather than subtracting keeps the sign right
        // for any two longs; T+7 sorts before T+6.
        return time1 > time2 ? -1 : (time1 == time2 ? 0 : 1);
    }
}
