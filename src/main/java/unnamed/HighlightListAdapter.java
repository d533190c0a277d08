package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.R;

import java.util.HashMap;
import java.util.List;

/**
 * Highlights grouped under the given group titles. Each child row shows the highlight's chapter,
 * start and stop times and carries the Highlight as its tag and as the tag of its delete button,
 * whose android:onClick is the list screen's deleteHighlight(View).
 */
public class HighlightListAdapter extends GroupedRowAdapter<Highlight> {

    public HighlightListAdapter(Context context, List<String> groupTitles, HashMap<String, List<Highlight>> children) {
        super(context, groupTitles, children, R.layout.highlight_child_row_layout, R.id.ButtonDeleteHighlight);
    }

    @Override
    protected void bindRow(View row, Highlight highlight) {
        ((TextView) row.findViewById(R.id.TextViewChapterName)).setText(highlight.getChapterName());
        ((TextView) row.findViewById(R.id.TextViewStartPt)).setText(highlight.getStart());
        ((TextView) row.findViewById(R.id.TextViewStopPt)).setText(highlight.getStop());
    }
}
