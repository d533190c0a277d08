package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.R;

import java.util.HashMap;
import java.util.List;

/**
 * Bookmarks grouped under the given group titles. Each child row shows the bookmark's chapter and
 * time and carries the Bookmark as its tag and as the tag of its delete button, whose
 * android:onClick is the list screen's deleteBookmarksfromExpanded(View).
 */
public class BookmarkListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> groupTitles;
    private final HashMap<String, List<Bookmark>> children;

    public BookmarkListAdapter(Context context, List<String> groupTitles, HashMap<String, List<Bookmark>> children) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.children = children;
    }

    private List<Bookmark> childrenOf(int groupPosition) {
        return children.get(groupTitles.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group title may have no child list (see loadGroups in the list screen).
        List<Bookmark> list = childrenOf(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_group_layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.TextViewGroupTitle)).setText((String) getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bookmark_child_row_layout, parent, false);
        }
        Bookmark bookmark = (Bookmark) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.TextViewChapterName)).setText(bookmark.getChapterNo());
        ((TextView) view.findViewById(R.id.TextViewBookmarkPt)).setText(bookmark.getPoint());
        view.setTag(bookmark);
        view.findViewById(R.id.ButtonDeleteBookmark).setTag(bookmark);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list screen plays the bookmark from its child click listener.
        return true;
    }
}
