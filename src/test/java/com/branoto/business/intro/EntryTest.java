package com.branoto.business.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.Start;
import com.branoto.business.config.Define;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.update.BranotoBusinessUpdate;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	@Before
	public void server() {
		Start.server();
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		// Closes every cursor it counts. A null cursor throws here.
		cursor.close();
		return n;
	}

	/** Waits for the latest dialog to show and returns its message. */
	private static String dialogText() throws Exception {
		Start.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				// Requires the body view too, so only dialogs built on the app's dialog layout end
				// the wait.
				return latest != null && latest.isShowing() && latest.findViewById(R.id.branoto_dialog_body_txt) != null;
			}
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_body_txt)).getText().toString();
	}

	/** Restarts the server on the seed with these changes, as if the server's data had changed. */
	private static void reseed(String user, String field, String value) throws Exception {
		JsonObject seed = Start.seed();
		// A null user sets a top-level seed field. Otherwise every colleague with that usr_id is
		// changed, and no match leaves the seed as it was.
		if(user == null) {
			seed.addProperty(field, value);
		}else {
			for(com.google.gson.JsonElement u : seed.getAsJsonArray("colleagues")) {
				if(u.getAsJsonObject().get("usr_id").getAsString().equals(user)) {
					u.getAsJsonObject().addProperty(field, value);
				}
			}
		}
		Start.server(seed);
	}

	@Test
	public void firstLoginOpensTheTutorialAndTheNextStartLogsInByItself() throws Exception {
		Activity tutorial = Start.login("kim", "1234");
		assertEquals(TutorialNormal.class, tutorial.getClass());
		assertEquals("kim", UserProperty.getInstance(tutorial).getUserid());
		assertEquals(1, count(GroupTable.getGroupList(tutorial.getContentResolver())));

		// The login stored by the previous start skips the login form.
		Activity main = Start.next(Start.launch());
		assertEquals(MainActivity.class, main.getClass());
		// The department share group is made once, not again at the next login.
		assertEquals(1, count(GroupTable.getGroupList(main.getContentResolver())));
	}

	@Test
	public void loginFormTurnsAwayEmptyFieldsAWrongPasswordAndAResignedUser() throws Exception {
		Activity login = Start.next(Start.launch());
		TextView id = login.findViewById(R.id.login_id);
		TextView pwd = login.findViewById(R.id.login_pwd);

		login.findViewById(R.id.login_btn).performClick();
		// The id is checked before the password: with both empty, only the id message shows.
		assertEquals(login.getString(R.string.login_empty_id), ShadowToast.getTextOfLatestToast());

		id.setText("kim");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(login.getString(R.string.login_empty_pwd), ShadowToast.getTextOfLatestToast());

		pwd.setText("wrong");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(login.getString(R.string.login_fail), dialogText());
		ShadowDialog.getLatestDialog().dismiss();

		id.setText("park");
		pwd.setText("1234");
		login.findViewById(R.id.login_btn).performClick();
		// Retries until the message matches, so a different dialog showing first cannot end the
		// wait with the wrong text.
		Start.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return dialogText().equals(login.getString(R.string.common_resign_fail));
			}
		});
		assertFalse(UserProperty.getInstance(login).getLoginState());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void splashRoutesAStoredLoginOnTheServersAnswer() throws Exception {
		Start.login("kim", "1234");

		// A newer latest_version gives update mode 300. A newer min_version gives 301, the mode
		// the last test treats as forced.
		reseed(null, "latest_version", "1.1.0");
		Activity update = Start.next(Start.launch());
		assertEquals(BranotoBusinessUpdate.class, update.getClass());
		assertEquals(300, update.getIntent().getIntExtra(BranotoBusinessUpdate.EXTRA_TXT_UPDATE, 0));
		assertEquals("1.1.0", UserProperty.getInstance(update).getAppServerVersion());

		reseed(null, "min_version", "1.1.0");
		update = Start.next(Start.launch());
		assertEquals(301, update.getIntent().getIntExtra(BranotoBusinessUpdate.EXTRA_TXT_UPDATE, 0));

		// A resigned stored user gets the resign dialog, and its positive button closes the
		// launcher.
		reseed("kim", "resigned", "true");
		Activity splash = Start.launch();
		assertEquals(splash.getString(R.string.common_resign_fail), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
		assertTrue(splash.isFinishing());

		// Renaming the stored id on the server makes the stored login unknown to it.
		reseed("kim", "usr_id", "kim2");
		splash = Start.launch();
		assertEquals(splash.getString(R.string.common_auth_fail), dialogText());
		ShadowDialog.getLatestDialog().dismiss();

		// A network that answers with its own sign-in page, as a hotel's Wi-Fi does.
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers 200 with an HTML page instead of the app's data, and the launcher must report
		// network_err_01.
		portal.createContext("/", x -> {
			byte[] page = "<html><body>Sign in</body></html>".getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, page.length);
			x.getResponseBody().write(page);
			x.close();
		});
		portal.start();
		System.setProperty(Define.SERVER_PROPERTY, "http://127.0.0.1:" + portal.getAddress().getPort());
		try {
			splash = Start.launch();
			assertEquals(splash.getString(R.string.network_err_01), dialogText());
		}finally {
			// Stopped even on a failed assertion. The property still names this port until the
			// next Start.server().
			portal.stop(0);
		}
	}

	@Test
	public void withoutANetworkTheSplashOffersOnlyToClose() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the launcher sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Start.launch();
		assertEquals(splash.getString(R.string.network_disconnection), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void tutorialsLastPageOpensTheMainScreen() throws Exception {
		Activity tutorial = Start.login("kim", "1234");
		ViewPager pager = tutorial.findViewById(R.id.tutorial_normal);
		// Index 2 is the page that holds the start button.
		pager.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tutorial.findViewById(R.id.tutorial_st_main_btn).performClick();
		assertEquals(MainActivity.class, Start.next(tutorial).getClass());
	}

	@Test
	public void reinstallRestoresContactsAndMemosThenOpensTheMainScreen() throws Exception {
		Activity reinstall = Start.login("lee", "1234");
		// This user's first login opens the reinstall tutorial. It restores 3 contacts and 3 memos
		// from the seed.
		assertEquals(TutorialReInstall.class, reinstall.getClass());

		assertEquals(MainActivity.class, Start.next(reinstall).getClass());
		assertEquals(3, count(PersConTable.getPersConInfo(reinstall.getContentResolver())));
		assertEquals(3, count(MemoTable.getMemoListForCallDT(reinstall.getContentResolver())));
	}

	@Test
	public void updatePromptLetsANormalUpdateBeSkippedButAForcedOneOnlyLeaves() throws Exception {
		// Logged in below the latest version and put off: the login is kept, and the next start asks again.
		reseed(null, "latest_version", "1.1.0");
		Activity later = Start.login("kim", "1234");
		// Here login returns the update prompt, and its negative button puts the update off.
		later.findViewById(R.id.branoto_dialog_btn_negative).performClick();
		assertEquals("kim", UserProperty.getInstance(Start.next(later)).getUserid());
		assertEquals(BranotoBusinessUpdate.class, Start.next(Start.launch()).getClass());

		Intent normal = new Intent(RuntimeEnvironment.getApplication(), BranotoBusinessUpdate.class)
				.putExtra(BranotoBusinessUpdate.EXTRA_TXT_UPDATE, 300);
		Activity update = Start.open(normal);
		update.findViewById(R.id.branoto_dialog_btn_negative).performClick();
		// For mode 300 the negative button goes on to the main screen, and the positive one opens
		// the app's store page.
		assertEquals(MainActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
		update.findViewById(R.id.branoto_dialog_btn_positive).performClick();
		assertEquals("market://details?id=com.branoto.business", shadowOf(update).getNextStartedActivity().getDataString());

		Activity forced = Start.open(new Intent(normal).putExtra(BranotoBusinessUpdate.EXTRA_TXT_UPDATE, 301));
		// For mode 301 the negative button starts nothing and only finishes.
		forced.findViewById(R.id.branoto_dialog_btn_negative).performClick();
		assertEquals(null, shadowOf(forced).getNextStartedActivity());
		assertTrue(forced.isFinishing());
	}

	@Test
	public void signOutClearsTheLocalDataAndReturnsToLogin() throws Exception {
		Start.login("lee", "1234");
		Activity main = Start.next(Start.launch());
		main.findViewById(R.id.sider_btn).performClick();
		main.findViewById(R.id.slide_sign_out_layout).performClick();
		assertEquals(main.getString(R.string.logout_confirm_msg), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BranotoBusinessLogin.class.getName(), next.getComponent().getClassName());
		assertFalse(UserProperty.getInstance(main).getLoginState());
		// Signing out must also empty the restored contacts and memos.
		assertEquals(0, count(PersConTable.getPersConInfo(main.getContentResolver())));
		assertEquals(0, count(MemoTable.getMemoListForCallDT(main.getContentResolver())));
	}
}
