package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.R;

import java.util.HashMap;
import java.util.List;

/**
 * Bookmarks grouped under the given group titles. Each child row shows the bookmark's chapter and
 * time and carries the Bookmark as its tag and as the tag of its delete button, whose
 * android:onClick is the list screen's deleteBookmarksfromExpanded(View).
 */
public class BookmarkListAdapter extends GroupedRowAdapter<Bookmark> {

    public BookmarkListAdapter(Context context, List<String> groupTitles, HashMap<String, List<Bookmark>> children) {
        super(context, groupTitles, children, R.layout.bookmark_child_row_layout, R.id.ButtonDeleteBookmark);
    }

    @Override
    protected void bindRow(View row, Bookmark bookmark) {
        ((TextView) row.findViewById(R.id.TextViewChapterName)).setText(bookmark.getChapterName());
        ((TextView) row.findViewById(R.id.TextViewBookmarkPt)).setText(bookmark.getPoint());
    }
}
