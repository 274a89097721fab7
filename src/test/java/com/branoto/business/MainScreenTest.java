/*
 * Robolectric tests that log in as lee or kim, open MainActivity, and then drive its tabs, drawer,
 * lists and the screens it starts against a server that each test starts and stops. The tests
 * record calls by writing straight into HistoryTable through call(), and they add contacts through
 * Utils. They then trigger reloads by raising static refresh flags and passing the activity
 * through pause and resume. Because those flags are static, the @Before clears them, so a flag
 * raised in one test cannot force a reload in the next. Work that finishes off the main thread is
 * awaited with Start.waitUntil, and animations are moved forward by settle(), which idles the
 * looper and draws frames, before anything that depends on them is checked.
 */
package com.branoto.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.branoto.business.config.Define;
import com.branoto.business.contact.BranotoContact;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.memo.MemoActivity;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.notice.BranotoNotice;
import com.branoto.business.notice.BranotoNoticeDetail;
import com.branoto.business.provider.CompanyInfoTable;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.NoticeTable;
import com.branoto.business.provider.SuperDeptTable;
import com.branoto.business.setting.SettingActivity;
import com.branoto.business.utils.Utils;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.branoto.business.view.PersConView;
import com.branoto.business.view.ui.ClientBizUserAddNew;
import com.branoto.business.view.ui.HistoryDetail;
import com.branoto.business.view.ui.PersConDelete;
import com.branoto.business.view.ui.PersConDetail;
import com.branoto.business.view.ui.PersConModifyClientBiz;
import com.branoto.business.view.ui.PersConModifyEContact;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StandInServer;

