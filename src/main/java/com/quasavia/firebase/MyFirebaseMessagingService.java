/*
 * Turns incoming Firebase data messages into a big-picture notification. onMessageReceived passes
 * the payload's "message" entry to showNotification. That method splits it on '#' into
 * description, title, link, icon URL and banner URL, downloads both images and posts notification
 * 101, which opens the link when tapped. A bundled raw sound is set on the notification and also
 * played directly through a Ringtone. Two static helpers let other code clear the app's
 * notifications and turn HTML strings into styled text on any SDK level.
 */
package com.quasavia.firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.fairyscreen.livewallpaper.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

@SuppressLint("Registered")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Cancels every notification this app has posted, including the fixed id 101 used by
	 * showNotification.
	 */
	public static void cancelNotifications(Context ctx) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	/**
	 * On Android N and later, the flag-taking fromHtml is used with legacy mode; older releases
	 * only have the one-argument form, which is deprecated on newer ones.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned toSpanned(String string) {
		Spanned spannedText;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spannedText = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
		} else {
			spannedText = Html.fromHtml(string);
		}
		return spannedText;
	}

	private void playNotificationSound() {
		try {
			// Points at res/raw/notification in this package. Any failure, such as getRingtone
			// returning null, is caught and only printed.
			Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
			r.play();
		} catch (Exception e) {
			//noinspection CallToPrintStackTrace
			e.printStackTrace();
		}
	}

	// The message has the form "description#title#appURL#iconURL#bannerURL".
	private void showNotification(String message) {
		try {

			// split drops trailing empty strings, so a message with fewer than five fields throws
			// ArrayIndexOutOfBoundsException. The outer catch absorbs it and no notification is
			// shown. For example, "a#b#c#d#e" gives desc "a", title "b", link "c", icon "d" and
			// banner "e".
			String[] messageFields = message.split("#");
			String appTitle = messageFields[1];
			String desc = messageFields[0];
			String appURL = messageFields[2];
			String iconURL = messageFields[3];
			String bannerURL = messageFields[4];

			Log.w("robin", "title  :  " + appTitle);
			Log.w("robin", "message  :  " + desc);
			Log.w("robin", "appURL  :  " + appURL);
			Log.w("robin", "iconURL  :  " + iconURL);
			Log.w("robin", "bannerURL  :  " + bannerURL);


			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));

			intent.putExtra("message", desc);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

			PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");

			// Both downloads are blocking network reads. FirebaseMessagingService calls
			// onMessageReceived off the main thread, so they are allowed here. A network failure
			// aborts the whole notification through the catch, and decodeStream gives null for
			// data it cannot decode.
			URLConnection iconConnection = new URL(iconURL).openConnection();
			InputStream iconStream = iconConnection.getInputStream();
			Bitmap iconBitmap = BitmapFactory.decodeStream(iconStream);
			iconStream.close();

			URLConnection bannerConnection = new URL(bannerURL).openConnection();
			InputStream bannerStream = bannerConnection.getInputStream();
			Bitmap bannerBitmap = BitmapFactory.decodeStream(bannerStream);
			bannerStream.close();

			//  Pass the bigPicture bitmap to BigPictureStyle
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			bigPictureStyle.bigPicture(bannerBitmap);
			bigPictureStyle.setBigContentTitle(appTitle);
			// The expanded summary shows the description with its HTML markup removed, while
			// setContentText below shows desc as it arrived.
			bigPictureStyle.setSummaryText(toSpanned(desc).toString());
			Notification notification = builder.setSmallIcon(R.drawable.bell)
					.setTicker(appTitle)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle(appTitle)
					.setSound(alarmSound)
					.setStyle(bigPictureStyle)
					.setLargeIcon(iconBitmap)
					.setContentText(desc)
					.setContentIntent(pendingIntent)
					.build();
			NotificationManager notificationManager = (NotificationManager) getApplicationContext().
					getSystemService(Context.NOTIFICATION_SERVICE);
			// The constant id 101 makes each new message replace the previous notification instead
			// of adding another.
			notificationManager.notify(101, notification);
			playNotificationSound();

		} catch (Exception e) {
			//noinspection CallToPrintStackTrace
			e.printStackTrace();
		}
	}

	// Handles an incoming push message.
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Only the "message" key is read. If it is absent, showNotification gets null and its
		// catch absorbs the resulting NullPointerException.
		if (remoteMessage.getData() != null)
		{
			Map<String, String> payload = remoteMessage.getData();
			Log.w("sbg1", "" + payload.get("message"));
			Log.w("sbg1", "MessagingService :" + payload.get("message"));

			showNotification(payload.get("message"));
		}
	}

}
