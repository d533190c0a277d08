/*
 * Downloads the image XML and replaces the listed books' image rows in the database with its
 * records, or, when asked, deletes one book's image rows. onCreate always starts ClearImagesTask,
 * which empties Glide's memory and disk caches. For "clearImages" it also deletes the selected
 * book's rows, turns the images preference off and finishes; otherwise it starts
 * DownloadImagesTask. That task downloads the file and parses it through saveImageRecords only
 * when its length matches the length a HEAD request reported. On success it stores the update date
 * and starts a remote config fetch, and its onPostExecute finishes the activity whatever the
 * outcome.
 */
package com.renmebex.trikaal_sandhya_demo.images;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.renmebex.trikaal_sandhya_demo.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.LinkedHashSet;

import unnamed.DateHelper;
import unnamed.RemoteConfig;
import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.RemoteConfigSettings;
import unnamed.ToolbarHelper;
import unnamed.ActivityBinder;
import unnamed.BaseActivity;
import unnamed.ImageRecord;

public class ImageXmlDownloaderActivity extends BaseActivity {

	public ToolbarHelper appHelper = new ToolbarHelper();
	public ImageButton backButton;
	public ImageButton refreshButton;
	public ImageButton toolbarRefreshButton;
	public ProgressBar progressBar;
	public TextView titleView;
	public TextView statusView;
	public DownloadImagesTask downloadTask;