/** The main screen as lee (contacts restored at login) or kim (nothing stored) meets it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Runs before every test: Start.server() brings up the server the app talks to, and then every
	 * static refresh flag the tests touch is cleared.
	 */
	@Before
	public void server() {
		Start.server();
		// A fresh app process starts with no refresh pending.
		MyPage.UPDATE_HISTORY_INFO = MyPage.UPDATE_NOTICE_INFO = MyPage.UPDATE_PERSCON_INFO = false;
		HistoryView.UPDATE_HISTORY_INFO = PersConView.UPDATE_PERSCON_INFO = false;
	}

	/**
	 * Runs after every test, so each test begins with its own server from server() or from
	 * Start.server(seed).
	 */
	@After
	public void stop() {
		StandInServer.stop();
	}

	/**
	 * The application's resolver, which the tests use to read and write the app's tables directly,
	 * without going through any screen.
	 */
	private static ContentResolver cr() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A call as service/CallService records it: the caller's fields only when the server knew the number. */
	private static void call(String id, int type, String number, String date, String name, String biz, String dept, String uid) {
		// The duration text is stored as it is, trailing space included, and the history detail
		// later shows it exactly like that.
		ContentValues values = new ContentValues();
		values.put("history_uid", id);
		values.put("history_call_state", type);
		values.put("history_call_duration", "1분 5초 ");
		values.put("history_call_number", number);
		values.put("history_call_reg_date", date);
		values.put("history_call_oem_name", (String) null);
		// A caller with a null uid keeps only the base columns. For example, call 13 is stored
		// that way and is later shown as "No information" followed by its number.
		if(uid != null) {
			values.put("history_call_usr_name", name);
			values.put("history_call_biz_name", biz);
			values.put("history_call_biz_code", "BIZ0000201");
			values.put("history_call_biz_dept", dept);
			values.put("history_call_usr_uid", uid);
		}
		// The insert has to succeed. Both refresh flags are raised afterwards, so MyPage and
		// HistoryView see a pending refresh on their next resume, which is how kim's test makes a
		// new call appear.
		assertTrue(HistoryTable.insert(cr(), values));
		MyPage.UPDATE_HISTORY_INFO = true;
		HistoryView.UPDATE_HISTORY_INFO = true;
	}

	/** lee logs in (the three contacts are restored), four calls are on the phone, MainActivity opens. */
	private static MainActivity lee(JsonPersConnInfo... added) throws Exception {
		// next is a one-element array because a lambda can only capture effectively final locals.
		// waitUntil keeps polling until the tutorial has started its next activity, and that
		// intent is kept for open() at the end.
		final Activity tutorial = Start.login("lee", "1234");
		final Intent[] next = new Intent[1];
		Start.waitUntil(() -> (next[0] = shadowOf(tutorial).getNextStartedActivity()) != null);
		// Extra contacts are stored before any call is recorded and before MainActivity opens, so
		// its first load already finds them.
		if(added.length > 0) {
			Utils.insertPersConList(tutorial, Arrays.asList(added));
		}
		// Four calls of types 1, 2, 3 and 5, one on each day from March 1 to 4. Calls 11 and 14
		// share the number and uid P0007, so that contact's detail later lists exactly those two
		// calls.
		call("11", 1, "010-3456-7890", "20250301100000", "정수민", "한빛상사", "구매팀", "P0007");
		call("12", 2, "010-5678-9012", "20250302110000", "윤재원", "대한물류", "물류기획팀", "P0009");
		call("13", 3, "010-9999-0000", "20250303120000", null, null, null, null);
		call("14", 5, "010-3456-7890", "20250304130000", "정수민", "한빛상사", "구매팀", "P0007");
		return (MainActivity) Start.open(next[0]);
	}

	/**
	 * For kim the activity is taken from a new launch rather than from the tutorial's intent, and
	 * the cast requires that activity to be MainActivity.
	 */
	private static MainActivity kim() throws Exception {
		Start.login("kim", "1234");
		return (MainActivity) Start.next(Start.launch());
	}

	/** Lets a second pass, drawing the screen's frames as a phone would (scrolls and animations move on a draw). */
	private static void settle(Activity activity) {
		// The 480x800 bitmap gives draw() a real target. Sixty frames of 16 ms move the main
		// looper about 960 ms ahead, which is the time the tab, pager and drawer checks rely on.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for(int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/** The user leaves the app and comes back to it. */
	private static void comeBack(Activity activity) {
		// Pause followed by resume runs onPause and onResume without stopping the activity; the
		// tests rely on this resume to pick up raised refresh flags and newly read notices.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
	}


	/** The rows of a list as it binds them, each row's texts joined. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// A list that is not visible yields no rows even when its adapter still holds items, so a
		// list that was hidden after filtering reads as empty. Each row is built fresh by getView
		// with no recycled view.
		for(int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			out.add(String.join(" ", Start.texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	private static String started(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call sees only the
		// activity started after the one read before, and the result is null when nothing new was
		// started.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static int margin(View view) {
		// The tab underline's left margin, which the tests expect to be n times the underline
		// width when page n is showing.
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
	}

	private static void back(Activity activity) {
		// BACK goes straight to onKeyDown, so the activity's own key handling runs; idling the
		// looper afterwards runs whatever that handling posted.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsFollowTapAndSwipeDrawerOpensEachScreenListsLoadOnceAndDoubleBackExits() throws Exception {
		final MainActivity main = lee();
		// The company and department lists are stored only after MainActivity opens, so the test
		// waits for four companies and a non-null department list before reading them.
		Start.waitUntil(() -> CompanyInfoTable.getCompanyCnt(cr()) == 4 && SuperDeptTable.getSuperDeptList(cr()) != null);
		assertEquals("한빛상사", CompanyInfoTable.getCompanyInfoList(cr()).get(3).getBizName());
		assertEquals(4, SuperDeptTable.getSuperDeptList(cr()).size());

		ViewPager pager = main.findViewById(R.id.etnersbiz_pager);
		View line = main.findViewById(R.id.title_tab_bg);
		// The underline is one tab wide, so that width is the step: page 2, for example, puts the
		// margin at 2 * step.
		int step = line.getLayoutParams().width;
		int white = main.getResources().getColor(R.color.color_ffffff);
		int[] tabs = {R.id.history_title_layout, R.id.pers_conn_title_layout, R.id.client_biz_title_layout, R.id.mypage_title_layout};
		int[] titles = {R.id.history_title_txt, R.id.pers_conn_title_txt, R.id.client_biz_title_txt, R.id.mypage_title_txt};
		// Tapping tab i shows page (i + 1) % 4, so history goes to page 1, contacts to 2 and
		// client companies to 3, while my page wraps to 0. Only the tapped tab's title turns
		// white.
		for(int i = 0; i < 4; i++) {
			main.findViewById(tabs[i]).performClick();
			settle(main);
			assertEquals((i + 1) % 4, pager.getCurrentItem());
			assertEquals(step * ((i + 1) % 4), margin(line));
			for(int t = 0; t < 4; t++) {
				assertEquals(t == i, ((TextView) main.findViewById(titles[t])).getCurrentTextColor() == white);
			}
		}
		// A swipe: the tab line follows the finger, then the page settles on the next tab.
		pager.beginFakeDrag();
		// Before the drag the pager is on page 0, because the last tap was my page. Dragging left
		// by 60% of the width moves the underline partway, between 0 and one step, and once the
		// drag ends the page settles on page 1, the history tab.
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		assertTrue(margin(line) > 0 && margin(line) < step);
		pager.endFakeDrag();
		settle(main);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(step, margin(line));
		assertEquals(white, ((TextView) main.findViewById(R.id.history_title_txt)).getCurrentTextColor());

		DrawerLayout drawer = main.findViewById(R.id.call_main_drawer);
		View right = main.findViewById(R.id.call_main_drawer_right_layout);
		main.findViewById(R.id.sider_btn).performClick();
		settle(main);
		assertTrue(drawer.isDrawerOpen(right));
		// Each drawer item must start its own screen. started() takes that intent off the queue,
		// so each check sees only the intent from its own click.
		int[] items = {R.id.slide_contact_title_layout, R.id.slide_client_biz_reg_title_layout, R.id.slide_pers_con_dereg_title_layout,
				R.id.slide_memo_manag_title_layout, R.id.slide_notice_title_layout, R.id.slide_setting_title_layout};
		Class<?>[] screens = {BranotoContact.class, ClientBizUserAddNew.class, PersConDelete.class, MemoActivity.class,
				BranotoNotice.class, SettingActivity.class};
		for(int i = 0; i < items.length; i++) {
			main.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), started(main));
		}
		// The add-contact item opens a dialog first, and each of its two choices starts a
		// different editing screen.
		main.findViewById(R.id.slide_pers_con_reg_title_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_from_biz_txt).performClick();
		assertEquals(PersConModifyClientBiz.class.getName(), started(main));
		main.findViewById(R.id.slide_pers_con_reg_title_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_from_contact).performClick();
		assertEquals(PersConModifyEContact.class.getName(), started(main));
		main.findViewById(R.id.slide_close_btn).performClick();
		settle(main);
		assertFalse(drawer.isDrawerOpen(right));

		// BACK with the drawer open only closes it; then one BACK warns and a second one exits.
		main.findViewById(R.id.sider_btn).performClick();
		settle(main);
		// The drawer is open when BACK is pressed, so that first BACK only closes it; the warning
		// and the exit come from the two presses after it.
		back(main);
		settle(main);
		assertFalse(drawer.isDrawerOpen(right));
		assertFalse(main.isFinishing());
		back(main);
		assertEquals(main.getString(R.string.finish_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());

		// The next start finds both lists in their tables and does not download them again.
		final MainActivity again = (MainActivity) Start.next(Start.launch());
		// The new MainActivity is fully loaded once the notice list is visible, and the two table
		// counts must still be 4 at that point.
		final View notices = again.findViewById(R.id.mypage_notice_listview);
		Start.waitUntil(() -> notices.getVisibility() == View.VISIBLE);
		settle(main);
		assertEquals(4, CompanyInfoTable.getCompanyCnt(cr()));
		assertEquals(4, SuperDeptTable.getSuperDeptList(cr()).size());
	}

	@Test
	public void myPageShowsNoticesNewestContactsAndCallsAndEachRowOpensItsDetail() throws Exception {
		// One extra contact, John Park, is stored at login, and my page lists it first among the
		// three contacts it shows.
		MainActivity main = lee(person("P0011", "John Park", "한빛상사"));
		final ViewGroup notices = main.findViewById(R.id.mypage_notice_listview);
		final ViewGroup persons = main.findViewById(R.id.mypage_person_listview);
		final ViewGroup calls = main.findViewById(R.id.mypage_history_listview);
		// My page shows five notices, three contacts and three calls. Four calls were recorded, so
		// only the three newest appear (13:00, 12:00, 11:00), and the 10:00 call is left out.
		Start.waitUntil(() -> notices.getChildCount() == 5 && persons.getChildCount() == 3 && calls.getChildCount() == 3);

		assertEquals(Arrays.asList("Version 1.0.0 released", "2025/03/01"), Start.texts(notices.getChildAt(0)));
		assertEquals(Arrays.asList("Branoto Business 사용 안내", "2024/09/01"), Start.texts(notices.getChildAt(4)));
		assertEquals(Arrays.asList("John Park", "한빛상사"), Start.texts(persons.getChildAt(0)));
		assertEquals(Arrays.asList("윤재원", "대한물류", "물류기획팀"), Start.texts(persons.getChildAt(1)));
		assertEquals(Arrays.asList("김민수", "브라노토", "영업본부"), Start.texts(persons.getChildAt(2)));
		assertEquals(Arrays.asList("13:00", "정수민", "한빛상사", "구매팀"), Start.texts(calls.getChildAt(0)));
		// Call 13 was stored with no uid, so its row shows "No information" and the number in
		// place of company and department.
		assertEquals(Arrays.asList("12:00", "No information", "010-9999-0000"), Start.texts(calls.getChildAt(1)));
		assertEquals(Arrays.asList("11:00", "윤재원", "대한물류", "물류기획팀"), Start.texts(calls.getChildAt(2)));
		// All five notices begin unread, so every row shows its unread icon.
		for(int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, notices.getChildAt(i).findViewById(R.id.notice_read_state_icon).getVisibility());
		}

		// Contact row 1 carries uid P0009 in the detail's extra. Call row 1 is the 12:00 call,
		// whose history uid is 13.
		persons.getChildAt(1).findViewById(R.id.per_con_row_item).performClick();
		Intent person = shadowOf(main).getNextStartedActivity();
		assertEquals(PersConDetail.class.getName(), person.getComponent().getClassName());
		assertEquals("P0009", ((JsonPersConnInfo) person.getSerializableExtra(PersConDetail.EXTRA_PERS_CON_OBJ)).getUsrUid());
		calls.getChildAt(1).findViewById(R.id.history_row_item).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(HistoryDetail.class.getName(), call.getComponent().getClassName());
		assertEquals("13", ((HistoryModel) call.getSerializableExtra(HistoryDetail.EXTRA_HIS_OBJ)).getHistoryUid());

		// Reading a notice marks it read on my page when the user comes back.
		notices.getChildAt(1).findViewById(R.id.notice_list_item_layout).performClick();
		// The intent from the tap is opened as the notice detail activity; comeBack on main then
		// simulates returning from it.
		Activity detail = Start.next(main);
		assertEquals(BranotoNoticeDetail.class, detail.getClass());
		comeBack(main);
		assertEquals(View.GONE, notices.getChildAt(1).findViewById(R.id.notice_read_state_icon).getVisibility());
		assertEquals(View.VISIBLE, notices.getChildAt(0).findViewById(R.id.notice_read_state_icon).getVisibility());
	}

	@Test
	public void noticeListPagesAndItsDetailShowsTitleDateAndContentAndMarksItRead() throws Exception {
		// 25 more notices than the seed has, so the list needs a second page.
		JsonObject seed = Start.seed();
		JsonArray more = seed.getAsJsonArray("notices");
		// Days 10 to 34 make notices N0110 to N0134, dated 2025-04-01 to 2025-04-25 at 12:05. Day
		// 33, for example, gives day - 9 = 24 and so 20250424120500, and the zero is added only
		// below 10, so day 10 becomes 01.
		for(int day = 10; day < 35; day++) {
			JsonObject notice = new JsonObject();
			notice.addProperty("id", "N01" + day);
			notice.addProperty("title", "Notice " + day);
			notice.addProperty("reg_id", "hong");
			notice.addProperty("reg_date", "202504" + (day - 9 < 10 ? "0" : "") + (day - 9) + "120500");
			notice.addProperty("content", "<p>Body " + day + " #1 100%</p>");
			more.add(notice);
		}
		// The server is started again from the enlarged seed, so the app now reaches one that
		// holds the 25 extra notices.
		Start.server(seed);

		MainActivity main = lee();
		main.findViewById(R.id.slide_notice_title_layout).performClick();
		final Activity list = Start.next(main);
		final ListView rows = list.findViewById(R.id.branoto_notice_list);
		// The first page has 20 rows, newest first; row 0 is Notice 34, dated 2025/04/25 12:05.
		Start.waitUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == 20);
		assertEquals("Notice 34 2025/04/25 12:05", rows(rows).get(0));
		// The list is told that rows 12 to 19 of 20 are visible and that scrolling has stopped (0
		// is SCROLL_STATE_IDLE), so it asks for more. Thirty rows come back: the 25 added notices
		// plus five from the seed, the oldest last.
		shadowOf(rows).getOnScrollListener().onScroll(rows, 12, 8, 20);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, 0);
		Start.waitUntil(() -> rows.getAdapter().getCount() == 30);
		assertEquals("Branoto Business 사용 안내 2024/09/01 09:00", rows(rows).get(29));

		// Row 1 on the first page is Notice 33, whose id is N0133.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.notice_list_item_layout).performClick();
		final Activity detail = Start.next(list);
		Start.waitUntil(() -> detail.findViewById(R.id.notice_detail_content_layout).getVisibility() == View.VISIBLE);
		assertEquals("Notice 33", ((TextView) detail.findViewById(R.id.notice_detail_title_txt)).getText().toString());
		assertEquals("2025/04/24 12:05", ((TextView) detail.findViewById(R.id.notice_detail_reg_date_txt)).getText().toString());
		// The whole content reaches the page, its '#' and '%' too.
		org.robolectric.shadows.ShadowWebView.LoadData shown = shadowOf((android.webkit.WebView) detail.findViewById(R.id.notice_detail_content_webview)).getLastLoadData();
		// The WebView receives the content base64-encoded. Decoded as UTF-8, it has to equal the
		// seeded HTML exactly, including its '#' and '%'.
		assertEquals("base64", shown.encoding);
		assertEquals("<p>Body 33 #1 100%</p>", new String(android.util.Base64.decode(shown.data, android.util.Base64.DEFAULT), "UTF-8"));
		// Opening the detail marks N0133 read in NoticeTable. After the list resumes, row 1's
		// unread icon is gone while row 0's icon, for Notice 34, is still shown.
		assertTrue(NoticeTable.isReadNotice(cr(), "N0133"));
		comeBack(list);
		assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.notice_read_state_icon).getVisibility());
		assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.notice_read_state_icon).getVisibility());

		// The manual notice opens the manual page from the server.
		rows.getAdapter().getView(29, null, rows).findViewById(R.id.notice_list_item_layout).performClick();
		final Activity manual = Start.next(list);
		Start.waitUntil(() -> manual.findViewById(R.id.notice_detail_content_layout).getVisibility() == View.VISIBLE);
		assertEquals(System.getProperty(Define.SERVER_PROPERTY) + "/ebms_open_notice.html",
				shadowOf((android.webkit.WebView) manual.findViewById(R.id.notice_detail_content_webview)).getLastLoadedUrl());
		// The page is fetched directly to check that the server returns it with status 200 as
		// HTML.
		HttpURLConnection page = (HttpURLConnection) new URL(System.getProperty(Define.SERVER_PROPERTY) + "/ebms_open_notice.html").openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(page.getContentType().startsWith("text/html"));
	}

	@Test
	public void historyTabListsCallsNewestFirstFiltersByTypeAndOpensTheDetail() throws Exception {
		MainActivity main = lee();
		main.findViewById(R.id.history_title_layout).performClick();
		// The history tab is a view owned by mPageAdapter, so its list and filter box are looked
		// up inside that view and not in the activity.
		View page = main.mPageAdapter.getHistoryObj().getHistoryView();
		final ListView list = page.findViewById(R.id.history_listview);
		Start.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("2025/03/04 13:00 정수민 한빛상사 구매팀", "2025/03/03 12:00 No information 010-9999-0000",
				"2025/03/02 11:00 윤재원 대한물류 물류기획팀", "2025/03/01 10:00 정수민 한빛상사 구매팀"), rows(list));

		// The dialog's radios run All, Missed, Outgoing, Incoming, Rejected, and (i + 1) % 5
		// selects them in that order with All last. Each filter keeps one call: Missed is 12:00
		// (type 3), Outgoing 11:00 (type 2), Incoming 10:00 (type 1), Rejected 13:00 (type 5),
		// matching the CallLog.Calls type values; All keeps all four.
		String[] shown = {"Missed", "Outgoing", "Incoming", "Rejected", "All"};
		final String[] first = {"12:00", "11:00", "10:00", "13:00", "13:00"};
		int[] counts = {1, 1, 1, 1, 4};
		for(int i = 0; i < shown.length; i++) {
			page.findViewById(R.id.history_category_box_layout).performClick();
			RadioGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_radio_group);
			choices.getChildAt((i + 1) % 5).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
			final int n = counts[i];
			final String time = first[i];
			// The wait also checks the time in the first row, so it cannot pass on the list left
			// over from the previous filter.
			Start.waitUntil(() -> list.getVisibility() == View.VISIBLE && rows(list).size() == n && rows(list).get(0).contains(time));
			assertEquals(shown[i], ((TextView) page.findViewById(R.id.history_category_box)).getText().toString());
		}

		// With All selected, row 1 is the 12:00 call, which has no caller data, so its detail
		// shows "No information" and hides the company line.
		list.getAdapter().getView(1, null, list).findViewById(R.id.history_row_item).performClick();
		Activity detail = Start.next(main);
		assertEquals(HistoryDetail.class, detail.getClass());
		assertEquals("No information", ((TextView) detail.findViewById(R.id.history_detail_name_txt)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.history_detail_company_txt).getVisibility());
		// Row 0 is call 14, of type 5, so the detail uses the rejected-call icon and shows every
		// stored field, including the duration text as stored.
		list.getAdapter().getView(0, null, list).findViewById(R.id.history_row_item).performClick();
		detail = Start.next(main);
		assertEquals(Arrays.asList("정수민", "한빛상사", "구매팀", "010-3456-7890", "2025/03/04", "13:00", "1분 5초 "),
				Arrays.asList(text(detail, R.id.history_detail_name_txt), text(detail, R.id.history_detail_company_txt),
						text(detail, R.id.history_dept_company_txt), text(detail, R.id.history_dept_number_txt),
						text(detail, R.id.history_reg_day), text(detail, R.id.history_reg_time), text(detail, R.id.history_durat_time)));
		assertEquals(R.drawable.icon_rejectioncall,
				shadowOf(detail.findViewById(R.id.history_call_type_icon).getBackground()).getCreatedFromResId());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void contactsTabIsSortedSearchesOpensThePersonWithTheirCallsAndRefreshesOnPull() throws Exception {
		MainActivity main = lee();
		main.findViewById(R.id.pers_conn_title_layout).performClick();
		final View page = main.mPageAdapter.getPersConObj().getPersConView();
		final ListView list = page.findViewById(R.id.pers_con_list);
		Start.waitUntil(() -> rows(list).size() == 3);
		// With no search text, all three restored contacts are listed, sorted by name.
		assertEquals(Arrays.asList("김민수 브라노토 영업본부", "윤재원 대한물류 물류기획팀", "정수민 한빛상사 구매팀"), rows(list));

		EditText search = page.findViewById(R.id.pb_search_edit);
		// Each keyword leaves one contact or none. "ㅇㅈ" matches by the initial consonants of two
		// adjacent syllables in a name, "한빛" matches a company name, "9012" matches part of a
		// number, "정" matches a name, and "zz" matches nothing, so the empty view shows the
		// message.
		String[][] cases = {{"ㅇㅈ", "윤재원"}, {"한빛", "정수민"}, {"9012", "윤재원"}, {"zz", null}, {"정", "정수민"}};
		for(final String[] c : cases) {
			search.setText(c[0]);
			Start.waitUntil(() -> c[1] == null ? page.findViewById(R.id.pers_con_empty_view).getVisibility() == View.VISIBLE
					: rows(list).size() == 1 && rows(list).get(0).startsWith(c[1]));
			if(c[1] == null) {
				assertEquals(Arrays.asList("No results for \"zz\"."), Start.texts(page.findViewById(R.id.pers_con_empty_view)));
			}
		}
		// The clear button empties the search, and all three contacts come back.
		page.findViewById(R.id.pb_search_edit_clear).performClick();
		Start.waitUntil(() -> rows(list).size() == 3);

		// Row 2 is P0007. Its detail lists that contact's two calls newest first, call 14 and then
		// call 11, the two recorded with that uid.
		list.getAdapter().getView(2, null, list).findViewById(R.id.per_con_row_item).performClick();
		final Activity detail = Start.next(main);
		final ListView calls = detail.findViewById(R.id.pers_con_detail_list);
		Start.waitUntil(() -> calls.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("정수민", "한빛상사", "구매팀"), Arrays.asList(text(detail, R.id.pers_con_user_nm),
				text(detail, R.id.pers_con_company_nm), text(detail, R.id.pers_con_dept_nm)));
		assertEquals(2, calls.getAdapter().getCount());
		assertEquals("14", ((HistoryModel) calls.getAdapter().getItem(0)).getHistoryUid());
		assertEquals("11", ((HistoryModel) calls.getAdapter().getItem(1)).getHistoryUid());

		// A contact stored meanwhile shows after a pull on the list.
		Utils.insertPersCon(main, person("P0011", "John Park", null));
		// The touch stream drags from y=10 to y=600 in 20-pixel steps and then lifts, which must
		// leave the layout refreshing.
		SwipeRefreshLayout pull = page.findViewById(R.id.pers_con_list_layout);
		long now = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for(int y = 20; y <= 600; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 600, 0));
		assertTrue(pull.isRefreshing());
		// The layout calls its listener when its spinner animation ends on a drawn frame; the host
		// runs view animations itself and never reports that end to the view, so it is handed on here.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		// mListener is private, so it is read by reflection.
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		// The refresh reloads the list, and the stored contact appears as a fourth row. John Park
		// sorts ahead of the Hangul names, and since no company was set, his row is just the name;
		// the spinner has stopped by then.
		Start.waitUntil(() -> rows(list).size() == 4);
		assertEquals("John Park", rows(list).get(0));
		assertFalse(pull.isRefreshing());
	}

	/**
	 * A minimal contact: only uid, name, company name and a fixed company code are set, and every
	 * other field is left at its default.
	 */
	private static JsonPersConnInfo person(String uid, String name, String biz) {
		JsonPersConnInfo person = new JsonPersConnInfo();
		person.setUsrUid(uid);
		person.setUsrName(name);
		person.setBizName(biz);
		person.setBizCode("BIZ0000201");
		return person;
	}

	@Test
	public void historyAndContactsShowNewRowsAndSearchAfterAnEmptyFirstLoad() throws Exception {
		MainActivity main = kim();
		final View history = main.mPageAdapter.getHistoryObj().getHistoryView();
		main.findViewById(R.id.history_title_layout).performClick();
		// kim has no stored calls, so the history tab first shows its empty view.
		Start.waitUntil(() -> history.findViewById(R.id.history_empty_view).getVisibility() == View.VISIBLE);
		// A call is recorded while the user is away; back on the history tab it shows.
		call("21", 1, "010-3456-7890", "20250305090000", "정수민", "한빛상사", "구매팀", "P0007");
		comeBack(main);
		final ListView calls = history.findViewById(R.id.history_listview);
		Start.waitUntil(() -> rows(calls).size() == 1);

		final View contacts = main.mPageAdapter.getPersConObj().getPersConView();
		main.findViewById(R.id.pers_conn_title_layout).performClick();
		Start.waitUntil(() -> contacts.findViewById(R.id.pers_con_empty_view).getVisibility() == View.VISIBLE);
		// Two contacts are stored after the empty first load, and a resume makes them appear. The
		// search "ㅈㅅ" then keeps only the contact whose two leading syllables start with those
		// consonants.
		Utils.insertPersConList(main, Arrays.asList(person("P0007", "정수민", "한빛상사"), person("P0011", "John Park", "한빛상사")));
		comeBack(main);
		final ListView list = contacts.findViewById(R.id.pers_con_list);
		Start.waitUntil(() -> rows(list).size() == 2);
		((EditText) contacts.findViewById(R.id.pb_search_edit)).setText("ㅈㅅ");
		Start.waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("정수민"));

		// My page shows both when the user goes back to it.
		main.findViewById(R.id.mypage_title_layout).performClick();
		final ViewGroup persons = main.findViewById(R.id.mypage_person_listview);
		final ViewGroup recent = main.findViewById(R.id.mypage_history_listview);
		// Switching back to my page shows the two new contacts and the one new call.
		Start.waitUntil(() -> persons.getVisibility() == View.VISIBLE && persons.getChildCount() == 2 && recent.getChildCount() == 1);
	}

	@Test
	public void callSmsAndMailStartTheirIntentsAfterTheConfirmDialog() throws Exception {
		MainActivity main = lee();
		main.findViewById(R.id.pers_conn_title_layout).performClick();
		final ListView list = main.mPageAdapter.getPersConObj().getPersConView().findViewById(R.id.pers_con_list);
		Start.waitUntil(() -> rows(list).size() == 3);
		View row = list.getAdapter().getView(2, null, list);
		// Row 2's call button opens a confirm dialog first. Cancel closes it, and with nothing
		// started, the queue of started activities stays empty.
		row.findViewById(R.id.per_con_call_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Call 010-3456-7890?", ((TextView) dialog.findViewById(R.id.branoto_dialog_body_txt)).getText().toString());
		dialog.findViewById(R.id.branoto_dialog_btn_negative).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		row.findViewById(R.id.per_con_call_btn).performClick();
		// Confirming starts ACTION_CALL with a tel: URI built from the contact's number.
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-3456-7890", call.getDataString());

		// Text and mail from a colleague's profile in the company directory.
		main.findViewById(R.id.slide_contact_title_layout).performClick();
		Activity directory = Start.next(main);
		final ListView people = directory.findViewById(R.id.branoto_contact_list);
		Start.waitUntil(() -> people.getVisibility() == View.VISIBLE && rows(people).toString().contains("김민수"));
		// The test does not rely on the directory's order, so it scans the rows for the wanted
		// colleague.
		int kim = 0;
		while(!rows(people).get(kim).contains("김민수")) {
			kim++;
		}
		people.getAdapter().getView(kim, null, people).findViewById(R.id.contact_list_item_layout).performClick();
		Activity profile = Start.next(directory);
		// The message button confirms first and then opens the SMS screen with the number in the
		// "address" extra. The email row starts ACTION_SENDTO with a mailto: URI, with no dialog.
		profile.findViewById(R.id.profile_msg_btn).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Send a text message to 010-1234-5678?", ((TextView) dialog.findViewById(R.id.branoto_dialog_body_txt)).getText().toString());
		dialog.findViewById(R.id.branoto_dialog_btn_positive).performClick();
		Intent sms = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("010-1234-5678", sms.getStringExtra("address"));
		profile.findViewById(R.id.contact_profile_email_layout).performClick();
		Intent mail = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:kim@branoto.example", mail.getDataString());
	}
}
