/*
 * Drives the app's push, crash-report and API-console paths under Robolectric against a local
 * server that is started before each test and stopped after it. Push messages travel as they would
 * on a device. sent() hands a broadcast to the app's receiver and returns the service start it
 * caused, deliver() runs that start in GCMIntentService, and the test waits until the notification
 * manager's shadow shows the result. The crash test builds the report screen's intent itself. The
 * console test sets the static Define.DEBUG_NET_API flag, which stop() clears so later tests in
 * the same JVM do not see it.
 */
package com.branoto.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.GCMIntentService;
import com.branoto.business.R;
import com.branoto.business.Start;
import com.branoto.business.config.Define;
import com.branoto.business.intro.BranotoBusinessAuth;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.property.SettingProperty;
import com.branoto.business.report.CrashReportDialogActivity;
import com.branoto.business.report.CrashReporter;
import com.branoto.business.service.ServerRequest;
import com.branoto.business.test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/**
 * The Robolectric runner gives each test a fresh application and framework state, so the fields
 * below are rebuilt for every test method.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCrashConsoleTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's NotificationManager records every posted notification, and shown() reads them
	 * back through its shadow.
	 */
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void server() {
		// Starts the server that stop() shuts down after every test, so no test sees another's
		// server state.
		Start.server();
		shadowOf(Looper.getMainLooper()).idle();   // the app start's registration reaches the app's receiver
	}

	@After
	public void stop() {
		// The flag is a static field, so a value of true left by the console test would otherwise
		// carry into later tests.
		Define.DEBUG_NET_API = false;
		StandInServer.stop();
	}

	/** Hands the intent to the app's push service, as the push client does, and waits for it. */
	private void deliver(Intent intent, Callable<Boolean> done) throws Exception {
		// create() and startCommand(0, 1) run onCreate and onStartCommand on the test thread with
		// flags 0 and start id 1. Any work the service hands off ends later, which is why done is
		// polled afterwards.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		Start.waitUntil(done);
	}

	/** Sends the broadcast to the app as the device does; returns the service start that the app's receiver makes. */
	private Intent sent(Intent broadcast) {
		// Clears earlier starts, such as the registration from app start, so the start returned
		// below is the one this broadcast caused.
		shadowOf(app).clearStartedServices();
		// The category and the package are both the app's package name, so only the app's own
		// receiver gets the broadcast.
		app.sendBroadcast(broadcast.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
		// Delivery is queued on the main looper, and the receiver runs only when the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the receiver started no service.
		return shadowOf(app).getNextStartedService();
	}

	private Intent message(String title, String url) {
		// pl_title becomes the notification title, and pl_url becomes the data of the intent the
		// notification opens.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("pl_title", title).putExtra("pl_url", url);
	}

	private List<Notification> shown() {
		return shadowOf(notifications).getAllNotifications();
	}

	/**
	 * Returns the first notification with this exact content title, or null. The "off" case relies
	 * on the null.
	 */
	private Notification titled(String title) {
		for(Notification n : shown()) {
			if(title.equals(shadowOf(n).getContentTitle())) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void appStartRegistersAndAStoredIdStartsTheUpload() throws Exception {
		// The start that app launch queued in server() is still at the head of the
		// started-services list.
		final Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());

		deliver(registration, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Registration is complete once a non-empty push id has been stored.
				return !EBizProperty.getInstance(app).getGCMId().isEmpty();
			}
		});

		shadowOf(app).clearStartedServices();   // the new id's own upload, so the one below is the stored id's
		((EBusinessApp) app).registerGcm();
		assertEquals(ServerRequest.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aMessageIsANotificationThatOpensItsUrl() throws Exception {
		// The message goes from broadcast to receiver to service, and the test waits until exactly
		// one notification is shown.
		deliver(sent(message("New notice", "http://notice.example/1")), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown().size() == 1;
			}
		});
		Notification notification = shown().get(0);
		assertEquals("New notice", shadowOf(notification).getContentTitle());
		// The shadow gives the intent wrapped in the PendingIntent, and its data is the pl_url
		// value.
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("http://notice.example/1", opened.getDataString());
	}

	@Test
	public void pushSettingsDecideWhetherAndHowAMessageShows() throws Exception {
		SettingProperty settings = SettingProperty.getInstance(app);

		// No URL: the notification opens the app.
		settings.putInt(SettingProperty.KEY_PUSH_OPTION_VAL, SettingProperty.SEL_PUSH_SILENT);
		// Calls the notification builder directly, without the receiver. With an empty URL the
		// content intent opens BranotoBusinessAuth instead.
		GCMIntentService.showNewNoti(app, "silent", "");
		Notification silent = titled("silent");
		assertEquals(BranotoBusinessAuth.class.getName(), shadowOf(silent.contentIntent).getSavedIntent().getComponent().getClassName());
		// The silent and sound-vibration options are each checked on the channel of their own
		// notification, because an app cannot raise a channel's importance after creating it.
		assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel(silent.getChannelId()).getImportance());
		assertFalse(notifications.getNotificationChannel(silent.getChannelId()).shouldVibrate());

		settings.putInt(SettingProperty.KEY_PUSH_OPTION_VAL, SettingProperty.SEL_PUSH_SOUND_VIBRATION);
		GCMIntentService.showNewNoti(app, "loud", "");
		Notification loud = titled("loud");
		assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel(loud.getChannelId()).getImportance());
		assertTrue(notifications.getNotificationChannel(loud.getChannelId()).shouldVibrate());

		// With the push option off, nothing is posted even for a message that has a URL, so titled
		// returns null.
		settings.putBoolean(SettingProperty.KEY_PUSH_OPTION, false);
		GCMIntentService.showNewNoti(app, "off", "http://notice.example/2");
		assertEquals(null, titled("off"));
	}

	@Test
	public void crashReportOffersTheTraceByMailOrCloses() {
		// App start installs CrashReporter as the default handler for uncaught exceptions.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
		// The line number as some devices give it, shorter than a full one.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("1234");

		Intent crash = new Intent(app, CrashReportDialogActivity.class)
				.putExtra(CrashReporter.CRASH_CLASS, "NullPointerException")
				.putExtra(CrashReporter.CRASH_TRACE, "at com.branoto.business.MainActivity");
		// The report screen is opened twice from the same intent, once for each button.
		Activity report = Start.open(crash);
		report.findViewById(R.id.btn_crash_report_positive).performClick();
		// The positive button starts a chooser, and EXTRA_INTENT holds the mail intent inside it.
		Intent mail = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The trailing newline makes the check confirm that the whole four-digit number follows
		// the padded label.
		assertTrue(text.contains("Phone no         : 1234\n"));
		assertTrue(text.contains("Crash Class      : NullPointerException"));
		assertTrue(text.contains("at com.branoto.business.MainActivity"));

		Activity closed = Start.open(crash);
		closed.findViewById(R.id.btn_crash_report_negative).performClick();
		assertTrue(closed.isFinishing());
		// The negative button only finishes the screen and starts no activity.
		assertEquals(null, shadowOf(closed).getNextStartedActivity());
	}

	@Test
	public void apiConsoleShowsTheRequestTheResponseAndTheTime() throws Exception {
		Define.DEBUG_NET_API = true;
		// With the debug flag set, launch leads to TestActivity instead of the usual screens.
		final Activity console = Start.next(Start.launch());
		assertEquals(TestActivity.class, console.getClass());

		console.findViewById(R.id.bt_biz_login).performClick();
		// The request is asynchronous, so the test waits until both the time field and the
		// response field have text.
		Start.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) console.findViewById(R.id.tv_response_t)).getText().length() > 0
						&& ((TextView) console.findViewById(R.id.tv_response)).getText().length() > 0;
			}
		});
		assertTrue(((TextView) console.findViewById(R.id.tv_request)).getText().toString().contains("/lgn/reqLogin.data"));
		// The console shows the server's JSON reply as it arrived, and here it carries resultCode
		// 400.
		assertTrue(((TextView) console.findViewById(R.id.tv_response)).getText().toString().contains("\"resultCode\":400"));
	}
}
