/*
 * Runs the audiobook playback screen and hands all playback to the IMusicPlayerService read from
 * MainActivity.musicPlayer. onCreate decides what to play from the launch intent's caller extra,
 * or rebuilds state from the service after rotation, and then starts a Runnable that a Handler
 * reposts every 100 ms. On each tick it reads position and duration from the service, refreshes
 * labels, the seek bar and the album art, and stops playback once a highlight's end point is
 * passed. The static fields rangeStart and rangeEnd mark three modes: a normal chapter (both 0), a
 * bookmark (start only) and a highlight (start and end). These modes steer the title, the repeat
 * icon, seek clamping and whether prev/next are shown. List screens send their choices back
 * through onActivityResult with result codes 1 to 3.
 */
package com.renmebex.trikaal_sandhya_demo.musicplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmebex.trikaal_sandhya_demo.ChapterListActivity;
import com.renmebex.trikaal_sandhya_demo.ExpandableBookmarkListActivity;
import com.renmebex.trikaal_sandhya_demo.ExpandableHighlightListActivity;
import com.renmebex.trikaal_sandhya_demo.HelpActivity;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.images.FullScreenViewActivity;
import com.renmebex.trikaal_sandhya_demo.purchase.PurchaseActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import unnamed.AppConstants;
import unnamed.AudioBookDbHelper;
import unnamed.BaseActivity;
import unnamed.Book;
import unnamed.ImageRecord;
import unnamed.IMusicPlayerService;
import unnamed.TimeConverter;
import unnamed.ToolbarHelper;

/**
 * The activity is also its own SeekBar listener; onCreate registers it on progressBar, so the
 * three SeekBar callbacks at the end of the class receive every user drag and every programmatic
 * setProgress.
 */
