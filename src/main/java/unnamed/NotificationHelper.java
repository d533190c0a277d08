/*
 * Builds and posts the app's Android notifications. Download status and progress use id 1, the
 * music player uses id 2, and push messages use an id chosen by the caller. Most paths register
 * one shared channel on Oreo and later, then set the title, text, click intent, small icon and the
 * accent color read in the constructor. The static active flag is set only when a download
 * notification is posted, and dismissAll, clearNotifications and cancelDownloadNotification act
 * only while it is true. buildPlaybackNotification returns its notification without posting it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.renmebex.trikaal_sandhya_demo.DownloadManagerActivity;
import com.renmebex.trikaal_sandhya_demo.DownloadManagerNewActivity;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.SplashScreenActivity;
import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerActivity;

public class NotificationHelper
{
	/**
	 * Supplies resources, system services and the PendingIntent owner for every method.
	 */
	public Context context;
	public NotificationManager notificationManager;
	/**
	 * Every channel this class creates uses this one id. Each Oreo-and-later post registers it
	 * again, passing its own name argument.
	 */
	public String channelId = "notificationChannelID";
	/**
	 * Static, so every helper instance shares it. Posting either download notification sets it
	 * true, and each guarded clear method sets it back to false.
	 */
	public static boolean active = false;
	/**
	 * Static, so each new helper overwrites the color for all instances.
	 */
	public static int accentColor;
	
	public NotificationHelper(Context context)
	{
		this.context = context;
		// The constructor caches this manager. Most methods use it, though cancelMusicNotification
		// and some posting paths look the service up again.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Needs a context whose resources define colorPrimary.
		accentColor = context.getResources().getColor(R.color.colorPrimary);
	}

	/**
	 * Posts the blank placeholder notification, then clears all notifications.
	 */
	public void dismissAll()
	{
		if (active)
		{
			showPlaceholderNotification();  // posts a blank placeholder notification
			// cancelAll then removes the placeholder together with every other notification this
			// app posted, including the music notification under id 2.
			notificationManager.cancelAll();
			active = false;
		}
	}
	
	
	/**
	 * Removes id 2, the music notification, whether or not active is set. The active flag is left
	 * unchanged.
	 */
	public void cancelMusicNotification()
	{

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(2);
		
	}

	/**
	 * Like dismissAll but without posting the placeholder first. It does nothing while active is
	 * false.
	 */
	public void clearNotifications()
	{
		if (active)
		{
			notificationManager.cancelAll();
			active = false;
		}

	}

	/**
	 * Cancels id 1, which both download notifications share, only while active is true, then
	 * clears the flag. The album id plays no part in which notification is removed.
	 */
	public void cancelDownloadNotification(String album_id)
	{
		if (active)
		{
			notificationManager.cancel(1);
			active = false;
		}

	}

	public Notification buildPlaybackNotification(String text)
	{
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_musicplayer_notification);

		Intent notificationIntent = new Intent(context, MainActivity.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 2 with a MainActivity intent. FLAG_CANCEL_CURRENT drops any earlier
		// PendingIntent for the same intent and code, so a fresh one is issued.
		PendingIntent intent = PendingIntent.getActivity(context, 2, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder;

		// must specify importance (3rd param) for Oreo+.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// On this path the channel name is a fixed text.
			NotificationChannel channel = new NotificationChannel(channelId, "A unique Audio Album App by Harbor Sound", NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			builder = new NotificationCompat.Builder(context, channel.getId());

		}
		else  // pre-Oreo
		{
			builder = new NotificationCompat.Builder(context);
		}

		//Building Notification
		builder.setContentTitle(text);  // main title
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText("A unique Audio Album App by Harbor Sound");
		builder.setStyle(style);  // expanded
		builder.setContentText("A unique Audio Album App by Harbor Sound");  // not expanded;
		// Tapping opens MainActivity but leaves the notification in place.
		builder.setAutoCancel(false);
		builder.setContentIntent(intent);  // it is clickable
		builder.setLargeIcon(icon);
		builder.setSmallIcon(getSmallIconId());
		builder.setColor(accentColor);  // accent color

		//Deploying Notification
		// This method never calls notify; the caller chooses the id and posts the result.
		return builder.build();

	}

	public final int getSmallIconId()
	{
		int smallIconId;

		// Lollipop and later get the dedicated notification drawable. Older versions fall back to
		// the launcher mipmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			smallIconId = R.drawable.ic_notification;
		}
		else  // pre-Lollipop
		{
			smallIconId = R.mipmap.ic_launcher;
		}

		return smallIconId;
	}
	
	public void showDownloadNotification(String bigInfo, String simpleInfo, String status)
	{
		int iconId;

		// Status is matched without regard to case, pairing each phrase with an icon: either
		// "downloading" phrase gives the download icon, either "downloaded" phrase the done icon,
		// and either "failed" phrase the error icon. Any other text falls back to the app icon.
		// Status must be non-null, because it is dereferenced here.
		if (status.equalsIgnoreCase("DOWNLOADING ALBUM-INFORMATION") || status.equalsIgnoreCase("DOWNLOADING TRACK"))
		{
			iconId = android.R.drawable.stat_sys_download;
		}
		else if (status.equalsIgnoreCase("ALBUM-INFORMATION DOWNLOADED") || status.equalsIgnoreCase("TRACK DOWNLOADED"))
		{
			iconId = android.R.drawable.stat_sys_download_done;
		}
		else if (status.equalsIgnoreCase("ALBUM-INFORMATION DOWNLOAD FAILED") || status.equalsIgnoreCase("TRACK DOWNLOAD FAILED"))
		{
			iconId = android.R.drawable.stat_notify_error;
		}
		else
		{
			iconId = getSmallIconId();
		}

		Intent notificationIntent;

		// The tap target comes from static download-manager fields. The old manager is used, with
		// the album type, while either of its tasks exists. Otherwise the new manager is used
		// while it has tasks or a positive pool counter. Failing both, the intent has no
		// component.
		if (DownloadManagerActivity.albumInfoTask != null || DownloadManagerActivity.trackTask != null)
		{
			notificationIntent = new Intent(context, DownloadManagerActivity.class);
			notificationIntent.putExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, DownloadManagerActivity.albumType);
		}
		else if (DownloadManagerNewActivity.downloadTasks != null || DownloadManagerNewActivity.poolCounter > 0)
		{
			notificationIntent = new Intent(context, DownloadManagerNewActivity.class);
		}
		else
		{
			notificationIntent = new Intent();
		}

		// The TAG extra lets the receiving activity see that it was opened from this helper.
		notificationIntent.putExtra("TAG", "NotificationHelper");

		if (status != null)
		{
			notificationIntent.putExtra("progressStatus", status);
		}

		if (simpleInfo != null)
		{
			notificationIntent.putExtra("details", simpleInfo);
		}


		// Request code 1 is shared with showDownloadProgressNotification, so each post replaces the other's
		// PendingIntent.
		PendingIntent intent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder;

		// must specify importance (3rd param) for Oreo+.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel is named after simpleInfo on this path.
			NotificationChannel channel = new NotificationChannel(channelId, simpleInfo, NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			builder = new NotificationCompat.Builder(context, channel.getId());

		}
		else  // pre-Oreo
		{
			builder = new NotificationCompat.Builder(context);
		}

		//Building Notification
		builder.setContentTitle(bigInfo);  // main title
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(simpleInfo);
		builder.setStyle(style);  // expanded
		builder.setContentText(simpleInfo);  // not expanded;
		builder.setAutoCancel(true);
		builder.setContentIntent(intent);  // it is clickable
		builder.setSmallIcon(iconId);
		builder.setColor(accentColor);  // accent color

		//Deploying Notification
		Notification notification = builder.build();
		// Assigning rather than OR-ing replaces every flag the builder set with FLAG_AUTO_CANCEL
		// alone.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Id 1 replaces any earlier download, progress or placeholder notification.
		notificationManager.notify(1, notification);

		// Lets the guarded clear methods act on this notification.
		active = true;
	}

	public void showPushNotification(String event, String action, String version, String title, String message, boolean silent, int flag)
	{
		// Title and message travel only as intent extras for SplashScreenActivity. The visible
		// text is the app label and the event.
		Intent notificationIntent = new Intent(context, SplashScreenActivity.class);

		notificationIntent.putExtra("action", action);
		notificationIntent.putExtra("version", version);
		notificationIntent.putExtra("alertTitle", title);
		notificationIntent.putExtra("alertMessage", message);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// flag is both the request code and the notification id, so distinct flags give separate
		// notifications. FLAG_ONE_SHOT lets the PendingIntent fire only once, and FLAG_UPDATE_CURRENT
		// gives one still unsent this message's extras.
		PendingIntent intent = PendingIntent.getActivity(context, flag, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		// Before Oreo this builder sound plays. From Oreo on, the channel's settings control
		// sound.
		Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		NotificationCompat.Builder builder;

		// must specify importance (3rd param) for Oreo+.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel is named after the event on this path.
			NotificationChannel channel = new NotificationChannel(channelId, event, NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			builder = new NotificationCompat.Builder(context, channel.getId());

		}
		else  // pre-Oreo
		{
			builder = new NotificationCompat.Builder(context);
		}

		builder.setSmallIcon(R.drawable.ic_push);

		builder.setContentTitle(context.getString(R.string.app_label));  // main is title

		builder.setContentText(event);  // not expanded;

		builder.setAutoCancel(true);
		builder.setSound(notificationSound);
		builder.setContentIntent(intent);
		builder.setColor(accentColor);  // accent color

		if (silent)
		{
			// raises the priority for pre-Oreo devices:
			builder.setPriority(Notification.PRIORITY_HIGH);
		}

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(flag , builder.build());
	}

	/**
	 * Shows the music player notification, linking to the player with the current track when one is playing.
	 */
	public void showMusicNotification(String title, String subText)
	{
		// Static field. If it is null, the isPlaylistReady call below throws before anything is
		// posted.
		IMusicPlayerService musicService = MainActivity.musicPlayer;

		// The large icon is decoded from resources again on every call.
		Bitmap iconResourceUsed = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_musicplayer_notification);

		Intent intent = new Intent(context, MusicPlayerActivity.class);

		try
		{
			// Track extras are added only when the service reports a ready playlist and returns
			// details. Index 0 is parsed as an int, which throws NumberFormatException if it is
			// not numeric, and indexes 2, 3 and 4 must exist.
			if (musicService.isPlaylistReady())
			{
				String[] fromService = musicService.getTrackDetails();
				if (fromService != null)
				{
					int index = Integer.parseInt(fromService[0]);
					intent.putExtra(AppConstants.ExtraKeys.SELECTED_CHAPTERS, index);
					intent.putExtra(AppConstants.ExtraKeys.BOOKNAME, fromService[2]);
					intent.putExtra(AppConstants.ExtraKeys.KEY_TRACK_NAME, fromService[3]);
					intent.putExtra(AppConstants.ExtraKeys.KEY_TRACK_PATH, fromService[4]);
					intent.putExtra(AppConstants.ExtraKeys.CALLER, AppConstants.ExtraKeys.MUSIC_PLAYER_ACTIVITY);
				}
			}
			else
			{
				// The toast is shown, but the notification is still posted, with an intent that
				// carries no track extras.
				Toast.makeText(context, "No Track is playing", Toast.LENGTH_SHORT).show();
			}
		}
		catch (RemoteException e)
		{
			// After a RemoteException the notification is still built, with whatever extras were
			// added before the failure.
			e.printStackTrace();
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 2 for MusicPlayerActivity. FLAG_UPDATE_CURRENT puts this call's extras into
		// any existing PendingIntent that matches.
		PendingIntent activity = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent = activity;


		NotificationCompat.Builder builder;

		// must specify importance (3rd param) for Oreo+.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel is named after subText on this path.
			NotificationChannel channel = new NotificationChannel(channelId, subText, NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			builder = new NotificationCompat.Builder(context, channel.getId());

		}
		else  // pre-Oreo
		{
			builder = new NotificationCompat.Builder(context);
		}

		//Building Notification
		builder.setContentTitle(title);  // main title
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(subText);
		builder.setStyle(style);  // expanded
		builder.setContentText(subText);  // not expanded;
		// The notification stays after a tap, so the player entry remains visible.
		builder.setAutoCancel(false);
		builder.setContentIntent(pendingIntent);  // it is clickable
		builder.setLargeIcon(iconResourceUsed);
		builder.setSmallIcon(getSmallIconId());
		builder.setColor(accentColor);  // accent color

		//Deploying Notification
		Notification notification = builder.build();
		// OR-ing keeps the builder's flags. FLAG_NO_CLEAR stops the user's clear-all from removing
		// it, so only a cancel of id 2, or cancelAll, takes it away.
		notification.flags |= Notification.FLAG_NO_CLEAR;

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, notification);

	}

	public void showDownloadProgressNotification(String text, String bigThing, String textStyle, String status)
	{
		Intent intent = new Intent(context, DownloadManagerActivity.class);
		// The album type is read from DownloadManagerActivity's static field at the moment this is
		// posted.
		intent.putExtra(AppConstants.EXTRA_KEY.ALBUM_TYPE, DownloadManagerActivity.albumType);

		// Same request code and flag as showDownloadNotification, so whichever posts last owns the
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		String body;

		// A percentage line. For example, text "45" and textStyle "Song" give: 45% "Song".
		body = text + "% \"" + textStyle + "\"";

		NotificationCompat.Builder builder;

		// must specify importance (3rd param) for Oreo+.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel is named after textStyle on this path.
			NotificationChannel channel = new NotificationChannel(channelId, textStyle, NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			builder = new NotificationCompat.Builder(context, channel.getId());

		}
		else  // pre-Oreo
		{
			builder = new NotificationCompat.Builder(context);
		}

		//Building Notification
		builder.setContentTitle(bigThing);  // main title
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(body);
		builder.setStyle(style);  // expanded
		builder.setContentText(body);  // not expanded;

		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);  // it is clickable
		// Always the in-progress download icon, whatever the status.
		builder.setSmallIcon(android.R.drawable.stat_sys_download);

		builder.setColor(accentColor);  // accent color

		//Deploying Notification
		Notification notification = builder.build();
		// As in showDownloadNotification, this leaves FLAG_AUTO_CANCEL as the only flag.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Shares id 1 with showDownloadNotification, so each post replaces the other on screen.
		notificationManager.notify(1, notification);
		active = true;

	}

	/**
	 * Posts a blank placeholder notification under id 1.
	 */
	public void showPlaceholderNotification()
	{

		Intent intent = new Intent(context, MainActivity.class);
		// Request code 0 is not used by any other method of this class.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);


		// Posted on the channel the download notifications created.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

		//Building Notification
		builder.setContentTitle("");  // main title
		// The placeholder has an empty title and a transparent-looking icon, and a tap dismisses
		// it.
		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);  // it is clickable
		builder.setSmallIcon(R.drawable.btn_bg_transperent);

		//Deploying Notification
		Notification notification = builder.build();

		// Id 1 replaces any download notification currently shown.
		notificationManager.notify(1, notification);
	}
	
}
