package unnamed;

/**
 * Keys, marker values, file extensions and labels shared by the screens.
 */
public final class AppConstants {

    // Download mode flags of DownloadManagerActivity
    public static boolean albumMode = false;
    public static boolean trackMode = false;
    // Set when the app is exiting
    public static boolean exiting = false;

    // Remote config keys, also used as preference keys
    public static final String useTabLayout = "use_tab_layout";
    public static final String demoVersionKey = "demo_version";
    public static final String fullVersionKey = "full_version";
    public static final String otherVersionKey = "other_version";
    public static final String IMAGES_XML_KEY = "images_xml_version";
    public static final String IMAGES_ENABLED_KEY = "images_enabled";

    private AppConstants() {
    }

    /**
     * Intent extra keys and the marker values sent under them.
     */
    public static final class ExtraKeys {

        // The calling screen. PurchaseActivity and AppVersionActivity read the literal
        // "callingActivity"; every sender key joins it.
        public static final String callingActivity = "callingActivity";
        public static final String activityTag = callingActivity;
        public static final String SOURCE = callingActivity;
        public static final String CALLER = callingActivity;
        public static final String EXTRA_SENDING_ACTIVITY = callingActivity;
        public static final String sourceKey = callingActivity;

        // Book type (0 demo, 1 full). AppVersionActivity sends it under the literal "appVersion".
        public static final String appVersion = "appVersion";
        public static final String bookType = appVersion;
        public static final String BOOK_TYPE = appVersion;

        // Book name; the bookmark branch of the player reads it as P_BOOKNAME.
        public static final String BOOKNAME = "BOOKNAME";
        public static final String bookName = BOOKNAME;
        public static final String BOOK_NAME = BOOKNAME;
        public static final String CHAPTER_TITLE = BOOKNAME;
        public static final String bookFileKey = BOOKNAME;
        public static final String P_BOOKNAME = BOOKNAME;

        // Chapter index of the player
        public static final String SELECTED_CHAPTERS = "SELECTED_CHAPTERS";
        public static final String CHAPTER_POSITION = SELECTED_CHAPTERS;
        public static final String trackIndexKey = SELECTED_CHAPTERS;

        // Playlist position sent by the player to the chapter list
        public static final String PLAYLISTPOSITION = "PLAYING_INDEX";

        // Bookmark picked in the bookmark list
        public static final String CHAPTER_NAME = "CHAPTER_NAME";
        public static final String BOOKMARK_TIME = "BOOKMARK_TIME";

        // Highlight range picked in the highlight list
        public static final String HIGHLIGHT_START = "HIGHLIGHT_START";
        public static final String HIGHLIGHT_END = "HIGHLIGHT_END";

        public static final String IS_CONTINUE = "IS_CONTINUE";

        public static final String SINGLE_TRACK = "CHAPTER_LOCK_STATUS";

        // AppVersionActivity sends the download mode under the literal "downloadMode".
        public static final String action = "downloadMode";

        public static final String ABS_PATH = "ABS_PATH";
        public static final String LAST_PLAYED_TIME = "LAST_PLAYED_TIME";
        public static final String TRACK_TITLE = "TRACK_TITLE";
        public static final String TRACK_DETAILS = "TRACK_DETAILS";
        public static final String KEY_TRACK_NAME = "KEY_TRACK_NAME";
        public static final String KEY_TRACK_PATH = "KEY_TRACK_PATH";
        public static final String chapterName = "chapterName";
        public static final String chapterPath = "chapterPath";
        public static final String chapterKey = "chapterKey";
        public static final String highlightIdKey = "highlightIdKey";
        public static final String LOCK_STATUS = "LOCK_STATUS";
        public static final String ITEM_POSITION = "ITEM_POSITION";
        public static final String fromNotification = "fromNotification";
        public static final String HIGHLIGHTING = "HIGHLIGHTING";
        public static final String HIGHLIGHTER_START = "HIGHLIGHTER_START";

        // Marker values compared with the calling screen
        public static final String MUSIC_PLAYER_ACTIVITY = "MusicPlayerActivity";
        public static final String musicPlayerTag = MUSIC_PLAYER_ACTIVITY;
        public static final String SOURCE_NOW_PLAYING = MUSIC_PLAYER_ACTIVITY;
        public static final String EXTRA_SENDING_ACTIVITY_COMMON = MUSIC_PLAYER_ACTIVITY;
        // What MusicPlayerActivity sends when it opens a list for a result
        public static final String SOURCE_FOR_RESULT = "MusicPlayerActivity-Menu";
        public static final String BOOKMARK = "BookmarkListActivity-Menu";
        public static final String HIGHLIGHT_LAUNCHER = "HighlightListActivity";
        // What DownloadManagerActivity sends with the chapter index and album name
        public static final String CHAPTERLIST_LAUNCHER_INTENT = "DownloadManagerActivity";
        public static final String EXTRA_SENDING_ACTIVITY_HISTORY = "HistoryActivity";

        private ExtraKeys() {
        }
    }

    /**
     * Extra keys and tags of DownloadManagerActivity.
     */
    public static final class EXTRA_KEY {
        public static final String CALLER = ExtraKeys.callingActivity;
        public static final String ALBUM_TYPE = ExtraKeys.appVersion;
        public static final String ALBUM_NAME = ExtraKeys.BOOKNAME;
        // DownloadManagerNewActivity reads the literal "keepActivityOpen".
        public static final String KEEP_OPEN = "keepActivityOpen";
        public static final String MAIN_ACTIVITY_TAG = "MainActivity-Download";
        public static final String ALBUM_DOWNLOAD_TAG = "AlbumDownloadActivity";

        private EXTRA_KEY() {
        }
    }

    public static final class Extensions {
        public static final String packed = ".sox";
        public static final String unpacked = ".xml";

        private Extensions() {
        }
    }

    public static final class Labels {
        public static final String demo = "Demo";
        public static final String replace = "Replace";
        public static final String update = "Update";

        private Labels() {
        }
    }

    public static final class Track {
        public static final String SOX_EXT = Extensions.packed;
        public static final String XML_EXT = Extensions.unpacked;
        // Tracks are stored and played as .sof
        public static final String TRACK_EXT = ".sof";
        public static final String TRACK_EXT_ALT = ".mp3";

        private Track() {
        }
    }

    public static final class FileExtension {
        public static final String MP3 = Track.TRACK_EXT;

        private FileExtension() {
        }
    }

    public static final class Album {
        public static final String UPDATE_MODE = "Update";

        private Album() {
        }
    }

    public static final class Books {
        public static final String DEFAULT_BOOK = "Demo Album";

        private Books() {
        }
    }

    public static final class BookTypes {
        public static final String PAID = "Full Album";

        private BookTypes() {
        }
    }
}
