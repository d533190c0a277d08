/*
 * Stores an audiobook app's local data in SQLite: books, their chapters, bookmarks, highlights,
 * events, in-app purchase flags and timed chapter images. SQLiteOpenHelper builds the seven tables
 * on first open and rebuilds them on upgrade. Nearly every other method opens a handle, runs one
 * query, insert, update or delete, and closes the handle before it returns, so callers never hold
 * a database open themselves. Chapters, bookmarks and highlights link to books by numeric id,
 * while images link by book and chapter name, so many lookups first turn a book name into ids
 * through a subquery on tbBook. Readers return arrays or lists of model objects, with null rather
 * than an empty collection when nothing matches, and bookmark and highlight positions are
 * formatted through TimeConverter while the rows are read.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Each public method opens the handle it needs and, in most cases, closes it again. Methods that
 * call one another, such as isPurchased calling getPurchaseUserId or getBookmarks calling
 * getBookName, each open and close their own handle in turn.
 */
public class AudioBookDbHelper extends SQLiteOpenHelper {

    /**
     * Holds the handle from whichever method ran last. Most methods reassign it before using it,
     * so its value between calls says nothing about the current state.
     */
    public SQLiteDatabase database;
    /**
     * Written by both getChaptersByBook and getChaptersByBookAndStatus, which return this same
     * array. Each successful call stores a new array here, while earlier callers keep their own
     * reference. A call that finds no chapters leaves the previous array in place.
     */
    public Chapter[] chapters;
    /**
     * Replaced with a fresh TimeConverter at the start of each bookmark or highlight read. It is
     * then used to turn stored positions into display strings.
     */
    public TimeConverter timeConverter;


