package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Keys and values that must meet literals other screens send or read. */
public class AppConstantsTest {

    @Test
    public void constantsMeetTheLiteralsOfTheirIntentFlows() {
        // AppVersionActivity opens the chapter list with "appVersion" and "callingActivity"
        assertEquals("appVersion", AppConstants.ExtraKeys.BOOK_TYPE);
        assertEquals("callingActivity", AppConstants.ExtraKeys.SOURCE);
        // the player opens the lists with this caller, which they compare
        assertEquals("MusicPlayerActivity-Menu", AppConstants.ExtraKeys.SOURCE_FOR_RESULT);
        // DownloadManagerActivity packs back with ".xml" -> ".sox"; the player plays "<file>.sof"
        assertEquals(".xml", AppConstants.Track.XML_EXT);
        assertEquals(".sox", AppConstants.Extensions.packed);
        assertEquals(".sof", AppConstants.FileExtension.MP3);
        // AppVersionActivity sends the download mode as "downloadMode"; MainActivity reads it as action
        assertEquals("downloadMode", AppConstants.ExtraKeys.action);
    }
}
