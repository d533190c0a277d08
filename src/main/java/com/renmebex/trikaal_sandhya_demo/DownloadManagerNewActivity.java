/*
 * Queues a book's chapter audio files for download, runs up to maxPoolSize (3) of them at once on
 * the AsyncTask thread pool, and shows one progress row per chapter. The queue state is held in
 * static fields so it outlives the screen: a new instance rebuilds rows for chapters still queued
 * and resets everything only when no task is running. initDownloads adds one chapter through
 * addDownload or a whole book through loadQueue. enqueueItem builds each chapter's row and adds a
 * DownloadTask at the same index, and startNext moves currentIndex forward, launching tasks while
 * slots are free. Each task reports through updateProgress, and onPostExecute frees its slot and
 * starts the next chapter.
 */
package com.renmebex.trikaal_sandhya_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityBinder;
import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.Chapter;
import unnamed.ChapterSelectionFragment;
import unnamed.DownloadRow;
import unnamed.NotificationHelper;
import unnamed.ToolbarHelper;

public class DownloadManagerNewActivity extends BaseActivity {

    public Button cancelAllButton, minimiseButton;

    /**
     * Rows keyed by queue position written as a decimal string ("0", "1", ...). updateProgress and
     * onProgressUpdate look rows up by the same key, so a row can be found only while its chapter
     * keeps its index in downloadQueue.
     */
    public static HashMap<String, DownloadRow> itemViews;
    public static Context context;
    public static Activity activity;
    public static boolean isVisible;
    public LinearLayout downloadBody;
    public static AudioBookDbHelper dbHelper;
    public String sourceId;
    public ToolbarHelper toolbarHelper;
    public ChapterListActivity chapterListActivity = new ChapterListActivity();

    /**
     * Position i here matches task i in downloadTasks, key "i" in itemViews, and the index string
     * passed to the task. addTaskAt keeps tasks aligned by inserting each one at its chapter's
     * index.
     */
    public static ArrayList<Chapter> downloadQueue;
    /**
     * Queue positions, stored as strings, that cancelTask took out of the run; initDownloads
     * builds no rows for them when it rebuilds the screen.
     */
    public static ArrayList<String> skippedIndices;
    /**
     * Counts chapters that finished in this run, plus chapters that were already complete when
     * they were queued. Each notification shows the remaining count as queue size minus (completed
     * + paused), e.g. 5 queued, 2 completed, 1 paused gives 2.
     */
    public static int completedCount = 0;
    /**
     * Next queue position for startNext to look at. It only moves forward and goes back to 0 only
     * when the whole queue is cleared.
     */
    public static int currentIndex = 0;


    public static int maxPoolSize = 3;
    /**
     * Tasks launched and not yet finished. startNext raises it. onPostExecute and the cancel paths
     * lower it, and each decrement checks for zero first so it cannot go negative.
     */
    public static int poolCounter = 0;

    public static NotificationHelper notificationManager;
    /**
     * Ids of chapters paused by cancelTask. startNext skips their positions, and re-adding a
     * chapter removes its id so the new entry can run.
     */
    public static ArrayList<Integer> pendingBookIdList;

    public DownloadManagerNewActivity() {
        new ActivityBinder(this);
        // Broadcast by each task that downloads its file successfully, so other screens can
        // refresh.
        updateIntent = new Intent("com.renmebex.trikaal_sandhya_demo.updateui");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity_main);
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setupToolbar(this,
                R.id.toolbar_home);
        context = this;

        cancelAllButton = (Button) findViewById(R.id.button_cancel_all);
        minimiseButton = (Button) findViewById(R.id.button_minimise);
        isVisible = true;
        activity = this;
        dbHelper = new AudioBookDbHelper(context);
        downloadBody = (LinearLayout) findViewById(R.id.layoutDownloadBody);
        notificationManager = new NotificationHelper(this);
        getIntent().getIntExtra(AppConstants.ExtraKeys.ITEM_POSITION, 0);
        // Defaults to true. When false, enqueueItem finishes the screen after each row it adds,
        // and downloads carry on in the background through the static queue state.
        keepActivityOpen = getIntent().getBooleanExtra("keepActivityOpen", true);
        initDownloads();

        cancelAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels each task that is running or waiting and marks row i as cancelled.
                // poolCounter is lowered once per entry in downloadTasks, not only for cancelled
                // ones, and stops at zero.
                if (downloadTasks != null && downloadTasks.size() > 0) {
                    Log.d("Download cancel", "" + downloadTasks.size());
                    for (int i = 0; i < downloadTasks.size(); i++) {
                        if (downloadTasks.get(i).getStatus() == AsyncTask.Status.RUNNING || downloadTasks.get(i).getStatus() == AsyncTask.Status.PENDING) {
                            downloadTasks.get(i).cancel(true);
                            Log.d("Asych cancel", "No=" + i + "status=" + downloadTasks.get(i).getStatus() + " - Preparing to cancel");
                            // Task i belongs to chapter i, so the chapter name for the message is
                            // taken from the same index in downloadQueue.
                            updateProgress(downloadQueue.get(i).getName() + " " + context.getResources().getString(R.string.is_cancel), i, "0");
                        }
                        if (poolCounter != 0) {
                            poolCounter--;
                        }
                    }


                    // The notification and snackbar appear only when at least one task exists.
                    notificationManager.showDownloadNotification(getResources().getString(R.string.notification_downloading_cancel), "",
                            "TRACK DOWNLOAD FAILED");
                    Snackbar.make(downloadBody, context.getResources().getString(R.string.notification_downloading_cancel), Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        });

        minimiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen. Launched tasks keep running on the thread pool, and the
                // static queue keeps their progress.
                finish();
            }
        });
    }

    /**
     * Handles three cases. On the first run (any list null), it creates empty lists. On a later
     * run with no running tasks, it clears all queue state. On a later run with tasks running, it
     * rebuilds rows for queued chapters that are neither skipped nor paused. It then adds whatever
     * this intent asks for.
     */
    public void initDownloads() {
        if (downloadQueue != null && downloadTasks != null && pendingBookIdList != null) {

            if (poolCounter == 0) {
                downloadQueue.clear();
                currentIndex = 0;
                completedCount = 0;
                pendingBookIdList.clear();
                notificationManager.dismissAll();
                skippedIndices.clear();

            }

            // isOld is true here, so enqueueItem draws the row but adds no task; the existing task
            // for that position carries on.
            for (int i = 0; i < downloadQueue.size(); i++) {
                if (skippedIndices.contains(i + "")) {
                    continue;
                }
                if (isPending(downloadQueue.get(i).getId())) {
                    continue;
                } else enqueueItem(i, true);
            }

        } else {
            downloadTasks = new ArrayList<>();
            downloadQueue = new ArrayList<>();
            pendingBookIdList = new ArrayList<>();
            skippedIndices = new ArrayList<>();
        }



        // Single-chapter mode. The SOURCE extra chooses where the chapter comes from, and any
        // other caller value, or none, adds nothing.
        if (getIntent().getBooleanExtra(AppConstants.ExtraKeys.SINGLE_TRACK, false)) {

            callerName = getIntent().getStringExtra(AppConstants.ExtraKeys.SOURCE);
            if (callerName != null) {
                if (callerName.equalsIgnoreCase("ChapterListActivity")) {
                    addDownload(chapterListActivity.getCurrentChapter());
                } else if (callerName.equalsIgnoreCase("ChapterListFragment")) {
                    addDownload(new ChapterSelectionFragment().getSelectedChapter());
                }
            }
        } else {

            // Whole-book mode. The BOOK_NAME extra is the key passed to getChaptersByBook.
            sourceId = getIntent().getStringExtra(AppConstants.ExtraKeys.BOOK_NAME);

            loadQueue();

        }


        if (notificationManager != null) {
            // Summary notification, e.g. 6 queued, 2 completed, 1 paused shows completed 2 and
            // queue 3.
            notificationManager.showDownloadNotification(getResources().getString(R.string.notification_downloading_progress),
                    context.getResources().getString(R.string.download_complted) + completedCount + "  " + context.getResources().getString(R.string.download_queue) +
                            (downloadQueue.size() - (completedCount + pendingBookIdList.size())),
                    "TRACK DOWNLOADED");
        }

    }

    public String callerName = "";

    public Intent updateIntent;

    /**
     * Sets the row's text and progress, then classifies by which resource phrase the status text
     * contains. Success marks the row completed and hides the bar. Cancel hides the bar.
     * Already-downloaded changes nothing more. All three then mark the row finished, and any other
     * text returns with only the progress set. A missing row (after onDestroy nulls itemViews) or
     * a non-numeric percent throws, and the exception is printed rather than passed on.
     */
    public void updateProgress(String statusText, int currentPosition, String percent) {
        Log.d("Download Progress", statusText);
        try {
            DownloadRow row = itemViews.get(currentPosition + "");
            row.setStatusText(statusText);
            // Status messages pass "0", so the bar is reset whenever a message is shown.
            row.setProgress(Integer.parseInt(percent));
            if (statusText.contains(context.getResources().getString(R.string.is_downloaded_successfully))) {
                row.markCompleted();
                row.hideProgress();
            } else if (statusText.contains(context.getResources().getString(R.string.is_cancel))) {
                row.hideProgress();
            } else if (statusText.contains(context.getResources().getString(R.string.is_already_downloaded))) {
            } else return;
            row.markFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends each chapter of the book that is not yet queued. A chapter already queued but paused
     * is appended again as a new entry, and its id leaves the pending list so startNext does not
     * skip the new copy. A null or empty result adds nothing and starts nothing.
     */
    public void loadQueue() {

        Chapter[] chaptersByBook = dbHelper.getChaptersByBook(sourceId);


        if (chaptersByBook != null && chaptersByBook.length > 0) {
            for (int i = 0; i < chaptersByBook.length; i++) {
                if (!isQueued(chaptersByBook[i])) {
                    downloadQueue.add(chaptersByBook[i]);
                    enqueueItem(downloadQueue.size() - 1, false);
                } else if (isPending(chaptersByBook[i].getId())) {
                    downloadQueue.add(chaptersByBook[i]);
                    enqueueItem(downloadQueue.size() - 1, false);
                    pendingBookIdList.remove(chaptersByBook[i].getId());
                }

            }

            // One call is enough, because startNext recurses until slots run out or the queue
            // ends.
            startNext();

        }
    }


    /**
     * Uses the stored chapter status. Status 0 gets a row with a visible bar at 0%. Status 1 gets
     * a completed row with the bar hidden and, for new entries, is counted in completedCount. Any
     * other status gets no row and no task. For status 0 or 1 with isOld false, a task is added,
     * so startNext still launches one for a completed chapter; that task's size check may then
     * report the file as already downloaded.
     */
    public boolean enqueueItem(int currentPosition, boolean isOld) {
        if (dbHelper.getChapterStatus(downloadQueue.get(currentPosition).getId()) == 0) {
            if (itemViews == null) {
                itemViews = new HashMap<>();
                Log.d("Download queue updated", "New item added in queue. Hash Map created ");
            }
            // Shown before the new entry is counted anywhere else, so the queue figure already
            // includes it through downloadQueue.size().
            notificationManager.showDownloadNotification(getResources().getString(R.string.notification_downloading_progress),
                    context.getResources().getString(R.string.download_complted) + completedCount + "  " + context.getResources().getString(R.string.download_queue) +
                            (downloadQueue.size() - (completedCount + pendingBookIdList.size())), "TRACK DOWNLOADED");
            DownloadRow view = new DownloadRow(context, R.id.parent);
            itemViews.put(currentPosition + "", view);
            view.setTitle(downloadQueue.get(currentPosition).getName() + " " + getResources().getString(R.string.is_pending));
            view.setItemKey(currentPosition + "");
            view.setProgress(0);
            view.showProgress();
            // Rebuilt rows (isOld) reuse the task already at this index.
            if (isOld) {
            } else {
                addTaskAt(currentPosition);
            }
        } else if (dbHelper.getChapterStatus(downloadQueue.get(currentPosition).getId()) == 1) {
            if (itemViews == null) {
                itemViews = new HashMap<>();
                Log.d("Download queue updated", "Download Hash Map created ");
            }
            DownloadRow viewCompleted = new DownloadRow(context, R.id.parent);
            itemViews.put(currentPosition + "", viewCompleted);
            viewCompleted.setTitle(downloadQueue.get(currentPosition).getName());
            viewCompleted.setItemKey(currentPosition + "");
            viewCompleted.setProgress(0);
            viewCompleted.markCompleted();
            viewCompleted.hideProgress();

            if (isOld) {
            } else {
                completedCount++;
                addTaskAt(currentPosition);
            }

            notificationManager.showDownloadNotification(getResources().getString(R.string.notification_downloading_progress),
                    context.getResources().getString(R.string.download_complted) + completedCount + "  " + context.getResources().getString(R.string.download_queue) +
                            (downloadQueue.size() - (completedCount + pendingBookIdList.size())),
                    "TRACK DOWNLOADED");

        }

        // Runs after every branch, including statuses that built no row.
        if (!keepActivityOpen)
            finish();

        return true;
    }


    public boolean keepActivityOpen;

    //region download management
    public static ArrayList<DownloadTask> downloadTasks;

    /**
     * Parameters are [url, queue index as string, folder name]. Progress values come either as a
     * single percent string or as "-1" followed by a status message. The Boolean result is true
     * only for a fresh, complete download.
     */
    public class DownloadTask extends AsyncTask<String, String, Boolean> {

        public int itemIndex;
        public String folderName;
        // Each task marks its chapter through a helper of its own: the screen's static dbHelper is
        // replaced by every startNext on the main thread, and a helper's calls close its database
        // when they end, so a shared one fails while another thread uses it.
        public AudioBookDbHelper dbHelper = new AudioBookDbHelper(context);


        @Override
        public Boolean doInBackground(String... f_url) {
            itemIndex = Integer.parseInt(f_url[1]);
            folderName = f_url[2];
            publishProgress("-1", downloadQueue.get(itemIndex).getName() + " " + context.getResources().getString(R.string.is_started));

            Log.d("Download Manager", "path .system data/SO/android/secured");
            Log.d("Download Manager", "progress " + downloadQueue.get(itemIndex).getBookId());

            // Creates the folder under the app's external files area as needed. If external
            // storage is unavailable this returns null, and the path call inside the try fails and
            // is reported as a download failure.
            File dir = getExternalFilesDir(".system data/SO/android/secured/" + folderName);

            InputStream input = null;
            OutputStream output = null;
            try {
                // Only spaces are percent-encoded; other characters in the file name go into the
                // URL unchanged.
                URL url = new URL(f_url[0].replaceAll(" ", "%20"));
                HttpURLConnection conection = null;
                conection = (HttpURLConnection) url.openConnection();
                // A HEAD request reads the file size without the body. The empty Accept-Encoding
                // keeps the reported length equal to the raw bytes that will be written.
                conection.setRequestMethod("HEAD");
                conection.setRequestProperty("Accept-Encoding", "");
                int lengthOfFile = conection.getContentLength();
                //Below code for existing file checking
                File f = new File(dir.getAbsolutePath() + "/" + downloadQueue.get(itemIndex).getFileName() + AppConstants.FileExtension.MP3);
                // A file of the same size as the server reports counts as done. The task marks the
                // chapter up to date and returns false, so onPostExecute neither counts it nor
                // broadcasts.
                if (f.exists() && f.length() == conection.getContentLength()) {
                    Log.e("Download Asyc", "file is already downloaded");
                    publishProgress("-1", downloadQueue.get(itemIndex).getName() + " " + context.getResources().getString(R.string.is_already_downloaded));
                    dbHelper.markChapterUpToDate(downloadQueue.get(itemIndex).getName(), folderName);
                    return false;
                } else if (f.isDirectory())
                    f.delete();


                // A second request, a plain GET through openStream, fetches the body.
                input = new BufferedInputStream(url.openStream(), 100000);


                // Output stream to write file
                output = new FileOutputStream(dir.getAbsolutePath() + "/" + downloadQueue.get(itemIndex).getFileName() + AppConstants.FileExtension.MP3);
                byte data[] = new byte[2048];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // cancel(true) interrupts the thread, and the flag is checked before each
                    // 2048-byte chunk. Partial output whose size differs from the server's is
                    // deleted.
                    if (isCancelled()) {
                        publishProgress("-1", downloadQueue.get(itemIndex).getName() + " " + context.getResources().getString(R.string.is_cancel));


                        // writing data to file
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();
                        if (f.exists() && f.length() != conection.getContentLength()) {
                            f.delete();
                        }
                        if (f.isDirectory()) {
                            f.delete();
                        }
                        return false;
                    }
                    total += count;
                    // Percent of bytes so far, e.g. 250000 of 1000000 gives 25. The long
                    // multiplication avoids int overflow on large files.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);

                }
                // writing data to file
                output.flush();

                // closing streams
                output.close();
                input.close();

                // The written size must equal the HEAD length; a short or long file is deleted and
                // counts as a failure.
                if (f.length() == lengthOfFile) {
                    dbHelper.markChapterUpToDate(downloadQueue.get(itemIndex).getName(), folderName);
                    publishProgress("-1", downloadQueue.get(itemIndex).getName() + " " + context.getResources().getString(R.string.is_downloaded_successfully));
                } else {
                    Log.d("New download manager", "File downlaod completed");
                    f.delete();
                    publishProgress("-1", downloadQueue.get(itemIndex).getName() + " " + context.getResources().getString(R.string.is_fail_to_download));
                    return false;
                }
            } catch (Exception e) {
                Log.d("New download manager", "ERROR...." + e.getMessage() + "--->" + e.toString());
                publishProgress("-1", downloadQueue.get(itemIndex).getName() + " " + context.getResources().getString(R.string.is_fail_to_download));
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                return false;
            }
            return true;
        }

        /**
         * Runs on the main thread after doInBackground returns and frees one pool slot. On success
         * it counts the chapter, refreshes the notification and broadcasts updateIntent. It starts
         * the next chapter only when positions remain, a slot is free and the queue holds more
         * than one entry.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (poolCounter != 0) {
                poolCounter -= 1;
            }
            if (result) {
                completedCount++;
                int pendingCount = downloadQueue.size() - (completedCount + pendingBookIdList.size());
                notificationManager.showDownloadNotification(context.getResources().getString(R.string.notification_downloading_progress),
                        context.getResources().getString(R.string.download_complted) + completedCount + "  " + context.getResources().getString(R.string.download_queue) +
                                pendingCount,
                        "TRACK DOWNLOADED");
                sendBroadcast(updateIntent);
            } else Log.d("Async Post Execute", "Pool Counter = " + poolCounter);
            if (currentIndex < downloadQueue.size() && poolCounter < maxPoolSize && downloadQueue.size() > 1) {
                startNext();
            }
        }

        /**
         * Runs on the main thread. A first value of "-1" carries a status message; otherwise the
         * value is a percent shown beside the chapter name. Nothing is drawn once the screen is no
         * longer visible.
         */
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (values[0].equals("-1")) {
                if (isVisible) {
                    updateProgress(values[1], itemIndex, "0");
                }
            } else if (isVisible)
                updateProgress(downloadQueue.get(itemIndex).getName(), itemIndex, values[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * For a cancelled task, AsyncTask calls this instead of onPostExecute. poolCounter is
         * therefore not lowered here, and the cancel paths lower it themselves.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            updateProgress(downloadQueue.get(itemIndex).getName() + " " + context.getResources().getString(R.string.is_cancel), itemIndex, "0");
        }
    }
    //endregion


    public boolean addDownload(Chapter chapterinfo) {

        // New chapters are appended. A chapter already queued and not paused shows a toast and
        // returns false without starting anything. A paused chapter is appended again and its id
        // is removed from the pending list.
        if (!isQueued(chapterinfo)) {
            downloadQueue.add(chapterinfo);
            enqueueItem(downloadQueue.size() - 1, false);
        } else if (!isPending(chapterinfo.getId())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_file_already_queue),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            downloadQueue.add(chapterinfo);
            enqueueItem(downloadQueue.size() - 1, false);
            pendingBookIdList.remove(chapterinfo.getId());
        }
        startNext();
        return true;
    }

    /**
     * Same cancel loop as the cancel-all button, without updating rows or notifications.
     */
    public void cancelAllTasks() {
        if (downloadTasks != null && downloadTasks.size() > 0) {
            Log.d("Cancel all async", "Pool size = " + downloadTasks.size());

            for (int i = 0; i < downloadTasks.size(); i++) {
                Log.d("Async cancel", i + " cancel");

                if (downloadTasks.get(i).getStatus() == AsyncTask.Status.RUNNING || downloadTasks.get(i).getStatus() == AsyncTask.Status.PENDING)
                    downloadTasks.get(i).cancel(true);

                if (poolCounter != 0) {
                    poolCounter -= 1;
                }
            }
        }
    }

    /**
     * Cancels only a running task at this position. A chapter whose status is 0 becomes paused,
     * the position is recorded as skipped, and startNext fills the freed slot. When the index is
     * out of range, the queue entry at that position is removed.
     */
    public void cancelTask(int currentPosition) {
        if (downloadTasks != null) {
            try {
                Log.d("Asyc Cancelled", "At " + currentPosition + ". Status = " + downloadTasks.get(currentPosition).getStatus());

                if (downloadTasks.get(currentPosition).getStatus() == AsyncTask.Status.RUNNING) {

                    downloadTasks.get(currentPosition).cancel(true);

                    if (poolCounter != 0) {
                        poolCounter -= 1;
                    }
                }
                if (downloadQueue.get(currentPosition).getStatus() == 0) {
                    pendingBookIdList.add(downloadQueue.get(currentPosition).getId());
                }


                skippedIndices.add(currentPosition + "");
                int pendingCount = downloadQueue.size() - (completedCount + pendingBookIdList.size());
                notificationManager.showDownloadNotification(context.getResources().getString(R.string.notification_downloading_progress),
                        context.getResources().getString(R.string.download_complted) + completedCount + "  " + context.getResources().getString(R.string.download_queue) +
                                pendingCount,
                        "TRACK DOWNLOADED");

                if (currentIndex < downloadQueue.size() && poolCounter < maxPoolSize) {
                    if (currentIndex < downloadQueue.size())
                        startNext();


                }

            } catch (Exception exp) {
                if (exp instanceof IndexOutOfBoundsException)
                    downloadQueue.remove(currentPosition);
            }
        }
    }

    public void clearNotifications() {
        if (notificationManager != null) {
            notificationManager.dismissAll();
        }
    }

    /**
     * ArrayList.add(index, task) throws when index is past the end and shifts later tasks up when
     * it is below it. Tasks stay aligned only while positions arrive in order.
     */
    public void addTaskAt(int currentPosition) {
        DownloadTask asyncTask = new DownloadTask();
        downloadTasks.add(currentPosition, asyncTask);
        Log.d("createAsycPool", "" + currentPosition);
    }


    /**
     * Linear scan comparing chapter ids. A null queue reports false.
     */
    public boolean isQueued(Chapter chapter) {
        if (downloadQueue != null) {
            for (int i = 0; i < downloadQueue.size(); i++) {
                if (chapter.getId().equals(downloadQueue.get(i).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ids are compared with equals through contains, so a boxed id matches by value.
     */
    public boolean isPending(Integer chapterId) {
        return (pendingBookIdList != null && pendingBookIdList.size() > 0 &&
                pendingBookIdList.contains(chapterId));
    }

    /**
     * Builds the URL for the chapter at currentIndex, using the demo base when the book name
     * contains "Demo" or "demo" and the paid base otherwise. A paused chapter is skipped.
     * Otherwise, if a slot is free, its task is launched and the method recurses for the next
     * position. With no free slot it returns and leaves currentIndex for onPostExecute. Example: 5
     * queued and 0 running launches positions 0, 1 and 2, then stops with currentIndex at 3.
     */
    public void startNext() {

        // nothing left in the queue to start
        if (currentIndex >= downloadQueue.size()) {
            return;
        }

        String downloadUrl = "";

        dbHelper = new AudioBookDbHelper(context);
        String folderName = dbHelper.getBookName(downloadQueue.get(currentIndex).getBookId());




        if (folderName.contains("Demo") || folderName.contains("demo")) {
            downloadUrl = context.getResources().getString(R.string.demo_download_url) + downloadQueue.get(currentIndex).getFileName() + AppConstants.FileExtension.MP3;
        } else {
            downloadUrl = context.getResources().getString(R.string.paid_download_url) + downloadQueue.get(currentIndex).getFileName() + AppConstants.FileExtension.MP3;
        }



        if (!isPending(downloadQueue.get(currentIndex).getId())) {
            if (poolCounter < maxPoolSize && currentIndex < downloadQueue.size()) {
                // Each AsyncTask can be executed only once; running the same one again throws
                // IllegalStateException, so the task at this index must be one not yet run.
                downloadTasks.get(currentIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadUrl, "" + currentIndex, folderName);
                currentIndex++;
                poolCounter++;
                if (currentIndex < downloadQueue.size())
                    startNext();
            }
        } else {
            currentIndex++;
            if (currentIndex < downloadQueue.size())
                startNext();
        }
    }

    /**
     * Called from onResume, so the title and both listeners are set again each time the screen
     * comes back.
     */
    public void setupTitleBar() {
        ImageButton home = (ImageButton) findViewById(R.id.title_back_button);
        ImageButton more = (ImageButton) findViewById(R.id.title_menu_button);
        TextView name = (TextView) findViewById(R.id.window_title);
        name.setText(getResources().getString(R.string.app_label));

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("OnBackPress", "OnBackPress");
    }

    @Override
    public void onResume() {
        super.onResume();
        setupTitleBar();
    }

    /**
     * Marks the screen hidden so tasks stop drawing, and drops the rows. With nothing running, it
     * resets all queue state and sets downloadTasks to null, so the next initDownloads takes the
     * first-run branch. Otherwise the queue is kept for running tasks, and the notification is
     * refreshed when positions remain and a slot is free.
     */
    @Override
    public void onDestroy() {
        Log.d("onDestroy", "onDestroy");
        isVisible = false;
        itemViews = null;

        if (poolCounter == 0) {
            Log.d("onDestroy", "onDestroy pool counter got zero");
            downloadQueue.clear();
            currentIndex = 0;
            downloadTasks = null;
            completedCount = 0;
            pendingBookIdList.clear();
            notificationManager.dismissAll();
            skippedIndices.clear();
        } else if (currentIndex < downloadQueue.size() && poolCounter < maxPoolSize) {
            int pendingCount = downloadQueue.size() - (completedCount + pendingBookIdList.size());
            notificationManager.showDownloadNotification(context.getResources().getString(R.string.notification_downloading_progress),
                    context.getResources().getString(R.string.download_complted) + completedCount + "  " + context.getResources().getString(R.string.download_queue) +
                            pendingCount,
                    "TRACK DOWNLOADED");

        }
        super.onDestroy();
    }

}
