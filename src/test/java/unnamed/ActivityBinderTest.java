/*
 * Imports the same album twice through ActivityBinder and checks the database after each import.
 * The stub album XML is written under the external files path that bindBook reads, then bound.
 * Chapter 1 is marked up to date, and the file is rewritten with one more chapter. A second bind
 * must add only that chapter and keep chapter 1's stored status. A name with no file written must
 * make bindBook return false.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album import the home screen's "update" rests on: a second import adds only new chapters. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBinderTest {

    @Test
    public void reimportAddsNewChaptersAndKeepsStoredOnes() throws Exception {
        AppTestSupport.deviceReady();
        Context context = RuntimeEnvironment.getApplication();
        File album = new File(context.getExternalFilesDir(".system data/SO/android/secured/Full Album"),
                "Full Album.xml");
        // Reads the stub as UTF-8 text so a chapter element can be spliced in later with a plain
        // string replace.
        String xml = new String(Files.readAllBytes(Paths.get("stubs/server/full/Full Album.sox")), UTF_8);
        Files.write(album.toPath(), xml.getBytes(UTF_8));
        ActivityBinder binder = new ActivityBinder(context);
        assertTrue(binder.bindBook(context, "Full Album"));
        AudioBookDbHelper db = new AudioBookDbHelper(context);
        assertEquals("Example Labs", db.getBook("Full Album").getAuthor());
        // Gives chapter 1 status 1, which must still be there after the rebind.
        db.markChapterUpToDate("Chapter 1", "Full Album");

        // Inserting just before the closing album tag keeps the XML whole and puts the new chapter
        // fourth, at index 3.
        Files.write(album.toPath(), xml.replace("</album>",
                "<chapter name=\"Chapter 4\" length=\"00:01\" file=\"full_chapter_4\" info=\"New.\"/></album>")
                .getBytes(UTF_8));
        assertTrue(binder.bindBook(context, "Full Album"));
        Chapter[] chapters = db.getChaptersByBook("Full Album");
        assertEquals(4, chapters.length);
        assertEquals(1, chapters[0].getStatus());
        assertEquals("full_chapter_4", chapters[3].getFileName());
        assertEquals(0, chapters[3].getStatus());

        // no album file: nothing to open
        assertFalse(binder.bindBook(context, "Demo Album"));
    }
}
