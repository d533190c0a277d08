/*
 * Shows images full screen in a swiping pager and lets the user share the image on the current
 * page, set it as wallpaper or save it. Each onResume registers a receiver for the update action
 * and calls loadImages. That method fills imageList either with every row of the paid book from
 * the database, when the intent asks for all images, or with the one image the music player
 * service reports as current, and then rebuilds the pager adapter. onPause unregisters the
 * receiver, so broadcasts reload the list only while the activity is in front. Wallpaper and save
 * read the bitmap from the static bitmapCache by image name.
 */
package com.renmebex.trikaal_sandhya_demo.images;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AudioBookDbHelper;
import unnamed.PageTransformer;
import unnamed.ImageRecord;
import unnamed.FullScreenPagerAdapter;
import unnamed.IMusicPlayerService;

public class FullScreenViewActivity extends Activity {

	/**
	 * Read once, when the activity object is built, so a service that MainActivity connects later
	 * is not seen by this instance.
	 */
	public IMusicPlayerService remote = MainActivity.musicPlayer;// calling connected object from main activity
	public FullScreenPagerAdapter adapter;
	public ViewPager viewPager;
	/**
	 * Static, so the last selected page index outlives this instance and is shared with any other
	 * reader of the field.
	 */
	public static int currentPosition;
	/**
	 * Keyed by image name, shared by every instance of the activity, and emptied in onDestroy.
	 */
	public static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	public TextView labelView;// title
	public ArrayList<ImageRecord> imageList;
	public RelativeLayout titleLayout;
	public TextView descriptionView;
	public ImageButton shareButton;
	public ImageButton wallpaperButton;
	public ImageButton downloadButton;
	public LinearLayout bottomLayout;
	public AudioBookDbHelper db;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		db = new AudioBookDbHelper(getApplicationContext());
		viewPager = (ViewPager) findViewById(R.id.pager);
		labelView = (TextView) findViewById(R.id.label_image);
		descriptionView = (TextView) findViewById(R.id.image_description);
		shareButton = (ImageButton) findViewById(R.id.button_shear);
		wallpaperButton = (ImageButton) findViewById(R.id.button_set_wallpaper);
		downloadButton = (ImageButton) findViewById(R.id.button_download_image);

		Intent i = getIntent();
		String celebrityId = i.getStringExtra("celebrityId");

		titleLayout = (RelativeLayout) findViewById(R.id.layout_imageTitle);
		bottomLayout = (LinearLayout) findViewById(R.id.lauout_imagebottam);

		titleLayout.setVisibility(View.GONE);
		viewPager.setPageTransformer(true, new PageTransformer());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
						  int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {


			}

			@Override
			public void onPageSelected(int position) {

				// Keeps the description text in step with the page the user swiped to.
				currentPosition = position;
				Log.d("Full Screen Activity", "position" + position);
				descriptionView.setText(imageList.get(position).getImageDescription());

			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageRecord image = imageList.get(viewPager.getCurrentItem());
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// The shared text is the description, a line break, then the download path string
				// with the image name appended, e.g. "Sunrise", newline, path + "sun.jpg".
				share.putExtra(Intent.EXTRA_TEXT, image.getImageDescription() + "\n"
						+ getString(R.string.images_download_path) + image.getImageName());
				// Uses request code 1; onActivityResult turns the result that comes back into a
				// success or cancel toast.
				startActivityForResult(Intent.createChooser(share, getString(R.string.image_share)), 1);
			}
		});


		wallpaperButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap = shownBitmap();
				if (bitmap != null) {
					try {
						WallpaperManager.getInstance(getApplicationContext()).setBitmap(bitmap);
						Toast.makeText(getApplicationContext(), R.string.warning_operation_sucess, Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap bitmap = shownBitmap();
				if (bitmap != null) {
					// Saved in the app's own pictures folder under the image's name; the bytes are
					// always PNG, whatever extension that name has.
					File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
							imageList.get(viewPager.getCurrentItem()).getImageName());
					try (FileOutputStream out = new FileOutputStream(file)) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						Toast.makeText(getApplicationContext(), getString(R.string.image_saved, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}


	/** The loaded picture of the image shown, or null (with a toast) while it is still loading. */
	public Bitmap shownBitmap() {
		// Null when no bitmap for this name is in the cache yet; the user is then told, and both
		// callers skip their action.
		Bitmap bitmap = bitmapCache.get(imageList.get(viewPager.getCurrentItem()).getImageName());
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), R.string.image_not_loaded, Toast.LENGTH_SHORT).show();
		}
		return bitmap;
	}

	public void hideLayout(View v) {
		// Both bars are toggled on the bottom bar's visibility alone.
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);


		} else {
			titleLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		titleLayout.setVisibility(View.GONE);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK and CANCELED give feedback; any other result code is ignored.
		switch (resultCode) {
			case Activity.RESULT_OK:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.warning_operation_sucess), Toast.LENGTH_SHORT).show();
				break;
			case Activity.RESULT_CANCELED:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.warning_operation_cancel), Toast.LENGTH_SHORT).show();
				break;
		}
	}



	public BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			Log.e("FullScreenViewActivity", "Received a broadcast to update image");
			loadImages();


		}
	};

	@Override
	public void onPause() {

		super.onPause();
		unregisterReceiver(updateReceiver);
	}

	public void loadImages() {

		Intent intent = getIntent();
		// Index of the page to open on; it defaults to the first page.
		int pos = intent.getIntExtra("itemPosition", 0);
		boolean loadAllImages = intent.getBooleanExtra("loadAllImages", false);

		if (loadAllImages) {
			imageList = db.getImagesByBook(getResources().getString(R.string.paid_book_name));
		} else {
			try {

				// Remote call to the player service; a null result leaves the previous list as it
				// was.
				ImageRecord imageRecord = remote.getCurrentImage();

				if (imageRecord != null) {
					// The list is reused rather than replaced, so the single current image takes
					// the place of whatever it held.
					if (imageList == null) {
						imageList = new ArrayList<ImageRecord>();
					} else {
						imageList.clear();
					}

					imageList.add(imageRecord);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}


		// With nothing to show, the pager keeps its previous adapter and page.
		if (imageList != null && imageList.size() > 0) {

			descriptionView.setText(imageList.get(0).getImageDescription());
			titleLayout.setSelected(true);
			if (adapter != null) {
				adapter = null;
			}
			// A fresh adapter is built on every load; setCurrentItem has to follow setAdapter,
			// because before that the pager has no pages to move to.
			adapter = new FullScreenPagerAdapter(FullScreenViewActivity.this, imageList);

			viewPager.setAdapter(adapter);
			viewPager.requestDisallowInterceptTouchEvent(true);
			viewPager.setCurrentItem(pos);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intent = new IntentFilter("com.renmebex.trikaal_sandhya_demo.updateui");
		registerReceiver(updateReceiver, intent);
		// The receiver is registered before loading, so an update broadcast sent during this load
		// still causes a further reload.
		loadImages();


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bitmapCache.clear(); // Clear the bitmap cache to free the memory
	}

}
