/*
 * Drives push messaging under Robolectric. Game.start triggers registration, and GCMIntentService
 * is built and started with chosen intents. The test then runs the main looper until the
 * notification, toast service or log line from the service's worker thread shows up. Helpers read
 * the shadows for started services, notifications and the log. The last test starts the game with
 * view intents on the kaizk.en scheme and checks the dialog and the USER_INFO file.
 */
package com.renralia.g.kaizk_en;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gcm.GCMRegistrar;
import com.renralia.AndroidSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Push registration and messages, the notification tap, and the mail-registration link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void firstStartRegistersAndTheNextStartFindsTheId() throws Exception {
		Game.start();
		// the stand-in's broadcast went through GCMBroadcastReceiver, which starts GCMIntentService
		Intent registration = app().getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// The id is taken from the intent's extra, so both the log line and the stored id are
		// checked against it.
		String id = registration.getStringExtra("registration_id");
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// The service handles the intent off the main thread, so waitFor polls the log instead of
		// asserting at once.
		waitFor(() -> logged("registration id:", id));
		assertEquals(id, GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()));
		// A second start logs "Already registered" once the id is stored.
		Game.start();
		assertTrue(logged("", "Already registered"));
	}

	@Test
	public void messageShowsAToastAndPostsTheNotificationOtherActionsNothing() throws Exception {
		// The OTHER action goes first. The assertNull then shows that the only service started,
		// the toast service, and the only notification both come from the RECEIVE intent.
		Notification notification = push(new Intent("com.example.OTHER").putExtra("message", "Other"),
			receive("Hello"));
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent toast = app().getNextStartedService();
		assertEquals(GCMNotificationService.class.getName(), toast.getComponent().getClassName());
		assertNull(app().getNextStartedService());
		Robolectric.buildService(GCMNotificationService.class, toast).create().startCommand(0, 1);
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheNotificationCancelsIt() throws Exception {
		Notification notification = push(receive("Hello"));
		// The notification's PendingIntent is unwrapped with getSavedIntent and used to start the
		// game, and that start leaves no notification posted.
		Game.start(shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals(0, notifications().size());
	}

	@Test
	public void mailLinkStoresTheAddressAndSaysSoALinkWithoutAtNothing() {
		// A link without @ shows no dialog and writes no USER_INFO. A link with @ stores the
		// address and shows a dialog whose title says so.
		Game.start(new Intent(Intent.ACTION_VIEW, Uri.parse("kaizk.en://nobody")));
		assertNull(Game.dialog());
		assertNull(AndroidSystem.loadFileData("USER_INFO"));
		Game.start(new Intent(Intent.ACTION_VIEW, Uri.parse("kaizk.en://taro@example.com")));
		assertEquals("Your email address has been registered.", shadowOf((AlertDialog) Game.dialog()).getTitle());
		assertTrue(new String(AndroidSystem.loadFileData("USER_INFO")).contains("taro@example.com"));
	}

	private static Intent receive(String aMessage) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", aMessage);
	}

	/** Starts GCMIntentService with the intents in turn and waits for its notification. */
	private static Notification push(Intent... aIntents) throws InterruptedException {
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class).create();
		for (int i = 0; i < aIntents.length; i++) {
			// One service instance takes every intent, with start ids 1, 2 and so on in order.
			service.withIntent(aIntents[i]).startCommand(0, i + 1);
		}
		// The notification is looked up by the id R.string.app_name.
		waitFor(() -> notifications().getNotification(R.string.app_name) != null);
		return notifications().getNotification(R.string.app_name);
	}

	/** Runs the UI thread's work until the worker thread's effect shows, 5 s at most. */
	private static void waitFor(BooleanSupplier aDone) throws InterruptedException {
		// 250 tries of 20 ms make the 5 s limit. Each try first runs the main looper's queued
		// work, so posts from the worker thread get handled.
		for (int i = 0; i < 250 && !aDone.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checking once more after the loop makes a timeout fail the test instead of passing
		// unnoticed.
		assertTrue(aDone.getAsBoolean());
	}

	private static boolean logged(String aTag, String aMsg) {
		// Tag and message must both equal the given strings exactly; containing them is not
		// enough.
		return ShadowLog.getLogs().stream().anyMatch(l -> aTag.equals(l.tag) && aMsg.equals(l.msg));
	}

	private static ShadowApplication app() {
		return shadowOf((Application) RuntimeEnvironment.getApplication());
	}

	private static ShadowNotificationManager notifications() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
