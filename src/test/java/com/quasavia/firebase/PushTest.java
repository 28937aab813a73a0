/*
 * Tests the two Firebase services. The instance ID service stores a refreshed token, subscribes to
 * topics and broadcasts the token so that SettingsActivity can take it into PushConfig.regId. The
 * messaging service turns a message of '#'-separated fields into a big-picture notification,
 * fetching its images from a local HTTP server during receipt. Resuming SettingsActivity later
 * clears the notifications.
 */
package com.quasavia.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.fairyscreen.livewallpaper.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.languagekbd.PushConfig;
import com.quasavia.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the application's NotificationManager; the services post through the same
     * manager, so their notifications show up here.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private void receive(String message) {
        Intent delivery = new Intent();
        // Leaving the extra out altogether gives a delivery with no message payload.
        if (message != null) delivery.putExtra("message", message);
        // startCommand hands the intent to the service the way a system start would.
        Robolectric.buildService(MyFirebaseMessagingService.class, delivery).create().startCommand(0, 1);
    }

    private static byte[] png(int width) {
        // Encodes a blank square bitmap as PNG, so the server answers with a real image of a known
        // width.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void refreshedTokenIsStoredBroadcastAndTakenBySettings() {
        PushConfig.regId = "earlier";
        // Setting up the screen while no token is stored must leave the earlier value alone.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("earlier", PushConfig.regId);

        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        // Idling the main looper lets the token broadcast reach the settings screen's receiver
        // before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        assertEquals(token, PushConfig.regId);
        String subscriptions = ShadowLog.getLogsForTag("FirebaseMessaging").toString();
        // Topic subscriptions are logged under FirebaseMessaging, and both topic names must appear
        // there.
        assertTrue(subscriptions, subscriptions.contains("global") && subscriptions.contains("application"));

        PushConfig.regId = null;
        // create() alone is enough for the screen to read the stored token back into
        // PushConfig.regId.
        Robolectric.buildActivity(SettingsActivity.class).create();
        assertEquals(token, PushConfig.regId);
    }

    @Test
    public void messageShowsABigPictureNotificationUntilSettingsResume() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int size : new int[]{48, 200}) {
            byte[] body = png(size);
            // Each handler captures its own body, so /48.png and /200.png answer with images 48
            // and 200 pixels wide.
            server.createContext("/" + size + ".png", exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The fields are description, title, link, icon address and picture address, split on
            // '#'. The server stops right after this call, so the images must be fetched during
            // receive.
            receive("<b>Fresh</b> art#New app#https://example.com/app#" + base + "/48.png#" + base + "/200.png");
        } finally {
            server.stop(0);
        }
        Notification shown = notifications.getNotification(101);
        assertEquals("New app", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("<b>Fresh</b> art", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("New app", shown.tickerText.toString());
        // The summary is the description with its markup removed, while the body text keeps the
        // raw tags.
        assertEquals("Fresh art", shown.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        // The picture from the fifth field, 200 pixels wide, becomes the big picture.
        assertEquals(200, ((Bitmap) shown.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertNotNull(shown.getLargeIcon());
        assertEquals(R.drawable.bell, shown.getSmallIcon().getResId());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping the notification opens the link field with ACTION_VIEW.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/app", open.getDataString());

        Robolectric.buildActivity(SettingsActivity.class).setup();
        // Resuming SettingsActivity is expected to clear the posted notification.
        assertEquals(0, notifications.size());
    }

    @Test
    public void malformedUnreachableOrEmptyMessagesShowNothing() {
        // The first message has four fields and no picture address. The second names port 1, which
        // this test does not serve, so its images cannot be fetched.
        receive("desc#title#https://example.com/app#http://127.0.0.1:1/48.png");
        receive("desc#title#https://example.com/app#http://127.0.0.1:1/48.png#http://127.0.0.1:1/200.png");
        // A delivery with no message extra must post nothing either.
        receive(null);
        assertEquals(0, notifications.size());
    }
}
