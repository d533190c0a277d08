package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.R;

import java.util.ArrayList;

/**
 * Rows of a book's chapters: each row is the layout given to the constructor
 * (chapterlist_row_layout) showing the chapter's name, its length and whether it is downloaded
 * (status not 0).
 */
public class ChapterListAdapter extends ArrayAdapter<Chapter> {

    private final int rowLayout;

    public ChapterListAdapter(Context context, int rowLayout, ArrayList<Chapter> chapters) {
        super(context, rowLayout, chapters);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        Chapter chapter = getItem(position);
        TextView name = (TextView) row.findViewById(R.id.chapter_name);
        TextView length = (TextView) row.findViewById(R.id.chapter_length);
        TextView status = (TextView) row.findViewById(R.id.chapter_status);

        name.setText(chapter.getName());
        length.setText(chapter.getLength());
        status.setText(chapter.getStatus() != 0 ? R.string.lists_chapter_downloaded : R.string.lists_chapter_not_downloaded);
        return row;
    }
}