	/**
	 * Set from the intent only when an action is present; it names the book whose rows
	 * "clearImages" deletes, and it is passed to fetchRemoteConfig after a download.
	 */
	public String selectedBookName = null;
	public AudioBookDbHelper db;
	public DateHelper dateHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_event_list);

		toolbarRefreshButton = (ImageButton) appHelper.setupToolbar(this, R.id.toolbar_eventlist).findViewById(R.id.Button_refresh_toolbar);
		toolbarRefreshButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.textView_activityTitle);
		statusView = (TextView) findViewById(R.id.textView_status);
		backButton = (ImageButton) findViewById(R.id.title_back_button);
		refreshButton = (ImageButton) findViewById(R.id.Button_refresh);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		refreshButton.setVisibility(View.INVISIBLE);
		getToolbar().setTitle("Image Manager");
		statusView.setVisibility(View.VISIBLE);

		db = new AudioBookDbHelper(getApplicationContext());
		dateHelper = new DateHelper(getApplicationContext());

		String intentAction = getIntent().getStringExtra("intentAction");

		// Without an action there is nothing to do, so the screen closes after a toast.
		if (intentAction != null) {

			selectedBookName = getIntent().getStringExtra("selectedBookName");

			if ("clearImages".equalsIgnoreCase(intentAction)) {
				statusView.setText("Deleting images...");
			} else {
				statusView.setText("Getting image data from our server...");
			}
			// Cache clearing runs for both actions; the action string is passed along so that
			// onPostExecute can choose between finishing and downloading.
			new ClearImagesTask().execute(intentAction);

		} else {

			Toast.makeText(getApplicationContext(), "Unexpected error occurred", Toast.LENGTH_SHORT).show();
			finish();

		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
	}

	/**
	 * Called from ClearImagesTask.onPostExecute on the main thread; if starting the task throws,
	 * the screen closes.
	 */
	public void startDownload() {
		try {

			downloadTask = new DownloadImagesTask();
			downloadTask.execute();

		} catch (Exception e) {

			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Unexpected Error", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		

	}
	public final void fetchRemoteConfig(final String bookName) {

		final RemoteConfig firebaseRemoteConfig = RemoteConfig.getInstance();

		RemoteConfigSettings.Builder configSettings = new RemoteConfigSettings.Builder();
		// Fetched values are reused for up to an hour (3600 seconds) before a new fetch goes to
		// the server.
		configSettings.setMinimumFetchIntervalInSeconds(3600L);
		firebaseRemoteConfig.setConfigSettingsAsync(configSettings.build());

		firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
		Task<Boolean> fetchTask = firebaseRemoteConfig.fetchAndActivate();
		fetchTask.addOnCompleteListener(new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(Task<Boolean> task) {

				// The listener can fire after the activity has finished, and it uses only the
				// application context; a failed fetch, or a null book name, stores nothing.
				if (task.isSuccessful()) {

					ToolbarHelper toolbarHelper = new ToolbarHelper();

					if (bookName != null) {
						String imagesXml = firebaseRemoteConfig.getString(AppConstants.IMAGES_XML_KEY);
						toolbarHelper.saveString(getApplicationContext(), AppConstants.IMAGES_XML_KEY,imagesXml);
					}

				}

			}
		});
	}
	
	/**
	 * Stores the records of the downloaded images file as the books' image rows, in place of the
	 * rows those books had. The file lists one image element per record, its children named after
	 * the ImageRecord fields (times as TimeConverter writes them, "mm:ss" or "h:mm:ss"):
	 * &lt;images&gt;&lt;image&gt;&lt;bookName/&gt;&lt;chapterName/&gt;&lt;imageFileName/&gt;
	 * &lt;imageDescription/&gt;&lt;beginTime/&gt;&lt;endTime/&gt;&lt;/image&gt;...&lt;/images&gt;
	 */
	public void saveImageRecords(File imagesXmlFile) throws Exception {
		ArrayList<ImageRecord> records = new ArrayList<ImageRecord>();
		// Closed in the finally block even when parsing throws, and the exception then reaches the
		// download task's catch.
		InputStream in = new FileInputStream(imagesXmlFile);
		try {
			for (Map<String, String> fields : ActivityBinder.readRecords(in, "image")) {
				records.add(new ImageRecord(0, fields.get("bookName"), fields.get("chapterName"),
						fields.get("imageFileName"), fields.get("imageDescription"),
						fields.get("beginTime"), fields.get("endTime")));
			}
		} finally {
			in.close();
		}

		// The ordered set gives each book a single delete even when it has many records; for
		// example, five records for two books cause two deletes. All deletes also happen before
		// the one save, so no later delete removes rows just written.
		LinkedHashSet<String> bookNames = new LinkedHashSet<String>();
		for (ImageRecord record : records) {
			bookNames.add(record.getBookName());
		}
		for (String bookName : bookNames) {
			db.deleteImages(bookName);
		}
		db.saveImages(records);
		// Set only after the rows are saved, so a parse failure leaves the flag unchanged.
		appHelper.saveBooleanPreference(getApplicationContext(), AppConstants.IMAGES_ENABLED_KEY, true);
	}

	public class ClearImagesTask extends AsyncTask<String, String, String> {

		@Override
		public void onPreExecute() {

			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
			Log.d("ClearImageCacheAsync", "onPreExecute");
			super.onPreExecute();
			// Glide clears its memory cache on the main thread, hence here, and its disk cache off
			// it, which is why that call is in doInBackground.
			Glide.get(getApplicationContext()).clearMemory();
		}

		@Override
		public String doInBackground(String... params) {

			Log.d("ClearImageCacheAsync", "doInBackground");
			String intentAction = params[0];

			Glide.get(getApplicationContext()).clearDiskCache();

			if ("clearImages".equalsIgnoreCase(intentAction)) {
				db.deleteImages(selectedBookName);
				appHelper.saveBooleanPreference(getApplicationContext(), AppConstants.IMAGES_ENABLED_KEY, false);
			}

			return intentAction;
		}

		@Override
		public void onPostExecute(String intentAction) {

			progressBar.setVisibility(View.GONE);
			Log.d("ClearImageCacheAsync", "onPostExecute");
			super.onPostExecute(intentAction);

			if ("clearImages".equalsIgnoreCase(intentAction)) {
				Toast.makeText(getApplicationContext(), "Images cleared", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				startDownload();
			}

		}

	}

	public class DownloadImagesTask extends AsyncTask<String, String, String> {

		public boolean downloaded = false;

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			Log.d("GetImagesDataAsync", "onPreExecute");
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();

		}

		@Override
		public String doInBackground(String... params) {

			Log.d("GetImagesDataAsync", "doInBackground");
			boolean connected = isNetworkAvailable();
			Log.d("ImageXml", "downloading started");
			InputStream inputstream = null;
			OutputStream outputstream = null;
			if (connected) {
				try {
					Log.d("ImageXml", "connecting.........................");
					File directory = getExternalFilesDir(".system data/SO/android/secured/images");
					if (!directory.exists()) {
						directory.mkdir();
					}

					// Spaces in the download path and the file name are encoded as %20 before the
					// URL is built.
					URL url = new URL((getResources().getString(
							R.string.images_download_path) + getResources()
							.getString(R.string.images_xml_file)).replaceAll(
							" ", "%20"));
					// A static setting that affects every HttpURLConnection in the process; with
					// it a redirect returns its 3xx code, fails the OK check below, and nothing is
					// downloaded.
					HttpURLConnection.setFollowRedirects(false);
					HttpURLConnection httpConnection = (HttpURLConnection) url
							.openConnection();
					// HEAD asks only for headers, to learn the file's length before the real
					// download, which url.openStream() makes below.
					httpConnection.setRequestMethod("HEAD");
					httpConnection.setConnectTimeout(10000);
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						Log.d("ImageXml", "connected........");
						int fileLength = 0;
						fileLength = httpConnection.getContentLength();
						Log.d("ImageXml", "serverfileLength........"
								+ fileLength);
						File imagesXmlFile = new File(
								directory.getAbsolutePath()
										+ "/"
										+ getResources().getString(
												R.string.images_xml_file));

						// Any earlier copy is removed first, so each run downloads afresh; a
						// missing file reads as length 0, so the size check below passes whenever
						// the server reports a length other than 0.
						if (imagesXmlFile.isDirectory()) {
							imagesXmlFile.delete();
						}
						if (imagesXmlFile.exists()) {
							imagesXmlFile.delete();
						}

						if (!imagesXmlFile.exists()) {

							if (imagesXmlFile.length() != httpConnection
									.getContentLength()) {

								inputstream = new BufferedInputStream(
										url.openStream(), 100000);

								outputstream = new FileOutputStream(
										directory.getAbsolutePath()
												+ "/"
												+ getResources().getString(
														R.string.images_xml_file));
								byte data[] = new byte[2048];
								long total = 0;
								int count = 0;
								// Copies in 2048-byte chunks and publishes percent progress, e.g.
								// 6144 of 10000 bytes gives 61.
								while ((count = inputstream.read(data)) != -1) {
									// Closing the input on cancellation makes the next read throw,
									// which ends the loop through the catch below.
									if (isCancelled()) {
										outputstream.flush();
										outputstream.close();
										inputstream.close();
									} else {
										total += count;
										int progressCount = (int) ((total * 100) / fileLength);
										if (progressCount < 0) {
											progressCount = 0;
											total = 0;
										}
										publishProgress(""
												+ (int) ((total * 100) / fileLength));
										Log.d("ImageXml",
												"progress status :" + (int) ((total * 100) / fileLength));
										outputstream.write(data, 0, count);
									}
								}
								outputstream.flush();
								outputstream.close();
								inputstream.close();
							}
						}

						// Compares against the length from the HEAD request; a mismatch deletes
						// the file and leaves downloaded false, which onPostExecute reports as
						// data not found.
						if (imagesXmlFile.length() == httpConnection
								.getContentLength()) {
							saveImageRecords(imagesXmlFile);
							this.downloaded = true;
						} else {
							imagesXmlFile.delete();
						}

					} else {
						Log.e("ImageXml", "connection time out");
					}

				} catch (Exception e) {

					// Network, file and parsing failures all land here: the streams are closed and
					// downloaded stays false.
					Log.d("ImageXml", "ERROR...." + e.getMessage() + "--->"
							+ e.toString());
					try {
						if (outputstream != null) outputstream.close();
						if (inputstream != null) inputstream.close();
					} catch (Exception ignored) {
					}

				}
			} else {
				Log.e("ImageXml", "connection time out");
				// Only this marker or "NO INTERNET" makes onProgressUpdate show the no-connection
				// toast; numeric progress values are ignored there.
				publishProgress("CONNECTION TIME OUT");
			}
			return null;
		}

		public final boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}

		@Override
		public void onPostExecute(String unused) {
			Log.d("GetImagesDataAsync", "onPostExecute");
			progressBar.setVisibility(View.GONE);
			// The network is checked again here, and the date and config fetch go ahead only if it
			// is still up; the rows themselves were already saved in doInBackground.
			if (downloaded) {
				if (isNetworkAvailable()) {

					SharedPreferences chaptersPref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());

					SharedPreferences.Editor chaptersEditor;
					chaptersEditor = chaptersPref.edit();
					// Stored under "imagesLastUpdateDate" in the default preferences; commit
					// writes synchronously on the main thread.
					chaptersEditor.putString("imagesLastUpdateDate",
							dateHelper.getFormattedDate());
					chaptersEditor.commit();
					
					fetchRemoteConfig(selectedBookName);

					Toast.makeText(getApplicationContext(), "Image Data updated", Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(getApplicationContext(), "Error in fetching images", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_image_xml_not_found),Toast.LENGTH_SHORT).show();
			}
			// Clearing the field and finishing happen for every completed run, whether it
			// succeeded or not.
			downloadTask  = null;
			super.onPostExecute(unused);
			finish();
		}

		@Override
		public void onProgressUpdate(String... progress) {

			super.onProgressUpdate(progress);

			if (progress[0].equals("NO INTERNET")
					|| progress[0].equals("CONNECTION TIME OUT")) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.toast_no_internet_connection),
						Toast.LENGTH_SHORT).show();

			}

		}

		@Override
		public void onCancelled() {

			super.onCancelled();
			Log.d("ImageXml", "downloading cancel...");
			// A cancelled run skips onPostExecute, so only the progress bar is hidden and the
			// screen stays open.
			progressBar.setVisibility(View.GONE);

		}
	}

}
