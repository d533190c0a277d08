/*
 * Checks that StorageChecker.convertFile renames only the files with the given extension inside a
 * folder, and returns false for a path that does not exist.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The unpack/pack step of a downloaded book's folder. */
public class StorageCheckerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void convertFileRenamesOnlyTheGivenExtension() throws Exception {
        File book = folder.newFolder("Full Album");
        new File(book, "Full Album.sox").createNewFile();
        new File(book, "full_chapter_1.sof").createNewFile();
        StorageChecker checker = new StorageChecker();

        // The .sox file becomes .xml, while the .sof chapter keeps its name.
        assertTrue(checker.convertFile(book, ".sox", ".xml"));
        String[] names = book.list();
        // File.list gives no fixed order, so the names are sorted before comparing.
        Arrays.sort(names);
        assertArrayEquals(new String[]{"Full Album.xml", "full_chapter_1.sof"}, names);

        assertFalse(checker.convertFile(new File(book, "missing"), ".xml", ".sox"));
    }
}
