/*
 * Tests the call-handling service end to end by imitating the phone's side of each call. phone()
 * sends PHONE_STATE broadcasts, run() hands the receiver's service starts to one CallService kept
 * across starts, and callLog() writes rows into an in-memory call-log provider that notifies
 * observers. Popups are found among the views the shadow window manager holds, and results are
 * read back from the history and memo tables. tick() idles the main looper, or moves it on one
 * frame while the choreographer is paused, and waitFor() ticks before each check so asynchronous
 * work and server replies can arrive.
 */
package com.branoto.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.Start;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonMemoInfo;
import com.branoto.business.http.json.JsonMemoListRes;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.provider.HiddenTable;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/** The phone jobs, driven as the phone drives them: its broadcasts, its call log, its overlay window. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

	/** The phone's call log (the CallLog.Calls columns the app reads); a new row notifies as the phone's does. */
	public static class CallLogProvider extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) opens an in-memory database. Each provider instance
		 * therefore starts with an empty log, and setUp makes a new one for every test.
		 */
		private final SQLiteDatabase db = SQLiteDatabase.create(null);
		@Override public boolean onCreate() {
			// The autoincrement _id column supplies the row ids that insert appends to the URI.
			db.execSQL("create table calls (_id integer primary key autoincrement, number text, name text,"
					+ " type integer, date integer, duration integer)");
			return true;
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String order) {
			// Ignores the URI and passes projection, selection and order straight to the one
			// table.
			return db.query("calls", p, s, a, null, null, order);
		}
		@Override public Uri insert(Uri u, ContentValues v) {
			// The new row's URI sits under CallLog.Calls.CONTENT_URI, with the id that db.insert
			// returned.
			Uri row = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", null, v));
			// Notifying on the row URI wakes any content observer watching the call log, as a
			// device's provider does when it writes a row.
			getContext().getContentResolver().notifyChange(row, null);
			return row;
		}
		/**
		 * The tests only insert and query, so type, delete and update are no-ops.
		 */
		@Override public String getType(Uri u) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static final String SUMIN = "01034567890";   // 정수민, a client of 한빛상사
	private Application app;
	/**
	 * Kept across run() calls within a test so that later starts reach the same service instance.
	 */
	private ServiceController<CallService> service;

	@Before
	public void setUp() throws Exception {
		Start.server();
		app = RuntimeEnvironment.getApplication();
		tick();   // the push registration the app's start asks for reaches its receiver
		// Clears the registration start from app launch, so the first phone() call returns only a
		// start caused by its own broadcast.
		shadowOf(app).clearStartedServices();
		CallLogProvider log = new CallLogProvider();
		// attachInfo gives the provider the app context and calls onCreate, which builds the calls
		// table.
		log.attachInfo(app, null);
		// Queries and inserts for the call-log authority now reach this provider.
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, log);
	}

	@After
	public void tearDown() {
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);   // the receiver remembers the last state
		StandInServer.stop();
	}

	/** The system's PHONE_STATE broadcast; returns the service start it led to, or null. */
	private Intent phone(String state, String number) {
		// The number may be null, as for OFFHOOK and IDLE and for a withheld caller.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		tick();
		// Null when the receiver started no service, for example when the user is logged out or
		// the state is unchanged.
		return shadowOf(app).getNextStartedService();
	}

	/** Hands a start to the running service, as the system does, or starts it. */
	private CallService run(Intent start) {
		// After the service has stopped itself, the next start builds and creates a fresh instance
		// instead of reusing the finished one.
		if(service != null && shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();   // as the system ends a service that stopped itself
			service = null;
		}
		// The first start gets create() and start id 1. Later starts are delivered to the existing
		// instance with start id 2.
		service = service == null ? Robolectric.buildService(CallService.class, start).create().startCommand(0, 1)
				: service.withIntent(start).startCommand(0, 2);
		return service.get();
	}

	/** Taps a choice on the settings screen. */
	private void setting(int id) {
		// Opens a new settings screen for each choice, taps it, and leaves the screen open.
		Start.open(new Intent(app, SettingActivity.class)).findViewById(id).performClick();
	}

	private CallService ring(String number) {
		return run(phone(TelephonyManager.EXTRA_STATE_RINGING, number));
	}

	/** The call ends: the phone goes idle and writes its call-log row. */
	private void hangUp(String number, int type) {
		// OFFHOOK starts nothing when it follows RINGING, so only the IDLE start is handed to the
		// service. Without OFFHOOK the receiver would not see a ringing, answered and ended
		// sequence.
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		run(phone(TelephonyManager.EXTRA_STATE_IDLE, null));
		// The log row is written after the phone goes idle, the same order a device uses.
		callLog(number, type);
	}

	private void callLog(String number, int type) {
		ContentValues row = new ContentValues();
		row.put("number", number);
		row.put("type", type);
		row.put("date", System.currentTimeMillis());
		// Call-log durations are in seconds, so this is a 75-second call.
		row.put("duration", 75);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
		// The provider's change notification reaches observers through the main looper.
		tick();
	}

	/** Idles the main looper; while the host's frames are paused, for one frame. */
	private static boolean tick() {
		// While frames are paused, idleFor moves the clock on one 16 ms frame, so frame-driven and
		// delayed work advances a little on each poll.
		if(ShadowChoreographer.isPaused()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}else {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Always true, so it can lead an && chain without cutting off the condition.
		return true;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each poll ticks first and only then checks the condition.
		Start.waitUntil(() -> tick() && condition.call());
	}

	/** The overlay window holding the view with this id, or null. */
	private View overlay(int id) {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The shadow window manager lists every root view added to it, including the service's
		// overlay windows.
		for(View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// isShown also requires every ancestor to be visible, so a hidden section of a window
			// that is still attached does not count.
			if(view.findViewById(id) != null && view.findViewById(id).isShown()) {
				return view;
			}
		}
		return null;
	}

	private View waitOverlay(final int id) throws Exception {
		waitFor(() -> overlay(id) != null);
		return overlay(id);
	}


	/** The history rows, each as "number name memo-id share-state". */
	private List<String> history() {
		List<String> rows = new ArrayList<String>();
		// Columns holding SQL NULL come back as null from getString and print as "null", which the
		// expected strings below rely on.
		Cursor c = HistoryTable.getHistoryInfo(app.getContentResolver());
		while(c.moveToNext()) {
			rows.add(c.getString(c.getColumnIndex("history_call_number")) + " " + c.getString(c.getColumnIndex("history_call_usr_name"))
					+ " " + c.getString(c.getColumnIndex("history_memo_id")) + " " + c.getString(c.getColumnIndex("history_memo_share_state")));
		}
		c.close();
		return rows;
	}

	@Test
	public void ringingFromAKnownNumberShowsTheCallerPopup() throws Exception {
		Start.login("lee", "1234");
		ring(SUMIN);
		// The caller popup shows the contact's name with title, company, department, number and
		// the memo lines the server holds for this number.
		View popup = waitOverlay(R.id.call_before_area);
		List<String> shown = Start.texts(popup);
		for(String text : new String[] {"정수민 차장", "한빛상사", "구매팀", SUMIN, "견적서 금요일까지 발송", "정수민 차장 다음 주 화요일 방문 예정"}) {
			assertTrue(text + " in " + shown, shown.contains(text));
		}

		// The check image toggles the number into the hidden list and back out.
		popup.findViewById(R.id.popup_call_chk_img).performClick();
		assertTrue(HiddenTable.findNumber(app.getContentResolver(), SUMIN));
		popup.findViewById(R.id.popup_call_chk_img).performClick();
		assertFalse(HiddenTable.findNumber(app.getContentResolver(), SUMIN));

		popup.findViewById(R.id.call_popup_close_layout).performClick();
		tick();
		// Closing removes the whole popup window, not only its contents.
		assertNull(overlay(R.id.call_popup_layout));
	}

	@Test
	public void afterTheCallTheMemoIsSavedSharedAndLinkedToTheCall() throws Exception {
		Start.login("lee", "1234");
		GroupTable.setGroupAdd(app.getContentResolver(), "Team", "hong@@jung@@");   // as the groups screen adds one
		ring(SUMIN);
		waitOverlay(R.id.call_before_area);
		hangUp(SUMIN, CallLog.Calls.INCOMING_TYPE);
		// The call is recorded after hang-up, but the memo id and share state stay null until a
		// memo is saved.
		waitFor(() -> history().size() == 1);
		assertEquals(SUMIN + " 정수민 null null", history().get(0));

		View popup = waitOverlay(R.id.call_after_area);
		((TextView) popup.findViewById(R.id.call_after_share_edit)).setText("Send the contract");
		popup.findViewById(R.id.call_after_memo_share_toggle_btn).performClick();
		// Before any choice, the box shows the group that comes from the server data.
		assertEquals("영업본부", ((TextView) popup.findViewById(R.id.call_after_sel_group_box_txt)).getText().toString());
		popup.findViewById(R.id.call_after_sel_group_box).performClick();
		ShadowDialog.getLatestDialog().findViewById(1).performClick();   // the second group
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
		// The box now shows the group added at the start of the test.
		assertEquals("Team", ((TextView) popup.findViewById(R.id.call_after_sel_group_box_txt)).getText().toString());
		// Saving the memo sends it to the server, records it locally and ends the service.
		popup.findViewById(R.id.call_after_memo_add_btn).performClick();

		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		assertEquals("The memo has been added.", ShadowToast.getTextOfLatestToast());
		assertNull(overlay(R.id.call_popup_layout));
		// The memo id is the third space-separated field of the history row.
		String memoId = history().get(0).split(" ")[2];
		// The history row is now linked to the new memo and has share state 2.
		assertEquals(SUMIN + " 정수민 " + memoId + " 2", history().get(0));
		Cursor memo = app.getContentResolver().query(MemoTable.CONTENT_URI, null, "memo_uid=?", new String[] {memoId}, null);
		assertTrue(memo.moveToFirst());
		assertEquals("Send the contract", memo.getString(memo.getColumnIndex("memo_content")));
		// hong, of the chosen group, now has the memo shared with him.
		final JsonMemoListRes[] list = new JsonMemoListRes[1];
		// Requests page 1, with up to 20 memos, of a member of the chosen group, straight from the
		// server.
		HttpManager.getInstance(app).memoListReq("hong", 1, 20, (seq, result, reason, obj) -> list[0] = (JsonMemoListRes) obj);
		waitFor(() -> list[0] != null);
		List<String> hongs = new ArrayList<String>();
		for(JsonMemoInfo m : list[0].getMemoInfo()) {
			hongs.add(m.getMemoId() + " " + m.getMemoContent() + " " + m.getMemoShareType());
		}
		// On the member's side the same memo is listed with share type 3.
		assertTrue(hongs.toString(), hongs.contains(memoId + " Send the contract 3"));
	}

	@Test
	public void eachCallIsRecordedAndShownOnMyPageAndTheHistoryTab() throws Exception {
		Start.login("choi", "1234");
		// Outgoing calls start with NEW_OUTGOING_CALL rather than RINGING, and the receiver turns
		// it into a start with call_state 3.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "01023456789"));
		tick();
		run(shadowOf(app).getNextStartedService());
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		// The IDLE start is not handed to the service here. The test then waits for the service to
		// stop itself after the log row is written.
		phone(TelephonyManager.EXTRA_STATE_IDLE, null);
		callLog("01023456789", CallLog.Calls.OUTGOING_TYPE);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		assertEquals("[01023456789 이서연 null null]", history().toString());

		Activity main = Start.next(Start.launch());
		// The recorded call shows in the my-page history list, and after a tap on its title, in
		// the history tab.
		waitFor(() -> Start.texts(main.findViewById(R.id.mypage_history_listview)).contains("이서연"));
		main.findViewById(R.id.history_title_layout).performClick();
		waitFor(() -> Start.texts(main.findViewById(R.id.history_listview)).contains("이서연"));
	}

	@Test
	public void anUnknownNumberGetsNoPopupButIsRecorded() throws Exception {
		Start.login("choi", "1234");
		ring("0215770000");
		hangUp("0215770000", CallLog.Calls.MISSED_TYPE);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		// Nothing matched the number, so neither the big nor the small popup window appears, yet
		// the call is still recorded.
		assertNull(overlay(R.id.call_popup_layout));
		assertNull(overlay(R.id.small_call_bg));
		assertEquals("[0215770000 null null null]", history().toString());

		// A withheld number: no lookup is sent, and the call's log row still ends the service.
		ring(null);
		hangUp("", CallLog.Calls.MISSED_TYPE);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void thePopupSizeFollowsTheSettingAndTheHiddenList() throws Exception {
		// The small popup's rotation restarts itself as it ends: the host's frames then follow the clock.
		ShadowChoreographer.setPaused(true);
		Start.login("choi", "1234");
		// Sets the small popup before the number is hidden.
		setting(R.id.setting_popup_item_small_btn);
		ring(SUMIN);
		View small = waitOverlay(R.id.small_call_bg);
		assertNull(overlay(R.id.call_popup_layout));
		// A DOWN and then an UP at the same point (5, 5) make a tap on the small popup.
		small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		View big = overlay(R.id.call_before_area);   // a tap turns it big
		assertNull(overlay(R.id.small_call_bg));
		// Hides the number, and the second call below depends on that.
		big.findViewById(R.id.popup_call_chk_img).performClick();
		hangUp(SUMIN, CallLog.Calls.INCOMING_TYPE);
		waitOverlay(R.id.call_after_area).findViewById(R.id.call_popup_close_layout).performClick();
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

		// The big setting is chosen, but the hidden number still gets the small popup.
		setting(R.id.setting_popup_item_big_btn);
		ring(SUMIN);
		waitOverlay(R.id.small_call_bg);   // a hidden number always rings small
		assertTrue(HiddenTable.findNumber(app.getContentResolver(), SUMIN));
	}

	@Test
	public void theAfterCallPopupClosesByItselfAfterThePopupTime() throws Exception {
		Start.login("choi", "1234");
		// The after-call popup should close by itself after 3 seconds.
		setting(R.id.setting_popup_time_3s);
		ring(SUMIN);
		waitOverlay(R.id.call_before_area);
		hangUp(SUMIN, CallLog.Calls.INCOMING_TYPE);
		View after = waitOverlay(R.id.call_after_area);
		// Touches outside the popup still reach the screen behind it.
		assertTrue((((WindowManager.LayoutParams) after.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
		// With no memo text, the add button only shows a toast and the popup stays open.
		after.findViewById(R.id.call_after_memo_add_btn).performClick();
		assertEquals("[DEBUG] Please enter a memo.", ShadowToast.getTextOfLatestToast());
		long shown = System.currentTimeMillis();
		waitFor(() -> overlay(R.id.call_popup_layout) == null && shadowOf(service.get()).isStoppedBySelf());
		// The popup lasted more than 2 of its 3 seconds, measured on Robolectric's clock, which
		// the ticks move forward.
		assertTrue(System.currentTimeMillis() - shown > 2000);
		assertEquals("[" + SUMIN + " 정수민 null null]", history().toString());
	}

	@Test
	public void withThePopupOffACallIsOnlyRecorded() throws Exception {
		Start.login("choi", "1234");
		// Tapping the toggle turns the call popup off, starting from its default of on.
		setting(R.id.setting_popup_toggle_btn);
		ring(SUMIN);
		hangUp(SUMIN, CallLog.Calls.INCOMING_TYPE);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		assertNull(overlay(R.id.call_popup_layout));
		assertNull(overlay(R.id.small_call_bg));
		assertEquals("[" + SUMIN + " 정수민 null null]", history().toString());
	}

	@Test
	public void theReceiverStartsTheServiceOnlyWhenLoggedInAndOnANewState() throws Exception {
		// Logged out, the receiver starts nothing even for a ringing call.
		assertNull(phone(TelephonyManager.EXTRA_STATE_RINGING, SUMIN));   // not logged in
		Start.login("choi", "1234");
		Intent ringing = phone(TelephonyManager.EXTRA_STATE_RINGING, SUMIN);
		assertEquals(CallService.class.getName(), ringing.getComponent().getClassName());
		// Each start carries the call state: 1 for ringing, 0 for idle and 3 for outgoing, along
		// with the number where one is known.
		assertEquals(1, ringing.getIntExtra("call_state", -1));
		assertEquals(SUMIN, ringing.getStringExtra("call_number"));
		// A repeated RINGING is not a new state, so nothing is started.
		assertNull(phone(TelephonyManager.EXTRA_STATE_RINGING, SUMIN));
		assertNull(phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null));
		assertEquals(0, phone(TelephonyManager.EXTRA_STATE_IDLE, null).getIntExtra("call_state", -1));
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, SUMIN));
		tick();
		Intent outgoing = shadowOf(app).getNextStartedService();
		assertEquals(3, outgoing.getIntExtra("call_state", -1));
		assertEquals(SUMIN, outgoing.getStringExtra("call_number"));
	}

	@Test
	public void aCallLogRowBeforeTheLookupAnswersIsStillRecorded() throws Exception {
		Start.login("choi", "1234");
		// A slow server: its four workers wait for request bodies that come only after the call.
		URI server = URI.create(System.getProperty(Define.SERVER_PROPERTY));
		List<Socket> busy = new ArrayList<Socket>();
		for(int i = 0; i < 4; i++) {
			busy.add(new Socket(server.getHost(), server.getPort()));
			// Each socket sends headers that promise a 9-byte body and then sends nothing, which
			// holds one worker busy.
			busy.get(i).getOutputStream().write("POST /x HTTP/1.1\r\nHost: x\r\nContent-Length: 9\r\n\r\n".getBytes());
		}
		ring(SUMIN);
		hangUp(SUMIN, CallLog.Calls.MISSED_TYPE);
		for(Socket socket : busy) {
			// Closing the sockets frees the workers, so the lookup made while ringing can be
			// answered only now.
			socket.close();
		}
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		// The row still gets the caller's name, so the late answer was recorded even though the
		// log row came first.
		assertEquals("[" + SUMIN + " 정수민 null null]", history().toString());
	}
}
