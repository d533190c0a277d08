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
 * Rows grouped under the given group titles, as the bookmark and highlight lists show them. Each
 * child row comes from rowLayout; the subclass fills it in bindRow. The row and its delete control
 * (deleteId) carry the row's item as their tag, for the list screen's click and delete handlers.
 */
public abstract class GroupedRowAdapter<T> extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> groupTitles;
    private final HashMap<String, List<T>> children;
    private final int rowLayout;
    private final int deleteId;

    protected GroupedRowAdapter(Context context, List<String> groupTitles, HashMap<String, List<T>> children,
            int rowLayout, int deleteId) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.children = children;
        this.rowLayout = rowLayout;
        this.deleteId = deleteId;
    }

    /** Shows the item's texts in its row. */
    protected abstract void bindRow(View row, T item);

    private List<T> childrenOf(int groupPosition) {
        return children.get(groupTitles.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group title may have no child list (see loadGroups in the list screens).
        List<T> list = childrenOf(groupPosition);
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
            view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }
        T item = childrenOf(groupPosition).get(childPosition);
        bindRow(view, item);
        view.setTag(item);
        view.findViewById(deleteId).setTag(item);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list screen plays the item from its child click listener.
        return true;
    }
}
