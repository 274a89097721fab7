package com.branoto.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.property.SettingProperty;
import com.branoto.business.property.UserProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/**
 * The start: runs the app's launcher in its host against the stand-in server on loopback, lets
 * the app run, and prints the screen then in front. Run with mvn -B -q test -Dtest=Start.
 * Its helpers drive the app the same way for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Starts the stand-in server from seed.json and points the app at it. Each test is a new start
	 * of the app, but the tests share one JVM: the app's singletons of an earlier test are dropped.
	 */
	public static void server() {
		// Each class here keeps its instance in a static field typed as the class itself. Nulling
		// those fields means nothing built by an earlier test in this JVM carries over. Statics of
		// any other type are left as they are.
		for(Class<?> cls : new Class<?>[] {UserProperty.class, EBizProperty.class, SettingProperty.class, HttpManager.class}) {
			for(Field field : cls.getDeclaredFields()) {
				if(Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
					field.setAccessible(true);
					try {
						field.set(null, null);
					}catch(IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		// Port 0 lets the system pick a free port, so consecutive starts never fight over a fixed
		// one.
		int port = StandInServer.start(0);
		// The app takes its base URL from this property, so it has to name the port just bound.
		System.setProperty(Define.SERVER_PROPERTY, "http://127.0.0.1:" + port);
	}

	/** The stand-in's seed file as JSON, for a test to change before server(seed). */
	public static JsonObject seed() {
		try {
			// Reads DEFAULT_SEED on every call, so a test's edits to the returned object never
			// reach the shared file.
			return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_SEED)),
					StandardCharsets.UTF_8)).getAsJsonObject();
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts the stand-in server again on this seed, as if the server's data had changed. */
	public static void server(JsonObject seed) {
		try {
			// The shared seed file stays untouched. deleteOnExit removes the copy when the JVM
			// ends, not when the test ends.
			File file = File.createTempFile("seed", ".json");
			file.deleteOnExit();
			Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
			// The restart binds a new port, so the property must be reset to the port this call
			// returns.
			System.setProperty(Define.SERVER_PROPERTY, "http://127.0.0.1:" + StandInServer.start(0, file.getPath()));
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Idles the main looper until the condition holds, or fails after 20 seconds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while(true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked before the deadline. A condition that turns true on the
			// last pass still succeeds, and one already true returns without sleeping.
			if(condition.call()) {
				return;
			}
			if(System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			// Idling only runs main-thread tasks, so the sleep gives background threads time to
			// post theirs.
			Thread.sleep(20);
		}
	}

	/** Waits until no request of the app is running, then lets their answers reach the screen. */
	public static void requestsDone() throws Exception {
		// This counts on request threads being named with the "HttpConn-" prefix.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("HttpConn-")));
		// Runs the results that the last thread posted just before it ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the manifest names as MAIN/LAUNCHER, as the system does. */
	public static Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match. It throws if the manifest declares no launcher activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return open(main);
	}

	public static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, as the system would.
			return Robolectric.buildActivity(cls, intent).setup().get();
		}catch(ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the activity to start another one, and opens that one. */
	public static Activity next(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so a second next() on the same
				// activity waits for a further start.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return open(started[0]);
	}

	/** From the start, logs in on the login screen as a user would; returns the screen opened next. */
	public static Activity login(String id, String password) throws Exception {
		// The launcher screen opens the login form by itself.
		Activity login = next(launch());
		((TextView) login.findViewById(R.id.login_id)).setText(id);
		((TextView) login.findViewById(R.id.login_pwd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return next(login);
	}

	/** The texts shown on the activity's screen. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts shown in the view and the views inside it. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view is skipped together with everything inside it.
		if(view.getVisibility() != View.VISIBLE) {
			return;
		}
		if(view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field contributes its hint, which is what the screen shows.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if(shown != null && shown.length() > 0) {
				out.add(shown.toString());
			}
		}
		if(view instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void run() throws Exception {
		server();
		Activity front = launch();
		final Activity splash = front;
		// The splash opens the next screen by itself; with a stored login that takes a request.
		long deadline = System.currentTimeMillis() + 5000;
		// Follows each newly started screen until 5 seconds pass with no new one. Every new screen
		// resets the deadline.
		while(System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(front).getNextStartedActivity();
			if(started != null) {
				front = open(started);
				deadline = System.currentTimeMillis() + 5000;
			}
			Thread.sleep(50);
		}
		System.out.println("Front screen: " + front.getClass().getName() + (splash == front ? " (launcher)" : ""));
		System.out.println("Texts: " + texts(front));
		StandInServer.stop();
	}
}
