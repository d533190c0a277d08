package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Imports a downloaded album into the database and reads the record files (images, events).
 *
 * The album file (served as "&lt;book name&gt;.sox", read here while it carries the ".xml"
 * extension) looks like:
 * <pre>
 * &lt;album name="Demo Album" author="..." version="0"&gt;
 *     &lt;intro&gt;...&lt;/intro&gt;
 *     &lt;chapter name="..." length="00:05" file="demo_chapter_1" info="..."/&gt;
 * &lt;/album&gt;
 * </pre>
 * version is the app version of the book and its chapters (0 demo, 1 full); file is the track's
 * file name without its extension.
 */
public class ActivityBinder {

    public Context context;

    public ActivityBinder(Context context) {
        this.context = context;
    }

    /**
     * Reads a file of records: each recordTag element is one record, the texts of its child
     * elements the record's fields by element name (the images and events files).
     */
    public static ArrayList<Map<String, String>> readRecords(InputStream input, String recordTag) throws XmlPullParserException, IOException {
        ArrayList<Map<String, String>> records = new ArrayList<Map<String, String>>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, null);

        Map<String, String> fields = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG) {
                if (recordTag.equals(parser.getName())) {
                    fields = new HashMap<String, String>();
                } else if (fields != null) {
                    fields.put(parser.getName(), parser.nextText().trim());
                }
            } else if (type == XmlPullParser.END_TAG && recordTag.equals(parser.getName()) && fields != null) {
                records.add(fields);
                fields = null;
            }
        }
        return records;
    }

    /**
     * Reads the album file in the book's folder and inserts the book (when it is not stored yet)
     * and each chapter not stored yet, as not downloaded (status 0).
     */
    public boolean bindBook(Context context, String albumName) {
        File bookDir = context.getExternalFilesDir(".system data/SO/android/secured/" + albumName);
        File albumFile = new File(bookDir.getAbsolutePath() + "/" + albumName + AppConstants.Extensions.unpacked);
        String bookName = null;
        String author = null;
        String intro = null;
        int version = 0;
        ArrayList<String[]> chapters = new ArrayList<String[]>();
        try {
            InputStream in = new FileInputStream(albumFile);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("album")) {
                            bookName = parser.getAttributeValue(null, "name");
                            author = parser.getAttributeValue(null, "author");
                            version = Integer.parseInt(parser.getAttributeValue(null, "version"));
                        } else if (parser.getName().equals("intro")) {
                            intro = parser.nextText();
                        } else if (parser.getName().equals("chapter")) {
                            chapters.add(new String[]{
                                    parser.getAttributeValue(null, "name"),
                                    parser.getAttributeValue(null, "length"),
                                    parser.getAttributeValue(null, "file"),
                                    parser.getAttributeValue(null, "info")});
                        }
                    }
                    event = parser.next();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("ActivityBinder", "Album file not read: " + e.getMessage());
            return false;
        }
        if (bookName == null) {
            return false;
        }

        AudioBookDbHelper db = new AudioBookDbHelper(context);
        if (!db.bookExists(bookName)) {
            db.insertBook(bookName, author, null, intro, version);
        }
        for (String[] chapter : chapters) {
            if (!db.chapterExists(chapter[0], version)) {
                db.insertChapter(chapter[0], bookName, chapter[1], chapter[2], 0, chapter[3], version);
            }
        }
        return true;
    }
}