    public AudioBookDbHelper(Context context) {
        // The database file is dbAudioBookApp at schema version 3. When an installed file has a
        // lower version, the framework calls onUpgrade with newversion 3 before the first query
        // runs.
        super(context, "dbAudioBookApp", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tbBook is the parent table. bookId is an INTEGER PRIMARY KEY, so inserts that leave it
        // out get the next rowid, and that id is what chapters, bookmarks and highlights store.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbBook (bookId INTEGER PRIMARY KEY, bookName TEXT, authorName TEXT, bookImage BLOB,bookIntro TEXT,appVerion INTEGER)");
        Log.d("SUCCESS", "Book table created");
        // This column order matters: findChapter and getChapterStatus use SELECT * and read
        // columns by position, with chapterId at 0 and status at index 5.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbChapter (chapterId INTEGER PRIMARY KEY, chapterName TEXT, refBookId INTEGER, chapterLength TEXT, fileName TEXT, status INTEGER, chapterInfo TEXT, appVerion INTEGER, FOREIGN KEY(refBookId) REFERENCES tbBook(bookId))");
        Log.d("SUCCESS", "Chapter table created");
        // bookmarkPoint is TEXT, but the readers parse it back with Long.valueOf before
        // formatting. It must therefore hold a plain integer string.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbBookmark(bookmarkId INTEGER PRIMARY KEY, refChapterId INTEGER, bookmarkPoint TEXT, bookmarkTitle TEXT, refeBookId INTEGER,appVerion INTEGER)");
        Log.d("SUCCESS", "Bookmark table created");
        // Unlike tbChapter, bookmarks and highlights declare no foreign key. Their refeBookId rows
        // are removed only by deleteBook deleting them by id.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbHighlight(highlightId INTEGER PRIMARY KEY, refChapterId INTEGER, refeBookId INTEGER, startPoint INTEGER, stopPoint INTEGER,appVerion INTEGER)");
        Log.d("SUCCESS", "Highlight table created");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbEventList (eventID INTEGER PRIMARY KEY, event_title TEXT,event_discription TEXT,event_url TEXT,event_date TEXT,event_venue TEXT,event_time TEXT)");
        Log.d("DBHELPER","tbEventList is Sucessfully created");

        // In app Purchase
        db.execSQL("CREATE TABLE IF NOT EXISTS tbInAppPurchase (purchseId INTEGER PRIMARY KEY, userID TEXT, purchaseStatus INTEGER)");
        Log.d("SUCCESS", "Book table created");

        // Image Listing Table
         db.execSQL("CREATE TABLE IF NOT EXISTS tbImages (imageID INTEGER PRIMARY KEY, bookName TEXT,chapterName TEXT,imageFileName TEXT,imageDescription TEXT,beginTime TEXT,endTime TEXT)");
            Log.d("DBHELPER", "tbImages is Sucessfully created");


    }

    /**
     * Only the move to version 3 is handled: every table is dropped and rebuilt by onCreate, so
     * all stored data is lost. For example, an install at version 2 receives onUpgrade(db, 2, 3)
     * and starts empty. A call with any other newversion changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newversion) {

        // Version 3 drops and recreates all tables
        if (newversion ==3)
        {
            // The drops must run before onCreate. Otherwise its CREATE TABLE IF NOT EXISTS
            // statements would keep the old tables with their old columns.
            db.execSQL("DROP TABLE IF EXISTS tbBook");
            db.execSQL("DROP TABLE IF EXISTS tbChapter");
            db.execSQL("DROP TABLE IF EXISTS tbBookmark");
            db.execSQL("DROP TABLE IF EXISTS tbHighlight");
            db.execSQL("DROP TABLE IF EXISTS tbEventList");
            db.execSQL("DROP TABLE IF EXISTS tbInAppPurchase");
            db.execSQL("DROP TABLE IF EXISTS tbImages");

            Log.d("SUCCESS", "All Tables Droped");
            onCreate(db);
        }
    }


    // Check weather book already Exists
    public Boolean bookExists(String bName)
    {
        // Counts rows whose bookName equals the argument under SQLite's default binary comparison,
        // so the match is case-sensitive. Any count above zero means the book exists.
        database=getReadableDatabase();
        String query="SELECT bookName FROM tbBook WHERE bookName=?";

        Cursor cursor= database.rawQuery(query,new String[]{String.valueOf(bName)});
        int bookFound=cursor.getCount();
        cursor.close();
        database.close();

        if(bookFound>0)
        {
            return true;
        }else
        {
            return false;
        }

    }
    // Check weather chapter already Exists
    public Boolean chapterExists(String chapterName, Integer appVersion)
    {
        database=getReadableDatabase();
        // The name is bound as a parameter, while the version goes into the SQL as a quoted
        // literal. A chapter with the same name but a different appVerion does not count as
        // existing.
        String query="SELECT chapterName FROM tbChapter WHERE chapterName=? AND appVerion='"+appVersion+"'";

        Cursor cursor= database.rawQuery(query,new String[]{String.valueOf(chapterName)});
        int chapterFound=cursor.getCount();
        cursor.close();
        database.close();

        if(chapterFound>0)
        {
            return true;
        }else
        {
            return false;
        }

    }

    // Check weather bookmark already Exists
    public boolean bookmarkExists(Integer cId, Integer bMark)
    {
        database=getReadableDatabase();
        // Both values are written into the SQL text. The result is true when any bookmark in that
        // chapter sits at that point.
        String query="SELECT * FROM tbBookmark WHERE refChapterId="+cId+" AND bookmarkPoint="+bMark;
        Cursor cursor = database.rawQuery(query,null);
        int row = cursor.getCount();

        cursor.close();
        database.close();

        if(row>0)
            return true;
        else
            return false;
    }


    public String getPurchaseUserId(String userId)
    {
        // Returns the stored userID equal to the argument, or null when there is none, so callers
        // use it as a presence test. If rows repeat, the loop keeps the last one, which has the
        // same value.
        String purchaseUserId=null;

        database=this.getReadableDatabase();
        String query="SELECT userID FROM tbInAppPurchase WHERE userID=?";
        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(userId)});

        if (cursor.getCount()!=0)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    purchaseUserId=cursor.getString(0);

                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        return purchaseUserId;
    }

    // Get purchase status of the book
    public boolean isPurchased(String userId)
    {
        String purchaseUserId=null;
        int purchaseStatus =-1;
        String query=null;

        // A user with no row answers false without running the second query.
        purchaseUserId=getPurchaseUserId(userId);

        if(purchaseUserId!=null)
        {
            database=this.getReadableDatabase();
            query="SELECT purchaseStatus FROM tbInAppPurchase WHERE userID=?";
            Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(userId)});

            if (cursor.getCount()!=0)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        // If several rows exist for the user, the last row read decides the
                        // result.
                        purchaseStatus=cursor.getInt(0);

                    }while (cursor.moveToNext());
                }
            }
            cursor.close();
            database.close();

            // Only status 1 counts as purchased. Both 0 and the initial -1, which remains when no
            // row was read, give false.
            if (purchaseStatus==1){
                return true;
            }else {
                return false;
            }

        }else{
            return false;
        }


    }

    // Get chapter status by querying chapter table
    public int getChapterStatus(int cId)
    {
        // Defaults to 0 for an unknown chapter id, which is the same value as a stored status 0.
        // Index 5 is the status column under tbChapter's declared column order.
        int status=0;
        String query="select * from tbChapter where chapterId="+cId;
        SQLiteDatabase db= this.getReadableDatabase();

        Cursor cursor=db.rawQuery(query,null);
        if (cursor.moveToFirst())
        {
            do
            {
                status=cursor.getInt(5);

            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return status;
    }

    // Update Chapter status
    public boolean markChapterUpToDate(String chapterName, String bookName)
    {
        boolean success=false;

        database=getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Sets status 1, the value that getChaptersByBookAndStatus(name, 1) and
        // getUpToDateChapterCount select. It applies to every chapter of that name in any book
        // with the given name.
        contentValues.put("status",1);
        int result=database.update("tbChapter",contentValues,"chapterName=? AND refBookId IN(SELECT bookId FROM tbBook WHERE bookName = ?)",new String[]{String.valueOf(chapterName),String.valueOf(bookName)});

        // update returns the number of rows changed, so false means no chapter matched the two
        // names.
        if(result > 0)
            success=true;
        else
            success=false;

        database.close();
        return success;
    }


    // Update Purchase status
    public boolean updatePurchase(String userId,Boolean status)
    {
        boolean success=false;

        database=getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // The Boolean is unboxed here, so a null status throws NullPointerException. true is
        // stored as 1 and false as 0.
        if(status)
            contentValues.put("purchaseStatus",1);
        else
            contentValues.put("purchaseStatus",0);

        // A user with no row changes nothing and gets false. savePurchase is the caller that
        // inserts the row first when needed.
        int result=database.update("tbInAppPurchase",contentValues,"userID=?",new String[]{String.valueOf(userId)});

        if(result > 0)
            success=true;
        else
            success=false;

        database.close();
        return success;
    }





    // Returns count of highlights
    public Integer getHighlightCount()
    {
        Integer result=null;
        SQLiteDatabase db=getReadableDatabase();
        // Counts by fetching every row and taking the cursor size. The result is 0 on an empty
        // table, not null, despite the Integer type.
        Cursor cursor = db.rawQuery("SELECT * FROM tbHighlight",null);
        result=cursor.getCount();

        cursor.close();
        db.close();

        return result;
    }

    public Event[] getEvents()
    {
        Event[] result=null;

        database = getReadableDatabase();
        // Sorting by eventID descending lists the highest ids first. For ids that SQLite assigns
        // automatically, that is normally the latest inserts.
        Cursor cursor =database.rawQuery("SELECT event_title,event_discription,event_url,event_date,event_venue,event_time FROM tbEventList ORDER BY eventID DESC",null);

        if(cursor.getCount()>0)
        {
            // The array is sized from the row count, so each row fills exactly one slot. With no
            // events the method returns null rather than an empty array.
            result= new Event[cursor.getCount()];
            int index=0;

            if(cursor.moveToFirst())
            {
                do{
                    Event event = new Event(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5));
                    result[index]=event;
                    index++;
                }while (cursor.moveToNext());
            }

        }
        cursor.close();
        database.close();
        return result;
    }


    // Returns count of bookmarks
    public Integer getBookmarkCount()
    {

        Integer result=null;
        SQLiteDatabase db=getReadableDatabase();
        // Same counting approach as getHighlightCount: the size of a full-table cursor, 0 when
        // empty.
        Cursor cursor = db.rawQuery("SELECT * FROM tbBookmark",null);
        result=cursor.getCount();

        cursor.close();
        db.close();


        return result;
    }

    // Returns bookID by querying using book name
    public int getBookId(String bName)
    {
        // -1 signals an unknown name; deleteBook passes that value straight into its id-based
        // deletes. If book names repeat, the id from the last row read wins.
        int id=-1;

        database=getReadableDatabase();
        String query="SELECT bookId FROM tbBook WHERE bookName=?";

        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(bName)});

        if (cursor.moveToFirst())
        {
            do{
                id=cursor.getInt(0);

            }while(cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return id;
    }



    // Get book name from Book id
    public String getBookName(int bId)
    {
        String name=null;
        database=getReadableDatabase();
        // Returns null for an unknown id. getBookmarks and the highlight readers pass that null
        // into their model objects.
        String query="SELECT bookName FROM tbBook WHERE bookId="+bId;

        Cursor cursor =database.rawQuery(query,null);

        if ((cursor.getCount() > 0) && cursor.moveToFirst())
        {
            do {
                name=cursor.getString(0);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return name;
    }

    // Method to get book from db by querying with bookname
    public Book getBook(String bName)
    {

        Book result=null;
        database=getReadableDatabase();
        String query="SELECT bookId,bookName,authorName,bookImage,bookIntro,appVerion FROM tbBook WHERE bookName=?";

        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(bName)});
        Log.d("SUCCESS: ","Matching Book found : "+cursor.getCount());

        // Builds a Book only when exactly one row has the name; both zero and duplicate names give
        // null. bookId is read as a string and parsed, which works because the column holds an
        // integer key.
        if ((cursor.getCount()==1) && cursor.moveToFirst())
        {
            do {
                Book book = new Book(Integer.parseInt(cursor.getString(0)),cursor.getString(1),cursor.getString(2),cursor.getBlob(3),cursor.getString(4),cursor.getInt(5));
                result=book;
            }while (cursor.moveToNext());

        }
        cursor.close();
        database.close();
        return result;
    }

    // Returns a chapter name when chapter ID passed as argument
    public String getChapterName(Integer chapterID)
    {
        String chapterName=null;

        database= this.getReadableDatabase();
        // Returns null for an unknown id. The highlight readers call this once per row.
        String query="SELECT chapterName FROM tbChapter WHERE chapterId="+chapterID;

        Cursor cursor=database.rawQuery(query,null);

        if(cursor.moveToFirst())
        {
            do {
               chapterName=cursor.getString(0);

            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return chapterName;
    }

    // Find chapter by name and book
    public Chapter findChapter(String cName, String bName)
    {
        Chapter chapter=null;

        database= getReadableDatabase();
        String query="SELECT * FROM tbChapter WHERE chapterName=? AND refBookId IN(SELECT bookId FROM tbBook WHERE bookName = ?)";

        Cursor cursor =database.rawQuery(query,new String[]{String.valueOf(cName),String.valueOf(bName)});
       // Like getBook, this requires a unique match. A chapter name repeated in one book, or a
       // book name shared by two books that both have the chapter, yields null.
       if(cursor.getCount()==1)
       {
           int index=0;
           chapter= new Chapter();

           if (cursor.moveToFirst())
           {
               do {

                   chapter= new Chapter(Integer.parseInt(cursor.getString(0)),cursor.getString(1),Integer.parseInt(cursor.getString(2)),cursor.getString(3),cursor.getString(4),cursor.getInt(5),cursor.getString(6),cursor.getInt(7));
                   index++;

               }while(cursor.moveToNext());

           }
           cursor.close();
           database.close();

       }else
       {
           cursor.close();
           database.close();
           return null;
       }
        return chapter;
    }

    // Returns a array of chapter objects with associated to the a book
    public  Chapter [] getChaptersByBook(String bookName)
    {

        database=getReadableDatabase();
        // The subquery maps the book name to ids, so chapters from every book with that name are
        // included. With no ORDER BY, rows come back in whatever order SQLite returns them.
        String query="SELECT chapterId,chapterName,refBookId,chapterLength,fileName, status, chapterInfo,appVerion FROM tbChapter WHERE refBookId IN (SELECT bookId FROM tbBook WHERE bookName=?)";
        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(bookName)});
        Log.d("SUCCESS:- getChapters()", "No. of Chapters found : "+ cursor.getCount());

        if(cursor.getCount()>0)
        {
            // A new array sized to the row count is stored in the shared chapters field and
            // returned.
            chapters= new Chapter[cursor.getCount()];
            int index=0;

            if (cursor.moveToFirst())
            {

                do {

                    Chapter chapter = new Chapter(Integer.parseInt(cursor.getString(0)),cursor.getString(1),Integer.parseInt(cursor.getString(2)),cursor.getString(3),cursor.getString(4),cursor.getInt(5),cursor.getString(6), cursor.getInt(7));
                    chapters[index]=chapter;
                    index++;

                }while(cursor.moveToNext());
            }

        }else
        {
            cursor.close();
            database.close();
            // No match returns null rather than an empty array, and the chapters field keeps its
            // previous value.
            return null;
        }

        cursor.close();
        database.close();

        return chapters;


    }

    // Returns a array of chapter objects associated to a book with the given status
    public  Chapter [] getChaptersByBookAndStatus(String bookName, int chapterStatus)
    {
        database=getReadableDatabase();
        // Collecting data from Chapter table
        String query="SELECT chapterId,chapterName,refBookId,chapterLength,fileName, status, chapterInfo,appVerion FROM tbChapter WHERE refBookId IN (SELECT bookId FROM tbBook WHERE bookName=?) AND status="+chapterStatus;
        // The book name is bound, while the status is appended as a number. Status 1 selects the
        // chapters set by markChapterUpToDate.
        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(bookName)});
        Log.d("SUCCESS:- getChapters()", "No. of Chapters found : "+ cursor.getCount());

        if(cursor.getCount()>0)
        {
            chapters= new Chapter[cursor.getCount()];
            int index=0;

            if (cursor.moveToFirst())
            {

                do {

                    Chapter chapter = new Chapter(Integer.parseInt(cursor.getString(0)),cursor.getString(1),Integer.parseInt(cursor.getString(2)),cursor.getString(3),cursor.getString(4),cursor.getInt(5),cursor.getString(6), cursor.getInt(7));
                    chapters[index]=chapter;
                    index++;

                }while(cursor.moveToNext());

            }

        }else
        {
            cursor.close();
            database.close();
            return null;
        }

        cursor.close();
        database.close();

        return chapters;


    }

    //Returns count of chapters with status 1 from DB
    public Integer getUpToDateChapterCount(String bookName)
    {
        database = getReadableDatabase();
        int count;
        // The status test sits inside the subquery on tbBook, which has no status column. SQLite
        // therefore resolves it to the outer tbChapter row, and the query keeps only that book's
        // chapters with status 1.
        String query= "SELECT * FROM tbChapter WHERE refBookId IN (SELECT bookId FROM tbBook WHERE bookName=?" +
                " AND status == 1)";
        Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(bookName)});
        Log.d("SUCCESS","No. of Uptodate Chapters found : "+cursor.getCount());
        int found=cursor.getCount();
        cursor.close();

        if (found>0)
        {
            database.close();
            count = cursor.getCount();
        }
        else
        {
            database.close();
            count = 0;
        }
        return count;
    }

    // Delete the Book from DB
    public void deleteBook(String bookName)
    {
        // The id is looked up before the writable handle opens, because getBookId opens and closes
        // its own handle.
        int bookid=getBookId(bookName);

        database=getWritableDatabase();
        // Dependent rows go first: images by name, then bookmarks, highlights and chapters by id.
        // The tbBook row is removed last, once nothing that this method deletes still refers to
        // it.
        database.delete("tbImages","bookName=?",new String[]{String.valueOf(bookName)});
        database.delete("tbBookmark","refeBookId="+bookid,null);
        database.delete("tbHighlight", "refeBookId="+bookid,null);
        database.delete("tbChapter", "refBookId="+bookid,null);
        database.delete("tbBook", "bookId="+bookid,null);
        database.close();
    }

    public boolean hasImages(String bookName)
    {
        boolean result= false;
        database=getWritableDatabase();

        String query = "select count(*) from tbImages where bookName=? limit 1";
        // longForQuery reads the single count value, and any count above zero means the book has
        // images.
        result = DatabaseUtils.longForQuery(database,query,new String[]{String.valueOf(bookName)}) > 0;

        database.close();

        return result;

    }

    public ArrayList<ImageRecord> getImagesByBook(String bookName)
    {
        ArrayList<ImageRecord> result=null;

            database=getReadableDatabase();
            String query="SELECT * FROM tbImages WHERE bookName=?";

            // Columns are read by position in tbImages' declared order, and imageID is parsed from
            // its string form. The result is null when no image matches.
            Cursor cursor= database.rawQuery(query,new String[]{String.valueOf(bookName)});

            if (cursor.getCount()>0)
            {
                result= new ArrayList<>();

                if (cursor.moveToFirst())
                {
                    do
                    {
                        ImageRecord imageRecord = new ImageRecord(Integer.parseInt(cursor.getString(0)),cursor.getString(1),cursor.getString(2)
                                                                        ,cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6));
                        result.add(imageRecord);
                         Log.d("Images-DB",cursor.getString(0)+"");

                    }while (cursor.moveToNext());


                }
                cursor.close();
                database.close();
            }else
            {
                cursor.close();
                database.close();
                return null;
            }

        return result;
    }

    public ArrayList<ImageRecord> getImagesByBookAndChapter(String bookName,String chapterName)
    {
        ArrayList<ImageRecord> result=null;

        database=getReadableDatabase();
        // Both names must match exactly. The method returns null rather than an empty list when no
        // image matches.
        String query="SELECT * FROM tbImages WHERE bookName=?"+" AND chapterName=?";

        Cursor cursor= database.rawQuery(query,new String[]{String.valueOf(bookName),String.valueOf(chapterName)});

        if (cursor.getCount()>0)
        {
            result= new ArrayList<>();

            if (cursor.moveToFirst())
            {
                do
                {
                    ImageRecord imageRecord = new ImageRecord(Integer.parseInt(cursor.getString(0)),cursor.getString(1),cursor.getString(2)
                            ,cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6));
                    result.add(imageRecord);
                    Log.d("Images-DB",cursor.getString(0)+"");

                }while (cursor.moveToNext());


            }
            cursor.close();
            database.close();
        }else
        {
            cursor.close();
            database.close();
            return null;
        }

        return result;
    }


    public void deleteImages(String bookName)
    {
        database=getWritableDatabase();
        // Removes only the book's image rows; the book, its chapters and other data stay.
        // deleteBook performs the same delete as its first step.
        database.delete("tbImages","bookName=?",new String[]{String.valueOf(bookName)});
        database.close();
    }

    // Deleting bookmark record with ID as argument

    public void deleteBookmark(Integer bMarkId)
    {
        SQLiteDatabase db = getWritableDatabase();
        // The id is the bookmarkId carried in the Bookmark objects that getBookmarks and
        // getBookmarksByBook build.
        db.delete("tbBookmark","bookmarkId="+bMarkId,null);
        db.close();
    }

    // Delete events
    public void deleteEvents()
    {
        database= getWritableDatabase();
        // A null where clause deletes every row of tbEventList.
        database.delete("tbEventList",null,null);
        database.close();
    }

    // Deleting highlight record with id as argument

    public void deleteHighlight(Integer hLightId)
    {
        SQLiteDatabase db= getWritableDatabase();
        // The id is the highlightId from the Highlight objects that getHighlights and
        // getHighlightsByBook build.
        db.delete("tbHighlight","highlightId="+hLightId,null);
        db.close();
    }

    // Insert data in book table using method arguments
    public void insertBook( String bName,  String aName,  byte[] byteArray, String intro,Integer iVersion)
    {
        database=getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("bookName",bName);
        contentValues.put("authorName",aName);
        contentValues.put("bookImage",byteArray);
        contentValues.put("bookIntro",intro);
        contentValues.put("appVerion",iVersion);

        // bookId is left out, so SQLite assigns it. No unique constraint exists on bookName, so a
        // second insert with the same name adds another row; bookExists can be checked first.
        database.insert("tbBook",null,contentValues);
        database.close();

        Log.d("SUCCESS ","Book '"+bName+"' Inserted in tbBook");

    }

    // Insert purchase status, or update it when the user already exists
    public void savePurchase(String userId, Boolean status)
    {

        // Acts as an insert-or-update: a new user gets a row, and an existing user has
        // purchaseStatus rewritten by updatePurchase. One row per user holds only while all
        // purchase writes go through this method. status is unboxed, so it must not be null.
        if (getPurchaseUserId(userId)==null)
        {
            database=getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("userID",userId);
            contentValues.put("purchaseStatus",(status ? 1:0));

            database.insert("tbInAppPurchase",null,contentValues);
            database.close();

            Log.d("SUCCESS ","Book '"+userId+"' Inserted in tbBook");

        }else
        {
            updatePurchase(userId,status);
        }


    }

    public void  insertEvent(String eTitle, String eDiscription,String eURL,String eDate,String eVenue,String eTime)
    {database= getWritableDatabase();

        ContentValues contentValues=new ContentValues();

        contentValues.put("event_title",eTitle);
        contentValues.put("event_discription",eDiscription);
        contentValues.put("event_url",eURL);
        contentValues.put("event_date",eDate);
        contentValues.put("event_venue",eVenue);
        contentValues.put("event_time",eTime);


        // eventID is assigned by SQLite, so getEvents normally lists this event ahead of older
        // ones.
        database.insert("tbEventList",null,contentValues);

        Log.d("DBHELPER",eTitle+" is inserted into db");

    }

    public void saveImages(ArrayList<ImageRecord> images)
    {
        database= getWritableDatabase();
        // The whole list is written in one transaction. Either every insert commits, or a thrown
        // exception skips setTransactionSuccessful and endTransaction rolls all of them back.
        database.beginTransaction();
        try {
            // One ContentValues object is reused: each pass overwrites the same six keys before
            // inserting, so each row gets only the current record's values. imageID is left out so
            // SQLite assigns it.
            ContentValues values= new ContentValues();
            for (ImageRecord imageRecord : images)
            {
                values.put("bookName",imageRecord.getBookName());
                values.put("chapterName",imageRecord.getChapterName());
                values.put("imageFileName",imageRecord.getImageName());
                values.put("imageDescription",imageRecord.getImageDescription());
                values.put("beginTime",imageRecord.getStartTime());
                values.put("endTime",imageRecord.getEndTime());
                database.insert("tbImages",null,values);
            }

            database.setTransactionSuccessful();

        }catch (Exception e)
        {
            Log.e("DBHELPER", e.getMessage());

        }finally
        {
            // Runs whether or not the loop threw, so the transaction always ends before the handle
            // closes.
            database.endTransaction();
            database.close();
        }
    }

    // Insert data in chapter table
    public void insertChapter(String cName, String bName, String chapterLength, String fileName, Integer status, String chapterInfo,Integer iVersion)
    {
        database=getWritableDatabase();
        Integer id=0;
        String query="SELECT bookId FROM tbBook WHERE bookName=?";

        // Resolves the book id on the same writable handle. When names repeat, the last match
        // wins. An unknown book leaves id at 0, so the chapter is stored with refBookId 0.
        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(bName)});
        if (cursor.moveToFirst())
            do {
                id=cursor.getInt(0);
            }while(cursor.moveToNext());

        // Only the cursor is closed here; the handle stays open for the insert below.
        cursor.close();

        ContentValues contentValues=new ContentValues();

        contentValues.put("chapterName",cName);
        contentValues.put("refBookId",id);
        contentValues.put("chapterLength",chapterLength);
        contentValues.put("fileName",fileName);
        contentValues.put("status",status);
        contentValues.put("chapterInfo",chapterInfo);
        contentValues.put("appVerion",iVersion);

        database.insert("tbChapter",null,contentValues);
        database.close();

        Log.d("SUCCESS",cName+" Inserted under "+bName);

    }

    // Saving Bookmark

    public boolean insertBookmark(Integer chapter_Id, Integer bookmarkPoint, String bookmarkTitie, Integer ebookId,Integer apVersion)
    {
        try {

            // The result is true once insert has been called. An exception thrown while opening or
            // inserting is logged and gives false.
            database=getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("refChapterId",chapter_Id);
            // The Integer point is stored in the TEXT column, and getBookmarks later reads it back
            // with Long.valueOf.
            contentValues.put("bookmarkPoint",bookmarkPoint);
            contentValues.put("bookmarkTitle",bookmarkTitie);
            contentValues.put("refeBookId",ebookId);
            contentValues.put("appVerion",apVersion);

            database.insert("tbBookmark",null,contentValues);
            database.close();
            return true;

        }catch(Exception e)
        {
            Log.d("DBHELPER",e.getMessage());
            return false;
        }
    }

    public boolean insertHighlight(Integer chapterId, Integer bookId, long startPoint, long stopPoint,Integer appVersion)
    {
        try {

            // Same true or false contract as insertBookmark. The start and stop positions are
            // stored as long values in INTEGER columns.
            database=getWritableDatabase();


            ContentValues contentValues=new ContentValues();

             contentValues.put("refChapterId",chapterId);
             contentValues.put("refeBookId",bookId);
             contentValues.put("startPoint",startPoint);
             contentValues.put("stopPoint",stopPoint);
             contentValues.put("appVerion",appVersion);

             database.insert("tbHighlight",null, contentValues);

             database.close();

             Log.d("DBHELPER","Highlight saved in DB");

            return true;


        }catch(Exception e)
        {
            Log.d("DBHELPER", e.getMessage());
            return false;
        }

    }

    // Get Array of bookmark
    public Bookmark[] getBookmarks()
    {
        Bookmark[] result=null;

        // For each row, getBookName resolves the book id with its own query, so listing n
        // bookmarks runs n+1 queries.
        SQLiteDatabase db=getWritableDatabase();
        String query="SELECT bookmarkId, refeBookId, bookmarkTitle, bookmarkPoint,appVerion FROM tbBookmark";

        Cursor cursor= db.rawQuery(query,null);
        timeConverter= new TimeConverter();

        if (cursor.getCount()>0)
        {
            result=new Bookmark[cursor.getCount()];
            int index=0;

            if (cursor.moveToFirst())
            {
                do{

                    String bName=getBookName(cursor.getInt(1));
                    // Indexes follow the SELECT list: 0 bookmarkId, 1 refeBookId, 2 bookmarkTitle,
                    // 3 bookmarkPoint, 4 appVerion. The point text is parsed to long and then
                    // formatted for display.
                    Bookmark bookmark= new Bookmark(cursor.getInt(0),cursor.getInt(1),bName,cursor.getString(2),timeConverter.formatTime(Long.valueOf(cursor.getString(3))),cursor.getInt(4));
                    result[index]=bookmark;
                    index++;

                }while(cursor.moveToNext());

            }
        }
        cursor.close();
        db.close();
        return result;
    }


    public Highlight[] getHighlights()
    {
        Highlight[] result=null;

        SQLiteDatabase db = getReadableDatabase();
        // The column list fixes the indexes: 1 refchapterId, 2 refeBookId, 3 startPoint, 4
        // stopPoint, 5 appVerion. SQLite column names are case-insensitive, so refchapterId
        // matches refChapterId.
        String query = "SELECT highlightId, refchapterId, refeBookId, startPoint, stopPoint,appVerion FROM tbHighlight";

        Cursor cursor=db.rawQuery(query,null);
        timeConverter=new TimeConverter();

        if(cursor.getCount()>0)
        {
            result= new Highlight[cursor.getCount()];
            int index=0;

            if(cursor.moveToFirst())
            {
                do{
                        // Each row runs two further queries, one for the book name and one for the
                        // chapter name, so n highlights take 2n+1 queries.
                        String bName=getBookName(cursor.getInt(2));
                        String cName=getChapterName(cursor.getInt(1));
                        Highlight highlight = new Highlight(cursor.getInt(0),cursor.getInt(1),cName,cursor.getInt(2),bName,timeConverter.formatTime(cursor.getInt(3)),timeConverter.formatTime(cursor.getInt(4)),cursor.getInt(5));
                        result[index]=highlight;
                        index++;


                }while(cursor.moveToNext());

            }

        }

        cursor.close();
        db.close();
        return result;
    }

    public Highlight[] getHighlightsByBook(String forBook)
    {

        Highlight[] result=null;

        // Filters by book name through the subquery; each row is then read exactly as in
        // getHighlights.
        String query="SELECT highlightId, refchapterId, refeBookId, startPoint, stopPoint,appVerion FROM tbHighlight WHERE refeBookId IN (SELECT bookId FROM tbBook WHERE bookName=?)";
        SQLiteDatabase db=getReadableDatabase();
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(forBook)});
        timeConverter=new TimeConverter();

        if(cursor.getCount()>0)
        {
            result=new Highlight[cursor.getCount()];
            int index=0;

            if (cursor.moveToFirst())
            {
                do {
                    String bName=getBookName(cursor.getInt(2));
                    String cName=getChapterName(cursor.getInt(1));
                    Highlight highlight=new Highlight(cursor.getInt(0),cursor.getInt(1),cName,cursor.getInt(2),bName,timeConverter.formatTime(cursor.getInt(3)),timeConverter.formatTime(cursor.getInt(4)),cursor.getInt(5));
                    result[index]=highlight;
                    index++;

                }while(cursor.moveToNext());

            }


        }
        cursor.close();
        db.close();
        return result;

    }

    public Bookmark[] getBookmarksByBook(String forBook)
    {
        Bookmark[] result=null;

        String query="SELECT bookmarkId, refeBookId, bookmarkTitle, bookmarkPoint,appVerion FROM tbBookmark WHERE refeBookId IN (SELECT bookId FROM tbBook WHERE bookName=?)";
        SQLiteDatabase db=getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(forBook)});
        timeConverter=new TimeConverter();

        if (cursor.getCount()>0)
        {
            result=new Bookmark[cursor.getCount()];
            int index=0;

            if (cursor.moveToFirst())
            {
                do {
                    // Unlike getBookmarks, the book name comes from the argument instead of a
                    // per-row query, so the whole list is read with a single query.
                    Bookmark bookmark = new Bookmark(cursor.getInt(0),cursor.getInt(1),forBook,cursor.getString(2),timeConverter.formatTime(Long.valueOf(cursor.getString(3))),(cursor.getInt(4)));
                    result[index]=bookmark;
                    index++;
                }while (cursor.moveToNext());

            }


        }

        cursor.close();
        db.close();

        return result;
    }

    // Get position of a chapter within its book, 0 when not found
    public int getChapterIndex(Integer chapterId, Integer bookId)
    {
        int index=0;

        database=getReadableDatabase();
        // The book id is compared as a quoted literal. The INTEGER affinity of refBookId makes
        // SQLite convert the literal, so it matches numerically.
        String query="SELECT chapterId FROM tbChapter WHERE refBookId='"+bookId+"'";
        Cursor cursor = database.rawQuery(query,null);


         if(cursor.getCount()>0)
         {

             if (cursor.moveToFirst())
             {
                 int position=0;
                 do {
                     // The position is zero-based in cursor order, and the query has no ORDER BY.
                     // For example, rows 7, 9, 12 and chapterId 9 give 1, while chapterId 7 and an
                     // absent id both give 0. chapterId is unboxed for this comparison, so null
                     // throws.
                     if(cursor.getInt(0)==chapterId)
                     {
                         index=position;
                         // Stops at the first match, so a repeated chapterId reports its earliest
                         // position.
                         break;
                     }
                     position++;


                 }while (cursor.moveToNext());

             }
         }
         cursor.close();
         database.close();

        return index;
    }

}
