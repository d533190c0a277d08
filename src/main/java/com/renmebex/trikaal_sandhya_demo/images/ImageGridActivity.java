/*
 * Shows the paid book's image rows from the database as a two-column grid, and opens the
 * full-screen viewer at the tapped position with all of the book's images. On create, when the
 * database query for the book returns null, it offers a dialog whose Okay button starts the
 * downloader activity for that book. Each onResume clears the adapter and rebuilds it from the
 * database, so images added by the downloader appear on return. Tapping the warning area hides it
 * and reloads the same way.
 */
package com.renmebex.trikaal_sandhya_demo.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ImageDownloadDialog;
import unnamed.AudioBookDbHelper;
import unnamed.ImageRecord;
import unnamed.ImageGridAdapter;
import unnamed.ScreenMetrics;

public class ImageGridActivity extends Activity  {
	
	public int columnWidth;
	

	public ImageGridAdapter adapter;
	
	public GridView gridView;

	
	public ArrayList<ImageRecord> images;
	public ImageLoadTask loader;
	public TextView warningText;
	public TextView emptyText;
	public RelativeLayout warningLayout;
	public RelativeLayout emptyLayout;
	public ProgressBar progressBar;
	public ImageView warningImage;
	
	
	public ScreenMetrics screenMetrics;
	public AudioBookDbHelper db;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_grid_list);
		
		gridView = (GridView) findViewById(R.id.grid);
		progressBar = ((ProgressBar) findViewById(R.id.progressBar1));
		warningLayout = (RelativeLayout) findViewById(R.id.layout_warning);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty);
		warningText = (TextView) findViewById(R.id.txt_warning);
		warningImage = (ImageView) findViewById(R.id.img_warning);
		emptyText = (TextView) findViewById(R.id.txt_empty);
		screenMetrics = new ScreenMetrics(getApplicationContext());
		db = new AudioBookDbHelper(getApplicationContext());
		
		setupToolbar();
		configureGrid();
		offerImageDownload(getResources().getString(R.string.paid_book_name));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				Intent i = new Intent(getApplicationContext(), FullScreenViewActivity.class);
				i.putExtra("itemPosition", position);
				// Makes the viewer load every image of the book, so the grid position maps to the
				// same page.
				i.putExtra("loadAllImages", true);
				startActivity(i);

			}
		});
		


		warningLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				warningLayout.setVisibility(View.GONE);
				loadImages(getResources().getString(R.string.paid_book_name));

			}
		});

	}
	public final void configureGrid() {
		
		// Eight dp in pixels: at density 3.0 this is 24, so a 1080-pixel-wide screen gives columns
		// of (1080 − 3 × 24) / 2 = 504 pixels.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F,
				getResources().getDisplayMetrics());

		// two columns with padding on both sides and between them
		columnWidth = (int) ((screenMetrics.getWidth() - (3.0F * padding)) / 2.0F);

		gridView.setNumColumns(2);
		gridView.setColumnWidth(columnWidth);
		// Without stretching, the grid keeps exactly the width computed above instead of spreading
		// spare space into the columns.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding(2, 2, 2, 2);
		gridView.setHorizontalSpacing(10);
		gridView.setVerticalSpacing(10);
		
	}

	public final void offerImageDownload(String name) {
		
		final ArrayList<ImageRecord> data = db.getImagesByBook(name);
		
		// Only a null result asks; a non-null list, even an empty one, is taken to mean the images
		// are already present.
		if (data == null) {
			final ImageDownloadDialog myDialog = new ImageDownloadDialog(
					ImageGridActivity.this);
			// Handed to the dialog helper, and dismissed by the Okay handler once the downloader
			// has been started.
			final Dialog dialog = new Dialog(this);
			myDialog.show(null,
					"Do you want to get images related with each audio track?",
					"Okay", null, "Not now", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(
									getApplicationContext(),
									ImageXmlDownloaderActivity.class);
							// Any action other than "clearImages" makes the downloader clear the
							// image caches and then download the data.
							intent.putExtra("intentAction", "updateImages");
							intent.putExtra("selectedBookName", name);
							startActivity(intent);
							dialog.dismiss();
						}
					}, null, null,  dialog);
		}

	}

	
	@Override
	public void onResume() {
		super.onResume();
		if(adapter!=null){
			// The old adapter is emptied before the reload, so a reload that finds no rows leaves
			// an empty grid rather than stale items.
			adapter.clear();
		}
		loadImages(getResources().getString(R.string.paid_book_name));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loader!=null){
			loader.cancel(true);
			loader = null;
		}
	}
	
	public class ImageLoadTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... param) {

			return null;
		}

	}

	public void loadImages(String name) {
		
		images = db.getImagesByBook(name);
		
	if(images!=null){
		adapter = new ImageGridAdapter(this, R.layout.image_grid_item, images);
		gridView.setAdapter(adapter);
	}
		// The grid shows this text whenever it has no adapter or an empty one.
		gridView.setEmptyView(emptyText);

	}

	/**
	 * Back closes the screen; the menu button opens the options menu, to which onCreateOptionsMenu
	 * adds no items.
	 */
	public void setupToolbar() {

		ImageButton backButton = (ImageButton) findViewById(R.id.title_back_button);
		ImageButton menuButton = (ImageButton) findViewById(R.id.title_menu_button);
		TextView titleView  = (TextView) findViewById(R.id.window_title);
		
		titleView.setText(getResources().getString(R.string.image_activity_title));

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
}