@SuppressWarnings("static-access")
public class MusicPlayerActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Created in onCreate. Besides building the toolbar, it reads the images preference in
	 * isRecommended and loads the default artwork into image views.
	 */
	public ToolbarHelper mToolbarHelper;
	public Toolbar mToolBar;
	/**
	 * caller comes from the CALLER extra and selects the launch branch in onCreate. It is written
	 * to the saved state and read back after a rotation. The three strings are filled from intents
	 * or activity results before playBookmark, updateTitle or the list launchers use them.
	 */
	public String caller, bookName, chapterName, bookmarkTime;
	/**
	 * Looked up by name in onCreate. A null result ends the activity, and showInfoDialog(0) reads
	 * its name, introduction and author.
	 */
	public Book bookInfo = null;
	/**
	 * Captured when the activity object is built. updateTitle re-reads MainActivity.musicPlayer if
	 * it is null, but the other methods call it directly.
	 */
	public IMusicPlayerService player = MainActivity.musicPlayer;
	/**
	 * These are static, so they outlive a single activity instance; each onCreate rebinds them.
	 * setBuyText finds buyText again if it is still null.
	 */
	public static TextView titleText = null, subtitleText = null,
			buyText = null;
	public TextView buyCdText, promotionalText;
	public TextView currentDurationLabel, totalDurationLabel, highlightLabel;
	public ImageView thumbImage, loadingImage;
	public SeekBar progressBar;
	/**
	 * Only previousButton has an explicit initializer, but static references default to null
	 * anyway. onCreate assigns all of them before wiring listeners.
	 */
	public static ImageButton playButton, nextButton, repeatButton,
			highlightToggle, previousButton = null;
	public static ImageButton bookmarkButton, playlistButton;
	public ImageButton chapterInfoButton, shareButton, backButton,
			menuButton;
	public AudioBookDbHelper libraryHelper;
	public TimeConverter timeFormatter;
	public Intent launchIntent;
	public Integer chapterNo;
	/**
	 * highlighting is true between the first and second tap of highlightToggle. canBookmark is
	 * false while the screen is paused and true after onCreate or onResume. When a range ends, it
	 * decides whether a list screen is opened automatically.
	 */
	public static boolean highlighting = false, canBookmark;
	/**
	 * highlightStart is taken on the first toggle tap. highlightEnd is read on the second tap and
	 * read again inside saveHighlight, so the value saved is the position when the dialog is
	 * built.
	 */
	public long highlightStart, highlightEnd;
	public Animation highlightAnimation;
	/**
	 * Both 0 means normal playback, rangeStart > 0 with rangeEnd 0 means bookmark mode, and both >
	 * 0 means highlight mode. The fields are static, so a new instance sees the previous values
	 * until a launch branch or result overwrites them.
	 */
	public static long rangeStart, rangeEnd = 0;
	/**
	 * bookmarkDialog holds whichever save dialog, bookmark or highlight, was shown last, so
	 * onDestroy can dismiss it. infoDialog holds the track or album info popup.
	 */
	public Dialog bookmarkDialog, infoDialog;
	/**
	 * fullScreenAllowed comes from isRecommended and gates both art reloads and the full-screen
	 * launch. orientationChanged is restored from saved state and stops updateTitle from
	 * cancelling a highlight that survived rotation.
	 */
	public boolean fullScreenAllowed, orientationChanged;
	/**
	 * The image currently shown. Each tick compares its id with the service's current image to
	 * decide whether to reload.
	 */
	public ImageRecord artModel;
	public Button fullscreenButton;
	public LinearLayout loadingLayout, adLayout;
	public LinearLayout prevButtonLayout, nextButtonLayout;
	public AVLoadingIndicatorView loadingIndicator;
	public TextView loadingText;
	/**
	 * -1 until an intent or activity result supplies a position. It is forwarded to
	 * ChapterListActivity.
	 */
	public int playlistPosition = -1;
	/**
	 * Created during construction on the main thread, so it uses the main looper. progressUpdater
	 * therefore runs on the UI thread and may touch views directly.
	 */
	public Handler handler = new Handler();
	/**
	 * Static flag set at the end of onCreate and cleared in onDestroy. The updater refreshes album
	 * art only while it is true.
	 */
	public static boolean isActive;

	/**
	 * Broadcast each time the updater switches to an image with a different id.
	 */
	public Intent updateIntent = new Intent(
			"com.renmebex.trikaal_sandhya_demo.updateui");
	/**
	 * Mirrors rangeEnd > 0. It is recomputed by updateHasStopPoint whenever the range changes.
	 */
	public static boolean hasStopPoint;
	/**
	 * Set when the full-screen viewer is launched with request code 4 and cleared when that result
	 * returns. While it is set, onStop keeps the updater running.
	 */
	public boolean openingFullScreen = false;

	/**
	 * One polling tick. Most paths repost the tick 100 ms later. These do not: a stop point with
	 * rangeStart <= 0, a passed end point without repeat, and any exception. After those, polling
	 * only resumes when startProgressUpdates, a play, next or previous tap, or a seek posts it
	 * again.
	 */
	public Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				// A duration of 0 or less means the service has no track loaded. The else branch
				// then shows 00:00 and keeps polling until a track appears.
				long totalDuration = player.getDuration();

				if (totalDuration > 0) {
					long currentDuration = player.getCurrentPosition();

					// Refresh the album art when the current image changes
					if (isActive && fullScreenAllowed) {
						Log.d("MusicPlayerActivity", "Load image logic");
						// The first tick after artModel is null loads whatever image the service
						// reports. Later ticks reload only on an id change: an image id going from
						// 3 to 4 triggers showAlbumArt and the broadcast, while 4 to 4 does
						// nothing.
						if (artModel == null) {
							artModel = player.getCurrentImage();
							showAlbumArt(artModel);
						} else if (artModel != null
								&& !Objects.equals(artModel.getImageId(), player.getCurrentImage().getImageId())) {
							artModel = player.getCurrentImage();
							showAlbumArt(artModel);
							sendBroadcast(updateIntent);
						}
					}

					// If range is set then show till End Point
					if (hasStopPoint) {
						// With an end point but no start, the method returns without reposting, so
						// the loop halts.
						if (rangeStart <= 0) {
							return;
						} else if (rangeEnd > 0) {
							// If current time reached the Stop point
							if (currentDuration > rangeEnd) {
								// Example: with rangeEnd 90000 and a position of 90100, the test
								// passes. Playback stops, the bar resets and the label shows
								// rangeStart, so the screen looks rewound to the highlight's
								// start.
								player.stop();
								progressBar.setProgress(0);
								progressBar.setMax(100);
								currentDurationLabel.setText("" + timeFormatter.formatTime(rangeStart));
								updateTitle();
								// Pending ticks are removed before the optional repost, so at most
								// one polling chain exists after a restart.
								handler.removeCallbacks(progressUpdater);
								// With repeat on, the service is asked to play chapter 0 and
								// polling resumes, which repeats the range.
								if (player.isRepeatOn()) {
									player.playChapter(0);
									handler.postDelayed(progressUpdater, 100);
								} else {
									if (highlightToggle != null) {
										if (highlighting) {
											highlighting = false;
											highlightToggle.clearAnimation();
										}
									}
									// Only while the screen is in the foreground, the highlight
									// list opens with request code 3. A pick made there comes back
									// as result code 3 and starts the new range.
									if (canBookmark) {
										Intent intent = new Intent(
												getApplicationContext(),
												ExpandableHighlightListActivity.class);
										intent.putExtra(
												AppConstants.ExtraKeys.CALLER,
												"MusicPlayerActivity-Menu");
										intent.putExtra(
												AppConstants.ExtraKeys.BOOKNAME,
												bookName);
										startActivityForResult(intent, 3);
									}
								}
							}
							// If Stop point not reached.
							else {
								// Inside the range, both the total label and the progress
								// percentage use rangeEnd instead of the file duration, so the bar
								// reaches 100 at the stop point.
								totalDurationLabel.setText(""
										+ timeFormatter.formatTime(rangeEnd));
								// Displaying time completed playing
								currentDurationLabel.setText(""
										+ timeFormatter
												.formatTime(currentDuration));
								// Updating progress bar
								int progress = timeFormatter.getProgressPercentage(
										currentDuration, rangeEnd);
								progressBar.setProgress(progress);
								handler.postDelayed(progressUpdater, 100);
							}
						} else {
							// Displaying Total time
							totalDurationLabel.setText("" + timeFormatter.formatTime(totalDuration));
							// Displaying time completed playing
							currentDurationLabel.setText("" + timeFormatter.formatTime(currentDuration));
							// Updating progress bar
							int progress = timeFormatter.getProgressPercentage(currentDuration,totalDuration);
							progressBar.setProgress(progress);
							// Running this thread again after 100 ms
							handler.postDelayed(progressUpdater, 100);
						}
					}
					// if there is no stop point
					else {
						// In normal and bookmark modes the bar and labels use the full track
						// duration from the service.
						totalDurationLabel.setText("" + timeFormatter.formatTime(totalDuration));
						// Displaying time completed playing
						currentDurationLabel.setText("" + timeFormatter.formatTime(currentDuration));
						// Updating progress bar
						int progress = timeFormatter.getProgressPercentage(currentDuration, totalDuration);
						progressBar.setProgress(progress);
						// Running this thread again after 100 ms
						handler.postDelayed(progressUpdater, 100);
					}
				} else {
					// No media is playing currently
					progressBar.setProgress(0);
					// The max is set back to 100 because every setProgress here is a percentage.
					progressBar.setMax(100);
					totalDurationLabel.setText("00:00");
					currentDurationLabel.setText("00:00");
					// Removing before posting keeps exactly one pending tick while waiting for a
					// track to load.
					handler.removeCallbacks(progressUpdater);
					handler.postDelayed(progressUpdater, 100);
				}
			} catch (Exception e) {
				// Any failure, including a remote error from the service, removes the pending
				// tick, so polling stays off until another call posts it.
				Log.d("MusicPlayerActivity", "UNEXPECTED ERROR : "
						+ e.getMessage());
				handler.removeCallbacks(progressUpdater);
				handler.removeCallbacks(null);
				Toast.makeText(getApplicationContext(),"Array Index Exception" + e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}

	};

	public MusicPlayerActivity() {
		new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setHighlightMode(false);
			}
		};
	}

	/**
	 * Only 1 and 0 change the text; any other value leaves the label as it is. onResume sets the
	 * same two texts directly from the track details.
	 */
	public void setBuyText(int i) {
		if (buyText == null) {
			buyText = (TextView) findViewById(R.id.textview_buy);
		}
		if (i == 1) {
			buyText.setText("Set Ringtone");
		} else if (i == 0) {
			buyText.setText("Full Version");
		}
	}

	/**
	 * Returns true only when the images preference is on and the database holds more than one
	 * image for the book. For example, a book with exactly one image gives false, so the
	 * full-screen button and art refresh stay off.
	 */
	public boolean isRecommended(final String bookNameshare) {
		boolean recommended = false;
		if (mToolbarHelper.getBooleanPreference(getApplicationContext(), AppConstants.IMAGES_ENABLED_KEY)) {
			List<?> playlist = libraryHelper.getImagesByBook(bookNameshare);
			if (playlist != null && playlist.size() > 1) {
				recommended = true;
			}
		}
		return recommended;
	}

	/**
	 * Handles three cases. A null record shows the failure state. Image id 0 shows the default
	 * art; onCreate and the prev/next handlers pass this as a reset placeholder. Any other id
	 * loads the named image through Glide, with the loading indicator running until the listener
	 * reports the outcome.
	 */
	public final void showAlbumArt(ImageRecord artModel) {
		if (artModel != null) {
			if (artModel.getImageId() == 0) {
				loadDefaultArt();
				loadingIndicator.hide();
				loadingText.setVisibility(View.GONE);
				loadingImage.setVisibility(View.GONE);
				thumbImage.setVisibility(View.VISIBLE);
			} else {
				loadingImage.setVisibility(View.GONE);
				// The spinner and the loading text appear only while the full-screen button is not
				// visible.
				if (fullscreenButton.getVisibility() != View.VISIBLE) {
					loadingIndicator.smoothToShow();
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText(getResources().getString(R.string.loading_image));
				}
				RequestBuilder<Drawable> requestBuilder = Glide
						.with(getApplicationContext()).load(getResources().getString(R.string.images_download_path) + artModel.getImageName()).diskCacheStrategy(
								DiskCacheStrategy.ALL);
				// Both callbacks return false, so Glide still does its normal work after them: it
				// sets the drawable into thumbImage on success, or applies its failure handling.
				requestBuilder.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model,Target<Drawable> target, boolean isFirstResource) {
						loadingIndicator.hide();
						loadingImage.setVisibility(View.VISIBLE);
						loadingText.setVisibility(View.VISIBLE);
						loadingText.setText(getResources().getString(R.string.loading_image_failed));
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model,Target<Drawable> target, DataSource dataSource,boolean isFirstResource) {
						loadingIndicator.hide();
						loadingText.setVisibility(View.GONE);
						thumbImage.setVisibility(View.VISIBLE);
						loadingImage.setVisibility(View.GONE);
						return false;
					}
				});
				requestBuilder.into(thumbImage);
			}
		} else {
			loadingIndicator.hide();
			loadingImage.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(getResources().getString(R.string.loading_image_failed));
		}
	}

	/**
	 * bookmarkTime is a formatted time string. TimeConverter.parseTime turns it back into a
	 * position, which is narrowed to int for the service. Success retitles the screen as a
	 * bookmark. A false result shows a toast, and a remote failure is only printed.
	 */
	public final void playBookmark() {
		int bookmarkPosition = (int) timeFormatter.parseTime(bookmarkTime);
		try {
			if (player.playFromBookmark(bookName, chapterName, bookmarkPosition)) {
				titleText.setText(chapterName + " - Bookmark ");
				Log.d("MusicPlayerActivity", "Playing : " + bookName + "-->"
						+ chapterName + "-->" + bookmarkTime);
			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry. Cannot play selected Bookmark\n"
								+ "Please try again.", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Position and chapter are captured when the dialog is built, so Save stores the moment the
	 * bookmark button was tapped, not the moment Save is pressed.
	 */
	public void showSaveBookmarkDialog() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.getWindow();
			// requestWindowFeature must run before setContentView, or Android throws when it adds
			// the feature afterwards.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_popup);
			dialog.setCancelable(true);
			final int position = player.getCurrentPosition();
			final int chapter = player.getCurrentChapter();

			// A position of 0 at the very start of a track, or a chapter of -1 from the service,
			// is rejected with a toast.
			if (position <= 0 || chapter == -1) {
				Toast.makeText(getApplicationContext(),
						"Sorry, Bookmark Cannot be Saved.", Toast.LENGTH_SHORT)
						.show();
				dialog.dismiss();
			} else {
				// The message uses the toolbar title as currently displayed, which may carry a
				// Bookmark or Highlight suffix.
				String message = "Track: " + titleText.getText()
						+ "\nBookmark at: " + timeFormatter.formatTime(position);

				TextView title = (TextView) dialog
						.findViewById(R.id.download_dialog_title);
				TextView msg = (TextView) dialog
						.findViewById(R.id.download_dialog_msg);
				title.setText("Do you want to save this bookmark?");
				msg.setText(message);

				Button btnPositive = (Button) dialog
						.findViewById(R.id.btn_positive);
				// layout_popup provides three buttons. Only Save and Cancel are used here, so the
				// neutral one is hidden.
				Button btnNutral = (Button) dialog.findViewById(R.id.btn_nutral);
				Button btnNegative = (Button) dialog
						.findViewById(R.id.btn_negative);

				btnPositive.setText("Save");
				btnNutral.setVisibility(View.GONE);
				btnNegative.setText("Cancel");

				btnPositive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The service reports success as a boolean; a remote error is logged
							// and shown in a toast. In every case the dialog closes afterwards.
							if (player.saveBookmark(position, chapter)) {

								Toast.makeText(getApplicationContext(),
										"Bookmark Saved", Toast.LENGTH_SHORT)
										.show();

							} else {
								Toast.makeText(getApplicationContext(),
										"Sorry, Bookmark Cannot be Saved.",
										Toast.LENGTH_SHORT).show();
							}
						} catch (RemoteException e) {
							Log.d("MusicPlayerActivity", "Unexpected Error: "
									+ e.getMessage());
							Toast.makeText(getApplicationContext(),
									"Unexpected Error: " + e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

						dialog.dismiss();
					}
				});

				btnNegative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
				// Kept only so onDestroy can dismiss it if it is still showing.
				bookmarkDialog = dialog;
			}
		} catch (RemoteException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Validates the span before showing the dialog. The start must be later than rangeStart, and
	 * the end must be later than the start. Example with rangeStart 0: a start of 12000 and an end
	 * of 15000 opens the dialog, while an end of 11000 shows the invalid-highlight toast.
	 */
	public void saveHighlight() {
		try {
			highlightEnd = player.getCurrentPosition();
			final int chapter = player.getCurrentChapter();
			// In normal mode rangeStart is 0, so this only rejects a start at position 0. Inside a
			// bookmark or highlight, the highlight must begin after the range start.
			if (highlightStart <= rangeStart) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_highlight_startpoint_error),
						Toast.LENGTH_LONG).show();
			} else if (highlightEnd <= highlightStart) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_highlight_save_error_invalid),
						Toast.LENGTH_LONG).show();
			} else {
				final Dialog dialog = new Dialog(this);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.layout_popup);
				dialog.setCancelable(true);
				// Both points are formatted with TimeConverter so the user can confirm the span.
				final String message = "Track: " + titleText.getText()
						+ "\n\nStart point: " + timeFormatter.formatTime(highlightStart)
						+ "\nStop point: " + timeFormatter.formatTime(highlightEnd);

				TextView title = (TextView) dialog
						.findViewById(R.id.download_dialog_title);
				TextView msg = (TextView) dialog
						.findViewById(R.id.download_dialog_msg);
				title.setText("Do you want to save this Highlight?");
				msg.setText(message);

				Button btnPositive = (Button) dialog
						.findViewById(R.id.btn_positive);
				Button btnNutral = (Button) dialog.findViewById(R.id.btn_nutral);
				Button btnNegative = (Button) dialog
						.findViewById(R.id.btn_negative);

				btnPositive.setText("Save");
				btnNegative.setText("Cancel");
				btnNutral.setVisibility(View.GONE);

				btnPositive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The Save handler reads the highlightStart and highlightEnd fields
							// when it is clicked, not copies taken when the dialog opened, and
							// saves them with the chapter captured earlier.
							if (player.saveHighlight(highlightStart, highlightEnd,
									chapter)) {
								Toast.makeText(getApplicationContext(),
										"Highlight Saved", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getApplicationContext(),
										"Sorry, Highlight Cannot Be Saved.",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.d("MusicPlayerActivity", "" + e.getMessage());
							Toast.makeText(getApplicationContext(),
									"Unexpected Error: " + e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

						dialog.dismiss();
					}
				});

				btnNegative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
				// Shares the bookmarkDialog field with the bookmark dialog, so onDestroy dismisses
				// whichever was opened last.
				bookmarkDialog = dialog;
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Loads the default_album_art_url string resource into thumbImage through ToolbarHelper.
	 */
	public final void loadDefaultArt() {
		mToolbarHelper.loadImage(getApplicationContext(), thumbImage,
				getString(R.string.default_album_art_url));
	}

	/**
	 * Only the end point matters. A bookmark, which has a start but no end, never gets a stop
	 * point.
	 */
	public final void updateHasStopPoint() {
		if (rangeEnd > 0) {
			hasStopPoint = true;
		} else {
			hasStopPoint = false;
		}
	}


	/**
	 * Turning on starts the blinking animation on the toggle and switches the label. Turning off
	 * clears it. The static highlighting flag is kept in step either way.
	 */
	public final void setHighlightMode(boolean ison) {
		if (ison) {
			highlightToggle.startAnimation(highlightAnimation);
			highlightLabel.setText(R.string.txt_highlighting);
			highlighting = true;
		} else {
			highlightToggle.clearAnimation();
			highlightLabel.setText(R.string.textview_highlight);
			highlighting = false;
		}
	}

	/**
	 * Copies the service's current audio file into the app's external files area under a path
	 * built from bookName. It registers the copy in MediaStore as a ringtone, notification and
	 * alarm, then sets it as the default ringtone. When the service has no file path, it only
	 * logs.
	 */
	public void setAsRingtone() throws RemoteException {
		String srcFile;
		File destFile;
		try {
			srcFile = player.getCurrentFilePath();
			if (srcFile != null) {
				// getExternalFilesDir makes sure the requested path exists as a directory. The
				// isDirectory check then deletes that empty directory so copyFile can write a file
				// with the same name.
				destFile = getExternalFilesDir(".system data/SO/android/secured/"
						+ bookName + "/_so_04_a_ring.ogg");
				if (destFile.isDirectory()) {
					destFile.delete();
				}
				// A failed copy is only left out of the log; the MediaStore registration below
				// still runs.
				if (timeFormatter.copyFile(srcFile,
						destFile.getAbsolutePath())) {
					Log.d("MusicPlayerActivity", "ringtone file is copied");
				}
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA,
						destFile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, "Ring " + bookName);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-ogg");
				values.put(MediaStore.MediaColumns.SIZE, destFile.length());
				values.put(MediaStore.Audio.Media.ARTIST,
						getString(R.string.app_label));
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				Uri uri = MediaStore.Audio.Media
						.getContentUriForPath(destFile.getAbsolutePath());
				// Any earlier row for the same DATA path is deleted first, so repeated use does
				// not leave duplicate entries in MediaStore.
				getContentResolver().delete(
						uri,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { destFile.getAbsolutePath() });
				Uri newUri = getContentResolver().insert(uri, values);
				try {
					// setActualDefaultRingtoneUri writes a system setting. Any Throwable, such as
					// a refused permission, ends the method with a toast instead of the success
					// message.
					RingtoneManager.setActualDefaultRingtoneUri(
							MusicPlayerActivity.this,
							RingtoneManager.TYPE_RINGTONE, newUri);

				} catch (Throwable t) {
					Log.d("MusicPlayerActivity", "Ring tone is not set");
					t.printStackTrace();
					Toast.makeText(getApplicationContext(), "Ringtone could not be set", Toast.LENGTH_SHORT).show();
					return;
				}
				RingtoneManager.isDefault(newUri);
				Toast.makeText(getApplicationContext(),
						"This Track is now set as Ringtone",
						Toast.LENGTH_SHORT).show();
			} else {
				Log.d("MusicPlayerActivity", "Srt ringtone - File not found");
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Unexpected error with your Ringtone service",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Wires the toolbar buttons. Back goes through onBackPressed, and the menu button opens the
	 * options menu built in onCreateOptionsMenu.
	 */
	public void bindNavButtons() {
		backButton = (ImageButton) findViewById(R.id.title_back_button);
		menuButton = (ImageButton) findViewById(R.id.title_menu_button);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
	}

	/**
	 * Type 0 shows the album dialog from bookInfo; any other type shows the chapter dialog from
	 * the service's title and info. If the service returns a null title or null info, no dialog
	 * appears, even for the album type. Other failures, for example a null bookInfo, end in the
	 * "Unable to find" toast.
	 */
	public void showInfoDialog(int type) {
		try {
			String title = player.getTrackTitle();
			String info = player.getTrackInfo();

			if (title == null || info == null) {
				return;
			}

			infoDialog = new Dialog(this);
			infoDialog.getWindow();
			infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			TextView bName, bInfo, bAuthor;
			ImageView thumbImage;

			if (type == 0) {
				infoDialog
						.setContentView(R.layout.book_info_popup_layout);

				bName = (TextView) infoDialog
						.findViewById(R.id.TextViewBookName);
				bInfo = (TextView) infoDialog
						.findViewById(R.id.TextViewBookIntroduction);
				bAuthor = (TextView) infoDialog
						.findViewById(R.id.TextViewAuthorName);
				thumbImage = (ImageView) infoDialog
						.findViewById(R.id.ImageViewBook);

				bName.setText(bookInfo.getName());
				bInfo.setText(formatText(bookInfo.getIntroduction()));
				bAuthor.setText(formatText(bookInfo.getAuthor()));
				bInfo.setTextColor(Color.DKGRAY);
				bName.setTextColor(Color.DKGRAY);
				bAuthor.setTextColor(Color.DKGRAY);

				// The album dialog always shows the default album art, whatever image is on
				// screen.
				mToolbarHelper
						.loadImage(getApplicationContext(), thumbImage,
								getString(R.string.default_album_art_url));
			} else {
				infoDialog
						.setContentView(R.layout.chapter_info_popup_layout);

				bInfo = (TextView) infoDialog
						.findViewById(R.id.TextViewChapterInfo);
				bName = (TextView) infoDialog
						.findViewById(R.id.TextViewChapterName);

				bInfo.setText(formatText(info.toString()));
				bName.setText(title);
				bInfo.setTextColor(Color.DKGRAY);
				bName.setTextColor(Color.DKGRAY);
			}
			// Both popup layouts must contain a CloseDialog view. Tapping it dismisses the dialog,
			// and setCancelable lets back dismiss it too.
			RelativeLayout view = (RelativeLayout) infoDialog
					.findViewById(R.id.CloseDialog);
			infoDialog.setCancelable(true);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					infoDialog.dismiss();
				}
			});

			infoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Unable to find Track Information", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Timeline after the animation starts: the fade-in runs from 1000 to 2000 ms, the button stays
	 * fully visible, and the fade-out runs from 4500 to 5000 ms. The button then becomes GONE.
	 * AnimationSet(false) lets each child keep its own interpolator.
	 */
	public void showFullScreenButton(Boolean visible) {
		if (visible) {
			fullscreenButton.setVisibility(View.VISIBLE);
			Animation inAnimation = new AlphaAnimation(0.0f, 1.0f);
			inAnimation.setInterpolator(new DecelerateInterpolator());
			inAnimation.setDuration(1000);
			inAnimation.setStartOffset(1000);
			Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setInterpolator(new AccelerateInterpolator());
			fadeOut.setStartOffset(4500);
			fadeOut.setDuration(500);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					fullscreenButton.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
				}
			});

			AnimationSet animation = new AnimationSet(false);
			animation.addAnimation(inAnimation);
			animation.addAnimation(fadeOut);

			fullscreenButton.setAnimation(animation);
		} else {
			fullscreenButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The regex matches a literal backslash followed by n, and the replacement inserts a real
	 * newline. Stored text such as "Line1\nLine2" therefore displays on two lines.
	 */
	public final String formatText(String text) {
		return text.replaceAll("\\\\n", "\\\n");
	}

	/**
	 * Picks title and subtitle from the range. Both ends set gives "Highlight", a start only gives
	 * "Bookmark", and neither hides the subtitle. In normal mode a running highlight is cancelled
	 * unless the screen was just rebuilt after rotation. Nothing changes when the service has no
	 * track title.
	 */
	public void updateTitle() {
		try {
			if (player == null) {
				player = MainActivity.musicPlayer;
			}
			String track = player.getTrackTitle();
			if (track != null) {
				if (rangeStart > 0) {
					subtitleText.setVisibility(View.VISIBLE);
					if (rangeEnd > 0) {
						titleText.setText(track);
						subtitleText.setText("Highlight");
						Log.d("MusicPlayerActivity", "----" + track);
					} else {
						titleText.setText(track);
						subtitleText.setText("Bookmark ");
						Log.d("MusicPlayerActivity", "----" + track);
					}
				} else {
					if (highlightToggle != null) {
						if (highlighting && !orientationChanged) {
							highlighting = false;
							highlightToggle.clearAnimation();
						}
					}
					titleText.setText(track + " ");
					subtitleText.setVisibility(View.GONE);
					Log.d("MusicPlayerActivity",
							"Oncompletion listener--Playing Next Chapter--"
									+ track);
				}
				titleText.setSelected(true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Syncs the icon with the service: pause while playing, play otherwise.
	 */
	public final void updatePlayButton() {
		try {
			if (player.isPlaying()) {
				playButton.setImageResource(R.drawable.btn_pause_xml);
			} else {
				playButton.setImageResource(R.drawable.btn_play_xml);
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Resets the bar to a 0 to 100 scale and schedules the first tick 100 ms later.
	 */
	public final void startProgressUpdates() {
		progressBar.setProgress(0);
		progressBar.setMax(100);
		// Running this thread after 100 ms
		handler.postDelayed(progressUpdater, 100);
	}

	/**
	 * Maps the service's repeat state to an icon. Mode 1 shows repeat-all. Mode 2 with repeat on
	 * shows a single-repeat icon, which differs between ranged and normal play. Mode 2 with repeat
	 * off advances the service's mode and shows no-repeat. Mode 0 shows single-repeat only for a
	 * range with repeat on, else no-repeat. Unknown modes leave the icon as it is.
	 */
	@SuppressLint("ShowToast")
	public final void updateRepeatButton() throws RemoteException {
		// get repeat settings
		int repeat = player.getRepeatMode();
		boolean rs = player.isRepeatOn();
		switch (repeat) {
			case 0:
				// If a range is set and Normal mode is on
				if (rangeStart > 0) {
					if (rs) {
						// Repeat is ON
						repeatButton
								.setImageResource(R.drawable.btn_repeat_single_xml);
						return;
					}
				}
				break;
			case 1:
				// Repeat : Playlist
				repeatButton.setImageResource(R.drawable.btn_repeat_all_xml);
				return;
			case 2:
				// Repeat is ON
				if (rs) {
					// If the Range is set.
					if (rangeStart > 0) {
						repeatButton
								.setImageResource(R.drawable.btn_repeat_single_xml);
					} else {
						// Start Again Range/Playlist
						repeatButton
								.setImageResource(R.drawable.btn_repeat_single_new);
					}
					return;
				}
				player.cycleRepeatMode();
				break;
			default:
				return;
		}
		// Repeat is OFF
		repeatButton.setImageResource(R.drawable.btn_no_repeat_xml);
	}

	/**
	 * Request codes used here: 1 chapter list, 2 bookmarks, 3 highlights, 4 full screen. What to
	 * play is chosen by the result code (1 chapter, 2 bookmark, 3 highlight), not the request
	 * code. Any result ends highlight mode. Afterwards the stop point, prev/next visibility and
	 * repeat icon are recomputed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 4) {
			openingFullScreen = false;
		}

		if (highlightToggle != null) {
			if (highlighting) {
				highlighting = false;
				highlightToggle.clearAnimation();
			}
		}
		// Selects all chapters to play.
		if (resultCode == 1) {
			// If the extra is missing, 1000 is passed to playChapter as it stands.
			chapterNo = data.getIntExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS,1000);
			Log.d("MusicPlayerActivity", "Selected Chapter No: " + chapterNo);
			bookName = data.getStringExtra(AppConstants.ExtraKeys.BOOKNAME);
			Log.d("MusicPlayerActivity", "Selected Book : " + bookName);
			rangeStart = 0;
			rangeEnd = 0;
			// IS_CONTINUE true keeps the current playback and only clears the range.
			boolean continueplay = data.getBooleanExtra(AppConstants.ExtraKeys.IS_CONTINUE, false);
			if (!continueplay) {
				try {
					player.playChapter(chapterNo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// SelectsBookmark
		else if (resultCode == 2) {
			bookName = data.getStringExtra(AppConstants.ExtraKeys.P_BOOKNAME);
			chapterName = data.getStringExtra(AppConstants.ExtraKeys.CHAPTER_NAME);
			bookmarkTime = data.getStringExtra(AppConstants.ExtraKeys.BOOKMARK_TIME);

			// The bookmark's time becomes rangeStart with no end, which puts the screen in
			// bookmark mode.
			rangeStart = timeFormatter.parseTime(bookmarkTime);
			rangeEnd = 0;

			loadDefaultArt();
			playBookmark();
		}
		// Selects Highlight
		else if (resultCode == 3) {
			bookName = data.getStringExtra(AppConstants.ExtraKeys.BOOKNAME);
			// A highlight result carries the playlist position, chapter and both ends. Setting
			// both range fields gives the updater a stop point.
			playlistPosition = data.getIntExtra(AppConstants.ExtraKeys.PLAYLISTPOSITION, 0);
			chapterNo = data.getIntExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, 0);
			rangeStart = data.getLongExtra(AppConstants.ExtraKeys.HIGHLIGHT_START, 0);
			rangeEnd = data.getLongExtra(AppConstants.ExtraKeys.HIGHLIGHT_END, 0);
			try {
				player.playChapter(chapterNo);
				loadDefaultArt();
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.d("MusicPlayerActivity", "******" + e.getMessage());
			}
		}
		updateHasStopPoint();
		// Ranged play is confined to one track, so prev/next are hidden and the repeat icon resets
		// to the single-track image.
		if (rangeStart > 0) {
			prevButtonLayout.setVisibility(View.GONE);
			nextButtonLayout.setVisibility(View.GONE);
			// First Time Playing Repeat : SingleTrack
			repeatButton.setImageResource(R.drawable.btn_repeat_single_new);
		} else {
			// First Time Playing Repeat : Normal
			prevButtonLayout.setVisibility(View.VISIBLE);
			nextButtonLayout.setVisibility(View.VISIBLE);
			repeatButton.setImageResource(R.drawable.btn_no_repeat_xml);
		}
	}

	/**
	 * Only delegates. onKeyDown also calls the superclass version directly for the back key.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Item 0 ("About this track") opens the chapter popup, and item 1 ("About this album") opens
	 * the album popup. The menu info is cast but not read, and the method returns true for every
	 * item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		@SuppressWarnings("unused")
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			showInfoDialog(1);
			break;
		case 1:
			showInfoDialog(0);
			break;
		}
		return true;
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before any findViewById below. The view lookups, TimeConverter
		// and AudioBookDbHelper must all exist before the launch branches parse times or the book
		// is loaded. Playback then starts from the caller, the book is loaded, polling begins, and
		// listeners are attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicplayer);
		mToolbarHelper = new ToolbarHelper();
		mToolBar = mToolbarHelper.setupToolbar(this, R.id.toolbar_music);
		// The title and subtitle live inside the toolbar that ToolbarHelper set up, so they are
		// looked up on that view.
		titleText = (TextView) mToolBar.findViewById(R.id.window_title_toolbar);
		subtitleText = (TextView) mToolBar.findViewById(R.id.window_subtitle_toolbar);

		playButton = (ImageButton) findViewById(R.id.playBtn);
		previousButton = (ImageButton) findViewById(R.id.prevBtn);
		nextButton = (ImageButton) findViewById(R.id.nextBtn);
		repeatButton = (ImageButton) findViewById(R.id.RepeatBtn);

		playlistButton = (ImageButton) findViewById(R.id.playlistBtn);
		highlightToggle = (ImageButton) findViewById(R.id.highlightToggle);
		bookmarkButton = (ImageButton) findViewById(R.id.bookmarkBtn);
		chapterInfoButton = (ImageButton) findViewById(R.id.imageButtonChapterInfo);
		shareButton = (ImageButton) findViewById(R.id.imageButtonShare);
		prevButtonLayout = (LinearLayout) findViewById(R.id.prevBtnView);
		nextButtonLayout = (LinearLayout) findViewById(R.id.nextBtnView);

		currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		promotionalText = (TextView) findViewById(R.id.textview_promotional);
		buyText = (TextView) findViewById(R.id.textview_buy);
		buyCdText = (TextView) findViewById(R.id.textview_buy_cd);

		thumbImage = (ImageView) findViewById(R.id.audio_thumb_image);
		progressBar = (SeekBar) findViewById(R.id.progressBar);

		loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.aliv);
		loadingText = (TextView) findViewById(R.id.textview_loading);
		loadingImage = (ImageView) findViewById(R.id.imageview_loading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		fullscreenButton = (Button) findViewById(R.id.btn_fullscreen);
		highlightLabel = (TextView) findViewById(R.id.highlightLabel);
		adLayout = (LinearLayout) findViewById(R.id.layout_ad_view);

		titleText.setSelected(true);
		buyText.setVisibility(View.GONE);
		// Blinking animation for the highlight button
		highlightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_blinking_drawable);
		// Created here because the launch branches below parse bookmark times and the book lookup
		// needs the database helper.
		timeFormatter = new TimeConverter();
		libraryHelper = new AudioBookDbHelper(this);
		progressBar.setOnSeekBarChangeListener(this);
		// Without this registration, openContextMenu on the info button would not reach
		// onCreateContextMenu.
		registerForContextMenu(chapterInfoButton);
		// A null bundle means a fresh launch. The CALLER extra then selects which extras to read
		// and what to ask the service to play.
		if (savedInstanceState == null) {
			launchIntent = getIntent();
			caller = launchIntent.getStringExtra(AppConstants.ExtraKeys.CALLER);
			Log.d("MusicPlayerActivity", "Called From : " + caller);
			// Bookmark launch: the start comes from the saved time and there is no end, then
			// playback begins at the bookmark.
			if (caller.equals(AppConstants.ExtraKeys.BOOKMARK)) {
				bookName = launchIntent.getStringExtra(AppConstants.ExtraKeys.P_BOOKNAME);
				chapterName = launchIntent.getStringExtra(AppConstants.ExtraKeys.CHAPTER_NAME);
				bookmarkTime = launchIntent.getStringExtra(AppConstants.ExtraKeys.BOOKMARK_TIME);
				rangeStart = timeFormatter.parseTime(bookmarkTime);
				rangeEnd = 0;
				playBookmark();
			} else if (caller.equals(AppConstants.ExtraKeys.CHAPTERLIST_LAUNCHER_INTENT)) {
				try {
					chapterNo = launchIntent.getIntExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, 1000);
					Log.d("MusicPlayerActivity", "Selected Chapter No: " + chapterNo);
					bookName = launchIntent.getStringExtra(AppConstants.ExtraKeys.BOOKNAME);
					Log.d("MusicPlayerActivity", "Selected Book : " + bookName);
					rangeStart = 0;
					rangeEnd = 0;
					if (chapterNo == null) {
						Toast.makeText(getApplicationContext(),"Track object is null", Toast.LENGTH_SHORT).show();
					}
					player.playChapter(chapterNo);
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.d("MusicPlayerActivity", "******" + e.getMessage());
				}
			} else if (caller.equalsIgnoreCase(AppConstants.ExtraKeys.MUSIC_PLAYER_ACTIVITY)) {
				try {
					bookName = launchIntent.getStringExtra(AppConstants.ExtraKeys.BOOKNAME);
					chapterNo = launchIntent.getIntExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, 0);
					playlistPosition = launchIntent.getIntExtra(AppConstants.ExtraKeys.PLAYLISTPOSITION, -1);
					rangeStart = launchIntent.getLongExtra(AppConstants.ExtraKeys.HIGHLIGHT_START, 0);
					rangeEnd = launchIntent.getLongExtra(AppConstants.ExtraKeys.HIGHLIGHT_END, 0);
					player.playChapter(chapterNo);
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.d("MusicPlayerActivity", "******" + e.getMessage());
				}
			}
			else if (caller.contains(AppConstants.ExtraKeys.HIGHLIGHT_LAUNCHER)) {
				chapterNo = launchIntent.getIntExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, 1000);
				Log.d("MusicPlayerActivity", "Selected Chapter No: " + chapterNo);
				bookName = launchIntent.getStringExtra(AppConstants.ExtraKeys.BOOKNAME);
				Log.d("MusicPlayerActivity", "Selected Book : " + bookName);
				rangeStart = launchIntent.getLongExtra(AppConstants.ExtraKeys.HIGHLIGHT_START, 0);
				rangeEnd = launchIntent.getLongExtra(AppConstants.ExtraKeys.HIGHLIGHT_END, 0);
				try {
					// the highlight list enqueued the range; play it as the other launchers do
					player.playChapter(chapterNo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (caller.equals("ChapterListActivity")|| caller.equals("ChapterListFragment")) {
				chapterNo = launchIntent.getIntExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, 1000);
				Log.d("MusicPlayerActivity", "Selected Chapter No: " + chapterNo);
				bookName = launchIntent.getStringExtra(AppConstants.ExtraKeys.BOOKNAME);
				Log.d("MusicPlayerActivity", "Selected Book : " + bookName);
				rangeStart = 0;
				rangeEnd = 0;
				boolean continueplay = launchIntent.getBooleanExtra(AppConstants.ExtraKeys.IS_CONTINUE, false);
				if (!continueplay) {
					try {
						if (player.isPlaying()) {
							player.stop();
						}
						player.playChapter(chapterNo);
					} catch (RemoteException e) {
						Toast.makeText(getApplicationContext(),"Exception while playing"+ e.getMessage(),Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		} else {
			// The flag is always true in a bundle from onSaveInstanceState. On restore, highlight
			// mode and its start come from the bundle. Chapter, book and range are read back from
			// the service's track details: index 0 chapter, 2 book name, 3 start, 4 end.
			orientationChanged = savedInstanceState.getBoolean("ORIENTATION_CHANGED");
			if (orientationChanged) {
				caller = savedInstanceState.getString(AppConstants.ExtraKeys.CALLER);
				try {
					boolean ishighlighting = savedInstanceState.getBoolean(AppConstants.ExtraKeys.HIGHLIGHTING);
					if (ishighlighting) {
						setHighlightMode(true);
						highlightStart = savedInstanceState.getLong(AppConstants.ExtraKeys.HIGHLIGHTER_START);
					}
					if (player.isPlaylistReady()) {
						String[] currentTrackInfo = player.getTrackDetails();
						if (currentTrackInfo != null) {
							chapterNo = Integer.parseInt(currentTrackInfo[0]);
							Log.d("MusicPlayerActivity", "Selected Chapter No: " + chapterNo);
							bookName = currentTrackInfo[2];
							Log.d("MusicPlayerActivity", "Selected Book : " + bookName);
							rangeStart = Long.parseLong(currentTrackInfo[3]);
							rangeEnd = Long.parseLong(currentTrackInfo[4]);
							canBookmark = true;
						}
					} else {
						Toast.makeText(getApplicationContext(),"No Track is opened", Toast.LENGTH_SHORT).show();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// Blank Ad View Status
		try {
			// Index 5 of the track details is parsed as an int; any nonzero value hides the ad
			// layout. Callers and onResume read the same index.
			if (Integer.parseInt(player.getTrackDetails()[5]) != 0) {
				adLayout.setVisibility(View.GONE);
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		// Drops everything queued on this handler before polling starts below.
		handler.removeCallbacksAndMessages(null);

		// Loading book data
		updateHasStopPoint();
		// finish() does not return early, so the setup after this if/else still runs when the book
		// is missing.
		bookInfo = libraryHelper.getBook(bookName);
		if (bookInfo != null) {
			// An id-0 record shows the default art and hides the loader; the updater swaps in the
			// service's image on its first tick.
			showAlbumArt(new ImageRecord(0, "", "", "", "", "", ""));
			loadDefaultArt();
			updateTitle();
			updatePlayButton();
			startProgressUpdates();
			bindNavButtons();
			// The " - Demo" suffix is removed before the image lookup, so a book named "X - Demo"
			// searches images under "X".
			fullScreenAllowed = isRecommended(bookInfo.getName().replace(" - Demo", ""));
			showFullScreenButton(fullScreenAllowed);
		} else {
			Toast.makeText(getApplicationContext(),"Sorry. Unexpected error occured while loading Album data.\n Please try again.",Toast.LENGTH_SHORT).show();
			finish();
		}
		// The same visibility rule as in onActivityResult; normal mode also hides the subtitle
		// here.
		if (rangeStart > 0) {
			prevButtonLayout.setVisibility(View.GONE);
			nextButtonLayout.setVisibility(View.GONE);
			// First Time Playing Repeat : SingleTrack
			repeatButton.setImageResource(R.drawable.btn_repeat_single_new);
		} else {
			prevButtonLayout.setVisibility(View.VISIBLE);
			nextButtonLayout.setVisibility(View.VISIBLE);
			subtitleText.setVisibility(View.GONE);
			// First Time Playing Repeat : Normal
			repeatButton.setImageResource(R.drawable.btn_no_repeat_xml);
		}
		// Set last, so the updater's art refresh and the automatic list launches become active
		// only after setup.
		canBookmark = true;
		isActive = true;

		/**
		 * Play button click event plays a song and changes button to pause
		 * button pauses a song and changes button to play button
		 */
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pausing also removes the pending tick, so polling stops while paused. Resuming
				// restarts polling only when the service reports success.
				try {
					if (player.isPlaying()) {
						// Changing button image to play button
						player.pause();
						playButton.setImageResource(R.drawable.btn_play_xml);
						handler.removeCallbacks(progressUpdater);
					} else {
						// Resume song
						if (player.resume()) {
							// Changing button image to pause button
							playButton.setImageResource(R.drawable.btn_pause_xml);
							// Updating progress bar
							handler.postDelayed(progressUpdater, 100);
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		/**
		 * Next button click event plays the next track
		 */
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The art is reset to the placeholder and any highlight in progress is dropped
					// without saving before the service changes track. The title and icon then
					// refresh, and polling restarts with a single pending tick.
					showFullScreenButton(false);
					// Do this to avoid artifacts/unwanted loading on screen
					showAlbumArt(new ImageRecord(0, "", "", "", "", "",""));
					if (highlighting) {
						setHighlightMode(false);
					}
					player.playNext();
					updateTitle();
					updatePlayButton();
					// Updating progress bar
					handler.removeCallbacks(progressUpdater);
					handler.postDelayed(progressUpdater, 100);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		/**
		 * Previous button click event plays the previous track
		 */
		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Mirrors the next-button handler, moving to the previous track instead.
				try {
					// Do this to avoid artifacts/unwanted loading on UI
					showAlbumArt(new ImageRecord(0, "", "", "", "", "",""));
					showFullScreenButton(false);
					if (highlighting) {
						setHighlightMode(false);
					}
					player.playPrevious();
					updateTitle();
					updatePlayButton();
					handler.removeCallbacks(progressUpdater);
					handler.postDelayed(progressUpdater, 100);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		bookmarkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSaveBookmarkDialog();
			}
		});

		playlistButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the chapter list with request code 1. LOCK_STATUS is sent as an int here,
				// while the bookmark and highlight menu items send it as a String, so receivers
				// read different types.
				try {
					Log.d("SHOW PLAYLIST", "ON CLICK CALLED");
					launchIntent = new Intent(getApplicationContext(),
							ChapterListActivity.class);
					launchIntent.putExtra(AppConstants.ExtraKeys.BOOKNAME, bookName);
					launchIntent.putExtra(AppConstants.ExtraKeys.CALLER, "MusicPlayerActivity-Menu");
					launchIntent.putExtra(AppConstants.ExtraKeys.LOCK_STATUS, Integer.parseInt(player.getTrackDetails()[5]));
					launchIntent.putExtra(AppConstants.ExtraKeys.PLAYLISTPOSITION, playlistPosition);
					startActivityForResult(launchIntent, 1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		chapterInfoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openContextMenu(chapterInfoButton);
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a plain-text message with the current track title and the app label. It
				// sends it through a chooser with ACTION_SEND, and the sms_body extra carries the
				// same text for SMS apps. Any failure is only printed.
				try {
					final String shareText1;
					shareText1 = "\n"
							+ "Hi."
							+ "\nRight now I am listening Track \""
							+ player.getTrackTitle()
							+ "\" From Audio Album - \""
							+ getResources().getString(R.string.app_label)
							+ "\"\n"
							+ "I liked it very much and thought I should share it with you as I know you would like it too.\n\n"
							+ "Check it out & download at: \n"
							+ "http://play.google.com/store/apps/details?id=com.renmebex.trikaal_sandhya_demo";
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Superb Audio App from Example Media");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText1);
					intent.putExtra("sms_body", shareText1);
					startActivity(Intent.createChooser(intent,"Share what you are listening ."));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		highlightToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap records the start and enters highlight mode. The second tap
				// records the end, offers the save dialog and leaves highlight mode whether or not
				// the user saves. Any error shows the cannot-save toast.
				try {
					if (highlighting) {
						highlightEnd = player.getCurrentPosition();
						saveHighlight();
						setHighlightMode(false);
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.toast_highlight_started,
								Toast.LENGTH_SHORT).show();
						highlightStart = player.getCurrentPosition();
						setHighlightMode(true);
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							R.string.toast_highlight_cannot_save,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		repeatButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int repeat;
					boolean repeatSingle;
					// In ranged mode the service toggles single-track repeat, and then the
					// opposite of the resulting isRepeatOn value is written back. The icon shows
					// no-repeat when it read as on, and single-repeat otherwise.
					if (rangeStart > 0) {
						// On Repeat Click
						player.toggleSingleTrackRepeat();
						repeatSingle = player.isRepeatOn();
						if (repeatSingle) {
							player.setRepeat(false);
							Toast.makeText(getApplicationContext(),
									R.string.toast_repeate_off,
									Toast.LENGTH_SHORT).show();
							repeatButton.setImageResource(R.drawable.btn_no_repeat_xml);
						} else {
							player.setRepeat(true);
							Toast.makeText(getApplicationContext(),
									R.string.toast_repeat_this,
									Toast.LENGTH_SHORT).show();
							repeatButton.setImageResource(R.drawable.btn_repeat_single_xml);
						}
					} else {
						// In normal mode the service advances its repeat mode first, and the new
						// mode sets the flag, toast and icon: 0 off, 1 all, 2 single. Other mode
						// values change nothing on screen.
						player.cycleRepeatMode();
						// On Repeat Click
						repeat = player.getRepeatMode();
						switch (repeat) {
							case 0:
								player.setRepeat(false);
								Toast.makeText(getApplicationContext(),
										R.string.toast_repeate_off,
										Toast.LENGTH_SHORT).show();
								repeatButton.setImageResource(R.drawable.btn_no_repeat_xml);
								return;
							case 1:
								player.setRepeat(true);
								Toast.makeText(getApplicationContext(),
										R.string.toast_repeat_all,
										Toast.LENGTH_SHORT).show();
								repeatButton.setImageResource(R.drawable.btn_repeat_all_xml);
								return;
							case 2:
								player.setRepeat(true);
								Toast.makeText(getApplicationContext(),
										R.string.toast_repeat_this,
										Toast.LENGTH_SHORT).show();
								repeatButton.setImageResource(R.drawable.btn_repeat_single_xml);
								return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							R.string.toast_unable_to_repeat,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		promotionalText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a Play Store search through the market: URI scheme with ACTION_VIEW.
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri
						.parse("market://search?q=pub:Example Media Ltd."));
				startActivity(it);
			}
		});

		buyText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads index 5 of the track details. A value of 0 opens PurchaseActivity with the
				// device's account name, 1 sets the current track as ringtone, and any other value
				// does nothing.
				try {
					int locked = Integer.parseInt(player.getTrackDetails()[5]);
					if (locked == 0) {
						Intent intent = new Intent(getApplicationContext(),
								PurchaseActivity.class);
						intent.putExtra(AppConstants.ExtraKeys.CALLER, "MusicPlayerActivity");
						intent.putExtra("googleID", PurchaseActivity.getGoogleAccountName(getApplicationContext()));
						startActivity(intent);
					} else if (locked == 1) {
						try {
							setAsRingtone();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		buyCdText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the buy_cd_link string resource with whatever app handles that URI.
				Intent it = new Intent(Intent.ACTION_VIEW);
				Log.d("MusicPlayerActivity", "Searching for : "
						+ getResources().getString(R.string.buy_cd_link));
				it.setData(Uri.parse(getResources().getString(
						R.string.buy_cd_link)));
				startActivity(it);

			}
		});

		thumbImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses request code 4. The flag lets onStop keep polling while the viewer is in
				// front, and onActivityResult clears it.
				if (fullScreenAllowed) {
					openingFullScreen = true;
					Intent it = new Intent(getApplicationContext(),
							FullScreenViewActivity.class);
					startActivityForResult(it, 4);
				}
			}
		});

		fullscreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button hides itself on any tap, even when full screen is not allowed.
				fullscreenButton.setVisibility(View.GONE);
				if (fullScreenAllowed) {
					openingFullScreen = true;
					Intent it = new Intent(getApplicationContext(),
							FullScreenViewActivity.class);
					startActivityForResult(it, 4);
					fullscreenButton.clearAnimation();
				}
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Only the info button gets this menu. The item ids 0 and 1 are the ones
		// onContextItemSelected switches on.
		if (v.getId() == R.id.imageButtonChapterInfo) {
			@SuppressWarnings("unused")
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle("Get More Information...");
			menu.add(0, 0, 0, "About this track");
			menu.add(0, 1, 1, "About this album");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the items that onOptionsItemSelected handles; the toolbar menu button opens it
		// too.
		getMenuInflater().inflate(R.menu.menu_musicplayer_layout, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// isActive is cleared and polling stops, so no tick touches this instance's views after
		// destruction. Open dialogs are dismissed as well.
		super.onDestroy();
		isActive = false;
		handler.removeCallbacks(progressUpdater);
		Log.d("onDestroy()", "Exited MusicPlayerActivity");
		if (infoDialog != null) {
			infoDialog.dismiss();
		}
		if (bookmarkDialog != null && bookmarkDialog.isShowing()) {
			bookmarkDialog.dismiss();
		}
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys call the service and return false. Leaving the event unconsumed lets
		// the window's default volume handling run as well. Back calls onBackPressed, and every
		// other key returns false without calling the superclass.
		try {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				this.player.handleVolumeKey();
				return false;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				this.player.handleVolumeKey();
				return false;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				super.onBackPressed();
				return false;
			}
			return false;
		} catch (Exception e) {
			Log.d("MusicPlayerActivity", "EXCEPTION : " + e.getMessage());
		}
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only delegates; the new intent's extras are not read, so nothing changes in playback.
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home resets rangeStart and returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
		// Minimize moves the task to the back while playback continues in the service. Bookmarks
		// use request code 2 and highlights code 3. Any unlisted id is still reported as handled.
		switch (item.getItemId()) {
			case R.id.menu_home:
				launchIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				rangeStart = 0;
				finish();
				startActivity(launchIntent);
				return true;
			case R.id.menu_minimize:
				moveTaskToBack(true);
				return true;
			case R.id.menu_bookmarks:
				try {
					launchIntent = new Intent(getApplicationContext(),
							ExpandableBookmarkListActivity.class);
					launchIntent.putExtra(AppConstants.ExtraKeys.BOOKNAME, bookName);
					launchIntent.putExtra(AppConstants.ExtraKeys.LOCK_STATUS, player.getTrackDetails()[5]);
					launchIntent.putExtra(AppConstants.ExtraKeys.CALLER, "MusicPlayerActivity-Menu");
					startActivityForResult(launchIntent, 2);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				return true;
			case R.id.menu_highlights:
				try {
					launchIntent = new Intent(getApplicationContext(),
							ExpandableHighlightListActivity.class);
					launchIntent.putExtra(AppConstants.ExtraKeys.CALLER, "MusicPlayerActivity-Menu");
					launchIntent.putExtra(AppConstants.ExtraKeys.BOOKNAME, bookName);
					launchIntent.putExtra(AppConstants.ExtraKeys.LOCK_STATUS, player.getTrackDetails()[5].toString());
					startActivityForResult(launchIntent, 3);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				return true;
			case R.id.menu_help:
				launchIntent = new Intent(getApplicationContext(),
						HelpActivity.class);
				launchIntent.putExtra(AppConstants.ExtraKeys.CALLER, "MusicPlayerActivity-Menu");
				startActivity(launchIntent);
				return true;
			default:
				return true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Once this is false, a range that ends while the screen is hidden does not open a list
		// screen.
		canBookmark = false;
		Log.e("MusicPlayerActivity", "On Pause Called");
	}

	/**
	 * On changing progress bar update the progress of song
	 * */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
		// Runs for user drags and for the updater's setProgress calls alike. In bookmark mode,
		// with a start and no end, reaching 100 means the track finished. Playback stops and the
		// label shows the bookmark time. With repeat on, chapter 0 plays again. Otherwise the
		// range is cleared and, if in the foreground, the bookmark list opens with request code 2.
		try {
			if (rangeStart > 0 && rangeEnd == 0 && progress >= 100) {
				player.stop();
				progressBar.setProgress(0);
				progressBar.setMax(100);
				currentDurationLabel.setText("" + timeFormatter.formatTime(rangeStart));
				updateTitle();
				handler.removeCallbacks(progressUpdater);
				if (player.isRepeatOn()) {
					player.playChapter(0);
					handler.postDelayed(progressUpdater, 100);
				} else {
					if (highlightToggle != null) {
						if (highlighting) {
							highlighting = false;
							highlightToggle.clearAnimation();
						}
					}
					if (canBookmark) {
						rangeStart = 0;
						rangeEnd = 0;
						Intent intent = new Intent(getApplicationContext(),
								ExpandableBookmarkListActivity.class);
						intent.putExtra(AppConstants.ExtraKeys.BOOKNAME, bookName);
						intent.putExtra(AppConstants.ExtraKeys.CALLER, "MusicPlayerActivity-Menu");
						startActivityForResult(intent, 2);
					}
				}
			}

			// A progress of 100 or more shows the play icon even when the service still reports
			// playing.
			if (player.isPlaying()) {
				if (progress < 100) {
					playButton.setImageResource(R.drawable.btn_pause_xml);
				} else {
					playButton.setImageResource(R.drawable.btn_play_xml);
				}
			} else {
				playButton.setImageResource(R.drawable.btn_play_xml);
			}
		} catch (Exception e) {
			Log.d("MusicPlayerActivity", "Unexpected Error : " + e.getMessage());
		}
	}

	@Override
	public void onRestart() {
		// Returning from the background refreshes the title and play icon, then restarts polling.
		super.onRestart();
		Log.d("MusicPlayerActivity", "ON RESTART");
		updateTitle();
		updatePlayButton();
		startProgressUpdates();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A highlight in progress is left alone. Otherwise the off state is applied again so the
		// label and animation match.
		if (!highlighting) {
			setHighlightMode(false);
		}
		try {
			if (player != null) {
				// Index 5 picks the label: 1 shows "Set Ringtone", anything else "Full Version". A
				// non-numeric value keeps the previous text.
				int lockstatus = Integer.parseInt(player.getTrackDetails()[5]);
				if (lockstatus == 1) {
					buyText.setText("Set Ringtone");
				} else {
					buyText.setText("Full Version");
				}
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		canBookmark = true;
		try {
			updateRepeatButton();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d("MusicPlayerActivity", "ON RESUME");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always true here, which sends the next onCreate down the restore branch. The range
		// itself is not saved; that branch reads it back from the service.
		outState.putBoolean("ORIENTATION_CHANGED", true);
		outState.putBoolean(AppConstants.ExtraKeys.HIGHLIGHTING, highlighting);
		outState.putString(AppConstants.ExtraKeys.CALLER, caller);
		outState.putLong(AppConstants.ExtraKeys.HIGHLIGHTER_START, highlightStart);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("MusicPlayerActivity", "ON START");
	}

	/**
	 * When user starts moving the progress handler
	 * */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops polling while the thumb is dragged, so ticks do not move it under the user's
		// finger.
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("MusicPlayerActivity", "On Stop");
		// Only normal play stops polling here. During a bookmark or highlight, and while the
		// full-screen viewer is opening, ticks keep running so the stop point is still enforced in
		// the background.
		if (rangeStart == 0 && rangeEnd == 0 && !openingFullScreen) {
			handler.removeCallbacks(progressUpdater);
		}
	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(progressUpdater);

		try {
			int totalDuration;
			// In highlight mode the bar is scaled to rangeEnd, matching the updater's percentage,
			// so the thumb position maps back on the same scale.
			if (rangeEnd > 0) {
				totalDuration = (int) rangeEnd;
			} else {
				totalDuration = player.getDuration();
			}

			// With nothing loaded the bar resets. The method returns without seeking and without
			// restarting polling.
			if (totalDuration <= 0) {
				progressBar.setProgress(0);
				progressBar.setMax(100);
				return;
			}

			int currentPosition = timeFormatter.progressToPosition(seekBar.getProgress(),
					totalDuration);
			Log.d("MusicPlayerActivity", "newPossition1 :" + currentPosition);

			// The seek target is clamped into the range. With rangeStart 5000 and rangeEnd 20000,
			// a mapped 3000 becomes 5000, and a mapped 25000 also becomes 5000.
			if (rangeStart > 0 && currentPosition < rangeStart) {
				currentPosition = (int) rangeStart;
			}

			if (rangeEnd > 0 && currentPosition > rangeEnd) {
				currentPosition = (int) rangeStart;
			}
			// forward or backward to certain seconds
			player.seekTo(currentPosition);
			// update timer progress again
			handler.postDelayed(progressUpdater, 100);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}


}
