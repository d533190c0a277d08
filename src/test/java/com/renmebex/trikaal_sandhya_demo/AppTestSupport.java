package com.renmebex.trikaal_sandhya_demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import com.renmebex.trikaal_sandhya_demo.images.ImageGridActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppConstants;
import unnamed.ImageRecord;

/** Test helper: the host's part of a device for the app (storage, media) and waiting for its work. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A device with external storage mounted (the app keeps its books there) whose MediaPlayer knows
     * every track file the app has stored: under Robolectric a MediaPlayer plays only what its shadow
     * has been told about, here each ".sof" file under the app's external files, with its WAV length.
     * The app starts as a new process would: its static state (player, download queues) is reset,
     * since Robolectric keeps statics from one test to the next.
     */
    public static void deviceReady() {
        MainActivity.musicPlayer = null;
        MainActivity.bookName = null;
        AppConstants.exiting = false;
        MusicPlayerService.playlistReady = false;
        MusicPlayerService.chapters = null;
        MusicPlayerService.chapterIndex = 0;
        MusicPlayerService.bookmarks = new ArrayList<ImageRecord>();
        MusicPlayerActivity.rangeStart = MusicPlayerActivity.rangeEnd = 0;
        DownloadManagerActivity.albumInfoTask = null;
        DownloadManagerActivity.trackTask = null;
        DownloadManagerNewActivity.downloadQueue = null;
        DownloadManagerNewActivity.downloadTasks = null;
        DownloadManagerNewActivity.itemViews = null;
        DownloadManagerNewActivity.poolCounter = DownloadManagerNewActivity.currentIndex = 0;
        DownloadManagerNewActivity.completedCount = 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            File track = findTrack(context.getExternalFilesDir(null), dataSource);
            return track == null ? null : new ShadowMediaPlayer.MediaInfo(wavMillis(track), 0);
        });
    }

    /**
     * MainActivity binds MusicPlayerService; on a device the system hands the connection the
     * service's binder, here the real service is created and its binder handed over.
     */
    public static MusicPlayerService bindPlayerService() {
        Context context = RuntimeEnvironment.getApplication();
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicPlayerService.class), service.onBind(null));
        return service;
    }

    /**
     * The images grid as a user reaches it: the home screen's full version (downloaded from the
     * content server, which must be running) opens the phone chapter list, whose menu opens the grid.
     */
    public static ActivityController<ImageGridActivity> openImageGrid() throws Exception {
        bindPlayerService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_full_version).performClick();
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class,
                nextStarted(main, ChapterListActivity.class)).setup().get();
        shadowOf(list).clickMenuItem(R.id.menu_images);
        return Robolectric.buildActivity(ImageGridActivity.class, nextStarted(list, ImageGridActivity.class)).setup();
    }

    private static File findTrack(File dir, DataSource dataSource) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File found = findTrack(file, dataSource);
                if (found != null) {
                    return found;
                }
            } else if (file.getName().endsWith(".sof")
                    && DataSource.toDataSource(file.getAbsolutePath()).equals(dataSource)) {
                return file;
            }
        }
        return null;
    }

    /** Length of a PCM WAV file in ms, from its byte rate (header offset 28) and its size. */
    private static int wavMillis(File wav) {
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            in.seek(28);
            int byteRate = Integer.reverseBytes(in.readInt());
            return (int) ((wav.length() - 44) * 1000 / byteRate);
        } catch (Exception e) {
            throw new IllegalStateException("not a WAV track: " + wav, e);
        }
    }

    /** Waits for the next activity of the given type that the activity started (others skipped). */
    public static Intent nextStarted(final Activity activity, final Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds (background work included), or fails after 10 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
