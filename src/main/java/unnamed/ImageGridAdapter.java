package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renmebex.trikaal_sandhya_demo.R;

import java.util.ArrayList;

/**
 * Grid of a book's images: each item is the layout given to the constructor (a square image view
 * with id grid_image), filled with the image file loaded from images_download_path.
 */
public class ImageGridAdapter extends ArrayAdapter<ImageRecord> {

    private final int itemLayout;

    public ImageGridAdapter(Context context, int itemLayout, ArrayList<ImageRecord> images) {
        super(context, itemLayout, images);
        this.itemLayout = itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        }
        ImageRecord image = getItem(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.grid_image);
        imageView.setContentDescription(image.getImageDescription());
        Glide.with(getContext())
                .load(getContext().getString(R.string.images_download_path) + image.getImageName())
                .into(imageView);
        return view;
    }
}
