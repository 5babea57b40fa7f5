/*
 * Checks with JUnit that each SortingTypes comparator puts PickFile titles in the expected order,
 * and that FileUtils maps a path to a file kind and a byte count to size text. The helper sorted
 * builds one PickFile per path, sorts the list with the given type's comparator and returns the
 * titles in their new order. Each test compares that list, or a single FileUtils result, with a
 * fixed expectation.
 */
package com.quarevia.filepicker;

import static org.junit.Assert.*;

import com.quarevia.filepicker.FilePickerConst.FILE_TYPE;
import com.quarevia.filepicker.models.PickFile;
import com.quarevia.filepicker.models.sort.SortingTypes;
import com.quarevia.filepicker.utils.FileUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortingAndFileKindsTest {

    private static List<String> sorted(SortingTypes type, String... paths) {
        List<PickFile> files = new ArrayList<>();
        for (String path : paths) {
            // Only the path differs between files, so the comparators can order them by path
            // alone; the expectations show that the title is the last path segment, e.g.
            // "/d/n.txt" gives "n.txt".
            files.add(new PickFile(path, "1", 0, null));
        }
        files.sort(type.getComparator());
        List<String> titles = new ArrayList<>();
        for (PickFile file : files) {
            titles.add(file.getTitle());
        }
        return titles;
    }

    @Test
    public void extPutsDocumentsInKindOrderAndNameIgnoresCase() {
        // pptx comes before docx here, so ext does not order extensions alphabetically but ranks
        // documents by kind.
        assertEquals(Arrays.asList("s.pptx", "r.docx", "t.xlsx", "p.pdf", "n.txt"),
                sorted(SortingTypes.ext, "/d/n.txt", "/d/p.pdf", "/d/r.docx", "/d/t.xlsx", "/d/s.pptx"));
        // "B.doc" lands between "a.pdf" and "c.txt", so name ignores case; a case-sensitive
        // compare would put it first, since capital letters sort before small ones.
        assertEquals(Arrays.asList("a.pdf", "B.doc", "c.txt"), sorted(SortingTypes.name, "/d/c.txt", "/d/B.doc", "/d/a.pdf"));
        assertNull(SortingTypes.none.getComparator());
    }

    @Test
    public void extPutsVoiceBeforeVideoAndOtherFilesInFolderOrder() {
        assertEquals(Arrays.asList("v.amr", "m.mp4"), sorted(SortingTypes.ext, "/d/m.mp4", "/d/v.amr"));
        assertEquals(Arrays.asList("v.amr", "m.mp4"), sorted(SortingTypes.ext, "/d/v.amr", "/d/m.mp4"));
        // Both zips share an extension, so the parent folder decides the order: /a comes before /b
        // whichever file is given first.
        assertEquals(Arrays.asList("x.zip", "y.zip"), sorted(SortingTypes.ext, "/b/y.zip", "/a/x.zip"));
        assertEquals(Arrays.asList("x.zip", "y.zip"), sorted(SortingTypes.ext, "/a/x.zip", "/b/y.zip"));
    }

    @Test
    public void fileKindsComeFromTheExtensionIgnoringCase() {
        assertEquals(FILE_TYPE.WORD, FileUtils.getFileType("/d/Report.DOCX"));
        assertEquals(FILE_TYPE.IMAGE, FileUtils.getFileType("/d/photo.jpeg"));
        // A zip and a name with no extension both come back as UNKNOWN rather than failing.
        assertEquals(FILE_TYPE.UNKNOWN, FileUtils.getFileType("/d/pack.zip"));
        assertEquals(FILE_TYPE.UNKNOWN, FileUtils.getFileType("/d/README"));
        assertTrue(FileUtils.isAllDocumentFile("/d/notes.txt"));
        assertFalse(FileUtils.isAllDocumentFile("/d/song.mp3"));
    }

    @Test
    public void sizeTextUsesBytesKilobytesAndMegabytes() {
        assertEquals("512 B", FileUtils.getSizeString(512));
        // 1536 is 1.5 × 1024, so the KB step divides by 1024 and shows one decimal, while 512
        // stays in whole bytes.
        assertEquals("1.5 KB", FileUtils.getSizeString(1536));
        assertEquals("2.0 MB", FileUtils.getSizeString(2 * 1024 * 1024));
    }
}
