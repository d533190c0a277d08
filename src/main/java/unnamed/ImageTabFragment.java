package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.images.FullScreenViewActivity;

import java.util.ArrayList;

/**
 * The images tab of ChapterListTabActivity: the images stored for the album (paid_book_name, the
 * name the image screens store and look them up under) in a grid; tapping one opens it full
 * screen, as in ImageGridActivity.
 */
public class ImageTabFragment extends Fragment {

    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_tab, container, false);
        gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setEmptyView(view.findViewById(R.id.txt_empty));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                Intent intent = new Intent(getActivity(), FullScreenViewActivity.class);
                intent.putExtra("itemPosition", position);
                intent.putExtra("loadAllImages", true);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so images downloaded or deleted meanwhile show up.
        ArrayList<ImageRecord> images = new AudioBookDbHelper(getActivity())
                .getImagesByBook(getString(R.string.paid_book_name));
        gridView.setAdapter(images == null ? null
                : new ImageGridAdapter(getActivity(), R.layout.image_grid_item, images));
    }
}
