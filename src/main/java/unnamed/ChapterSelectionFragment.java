/*
 * Lists a book's chapters and routes each tap either to playback or to a download. onResume
 * registers a receiver for the updateui broadcast and reloads the list, and onPause unregisters
 * it, so the two calls stay paired. A tap reads the chapter's status from the database, then
 * either enqueues it on MainActivity.musicPlayer and opens the player, or stores it in the static
 * selectedChapter and opens the download screen. The book name and type come from the hosting
 * ChapterListTabActivity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmebex.trikaal_sandhya_demo.ChapterListTabActivity;
import com.renmebex.trikaal_sandhya_demo.DownloadManagerActivity;
import com.renmebex.trikaal_sandhya_demo.DownloadManagerNewActivity;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppConstants.ExtraKeys;

/**
 * The chapters tab of ChapterListTabActivity: the chapters of the activity's book. A downloaded
 * chapter (status not 0) is enqueued and the player opens; one that is not downloaded is handed
 * to DownloadManagerNewActivity, which reads it back through getSelectedChapter().
 */
public class ChapterSelectionFragment extends Fragment {

    /**
     * Static, like ChapterListActivity.currentChapter, so the download screen can read the chosen
     * chapter from a fresh instance.
     */
    private static Chapter selectedChapter;

    /**
     * The one list the adapter is built on; tap positions index into it, and loadChapters clears
     * and refills it in place.
     */
    private final ArrayList<Chapter> chapters = new ArrayList<Chapter>();
    private ListView listView;
    private AudioBookDbHelper database;

    /**
     * While the fragment is resumed, any broadcast of the updateui action reloads the chapters
     * from the database.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadChapters();
        }
    };

    /**
     * An instance getter over the static field, so every instance returns the last chapter chosen
     * for download, or null before any.
     */
    public Chapter getSelectedChapter() {
        return selectedChapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_list, container, false);
        database = new AudioBookDbHelper(getActivity());
        listView = (ListView) view.findViewById(R.id.list);
        // txt_empty shows in place of the list when there are no chapters.
        listView.setEmptyView(view.findViewById(R.id.txt_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Chapter chapter = chapters.get(position);
                // Status is read fresh from the database by id rather than from the loaded
                // Chapter, so a download finished after the list was built is seen as downloaded.
                if (database.getChapterStatus(chapter.getId()) != 0) {
                    playChapter(chapter, position);
                } else {
                    downloadChapter(chapter);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so each resume has one registration; the
        // reload picks up changes made while the fragment was paused.
        requireActivity().registerReceiver(updateReceiver, new IntentFilter("com.renmebex.trikaal_sandhya_demo.updateui"));
        loadChapters();
    }

    @Override
    public void onPause() {
        super.onPause();
        requireActivity().unregisterReceiver(updateReceiver);
    }

    private ChapterListTabActivity host() {
        // requireActivity throws when the fragment is detached, and the cast fails for any host
        // other than ChapterListTabActivity.
        return (ChapterListTabActivity) requireActivity();
    }

    public void loadChapters() {
        // A null result from the database becomes an empty list through the check below.
        Chapter[] items = database.getChaptersByBook(host().bookName);
        chapters.clear();
        if (items != null) {
            chapters.addAll(Arrays.asList(items));
        }
        // A fresh adapter on every load, backed by the same chapters list.
        listView.setAdapter(new ChapterListAdapter(getActivity(), R.layout.chapterlist_row_layout, chapters));
    }

    private void playChapter(Chapter chapter, int position) {
        String bookName = host().bookName;
        try {
            // A missing player, a false result from enqueue, or a RemoteException all fall through
            // to the toast below.
            if (MainActivity.musicPlayer != null
                    && MainActivity.musicPlayer.enqueue(bookName, chapter.getName(), 0L, 0L, 0, 0)) {
                Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
                // The position in this list is sent as the player's chapter index.
                intent.putExtra(ExtraKeys.CHAPTER_POSITION, position);
                intent.putExtra(ExtraKeys.BOOK_NAME, bookName);
                intent.putExtra(ExtraKeys.SOURCE, "ChapterListFragment");
                startActivity(intent);
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), R.string.toast_playlist_error, Toast.LENGTH_SHORT).show();
    }

    private void downloadChapter(Chapter chapter) {
        // A non-null trackTask means a track download is running, so a second one is refused with
        // a toast.
        if (DownloadManagerActivity.trackTask != null) {
            Toast.makeText(getActivity(), R.string.toast_dowload_in_progress, Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.warning_no_internet, Toast.LENGTH_SHORT).show();
        } else {
            // Set before startActivity so the download screen finds the chosen chapter.
            selectedChapter = chapter;
            Intent intent = new Intent(getActivity(), DownloadManagerNewActivity.class);
            // true under the "CHAPTER_LOCK_STATUS" key asks for a single-chapter download.
            intent.putExtra(ExtraKeys.SINGLE_TRACK, true);
            // The host's book type is passed on (0 demo, 1 full).
            intent.putExtra(ExtraKeys.BOOK_TYPE, host().bookType);
            intent.putExtra(ExtraKeys.SOURCE, "ChapterListFragment");
            startActivity(intent);
        }
    }
}
