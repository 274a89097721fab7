/*
 * Drives the personal-contact screens under Robolectric: the two ways of adding, the delete
 * screen, the contacts tab, the history detail heart and the company directory with its profile.
 * Each test logs in through login, which keeps the main screen in the main controller. Every
 * helper reads that controller, so login must run before them. Checks compare what the pick lists,
 * chip strip and tabs draw with the names in PersConTable, and with the heart shown for the same
 * client on the client tab. The server is started before each test and stopped after it. Some
 * tests stop or restart it midway to check that failures leave screens and tables unchanged.
 */
package com.branoto.business.view.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.Start;
import com.branoto.business.contact.BranotoContact;
import com.branoto.business.contact.BranotoContactProfile;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.view.HistoryView;
import com.branoto.business.view.MyPage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersConTest {

	/**
	 * Set by login and used by every screen helper below.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void server() {
		Start.server();
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	/** From the start, logs in as the user and keeps the main screen that then opens. */
	private void login(String user) throws Exception {
		Activity first = Start.login(user, "1234");
		// For the user lee the main screen's intent is read from the activity login returned; for
		// others it is read from a fresh Start.launch.
		final Activity from = user.equals("lee") ? first : Start.launch();
		// A one-element array lets the lambda store the intent it polls for, since a lambda can
		// capture only effectively final locals.
		final Intent[] next = new Intent[1];
		Start.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		// setup takes the main screen through create, start and resume, so its views exist before
		// the tests click them.
		main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	private Activity drawer(int id) throws Exception {
		main.get().findViewById(id).performClick();
		return Start.next(main.get());
	}

	/** Drawer, register personal contact, then one of the dialog's two ways. */
	private Activity register(int way) throws Exception {
		main.get().findViewById(R.id.slide_pers_con_reg_title_layout).performClick();
		// way is the id of one of the two choices in the dialog that the register item opens.
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
		return Start.next(main.get());
	}

	/** The names in a pick list as drawn, a tick after the checked ones. */
	private static String rows(Activity screen) {
		ListView list = screen.findViewById(R.id.pers_con_modify_list);
		List<String> out = new ArrayList<String>();
		for(int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with a null convertView, so rows off screen are included too.
			View row = list.getAdapter().getView(i, null, list);
			CheckBox box = row.findViewById(R.id.pers_con_modify_check_box);
			out.add(((TextView) row.findViewById(R.id.pers_con_modify_usr_name)).getText() + (box.isChecked() ? "✓" : ""));
		}
		return String.join(", ", out);
	}

	private static void pick(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.pers_con_modify_list);
		// Only the position reaches the item listener, since the row view passed is null and the
		// id is 0. Idling lets the check and its chip update be drawn.
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String chips(Activity screen) {
		ViewGroup strip = screen.findViewById(R.id.pers_con_modify_add_list);
		List<String> out = new ArrayList<String>();
		for(int i = 0; i < strip.getChildCount(); i++) {
			// Chip names come in strip order, which the tests show is the order of picking.
			out.add(((TextView) strip.getChildAt(i).findViewById(R.id.pers_con_modify_usr_name)).getText().toString());
		}
		return String.join(", ", out);
	}

	private static void toast(String expected) throws Exception {
		Start.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting clears the last toast, so a later wait cannot pass on this one's text.
		ShadowToast.reset();
	}

	private String table() {
		Cursor c = PersConTable.getPersConInfo(main.get().getContentResolver());
		List<String> out = new ArrayList<String>();
		while(c.moveToNext()) {
			out.add(c.getString(c.getColumnIndex("perscon_usr_name")));
		}
		// The cursor is closed once read; names come in the table's cursor order.
		c.close();
		return String.join(", ", out);
	}

	private String tab() {
		ListView list = main.get().findViewById(R.id.pers_con_list);
		List<String> out = new ArrayList<String>();
		// The left part reads the contacts tab list, or nothing while it has no adapter.
		for(int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.per_con_usr_name)).getText().toString());
		}
		ViewGroup my = main.get().findViewById(R.id.mypage_person_listview);
		List<String> mine = new ArrayList<String>();
		// The right part reads my page's contact strip, but only while that strip is visible.
		for(int i = 0; my.getVisibility() == View.VISIBLE && i < my.getChildCount(); i++) {
			mine.add(((TextView) my.getChildAt(i).findViewById(R.id.per_con_usr_name)).getText().toString());
		}
		return String.join(", ", out) + " / " + String.join(", ", mine);
	}

	/** Back on the main screen (my page), then on the contacts tab: what both show. */
	private void shown(String expected) throws Exception {
		// Pausing and resuming the main screen makes it reload before the tabs are read.
		main.pause().resume();
		main.get().findViewById(R.id.pers_conn_title_layout).performClick();
		try {
			Start.waitUntil(() -> expected.equals(tab()));
		}finally {
			// If the wait times out, this assertion reports the expected and last drawn text in
			// place of a bare timeout. The finally block also goes back to my page either way.
			assertEquals(expected, tab());
			main.get().findViewById(R.id.mypage_title_layout).performClick();
		}
	}

	/** On the client tab (tab 3), waits for the client's heart to be as expected, then goes back to my page. */
	private void heart(String uid, String expected) throws Exception {
		main.get().findViewById(R.id.client_biz_title_layout).performClick();
		ListView list = main.get().findViewById(R.id.client_biz_list);
		Start.waitUntil(() -> {
			// The wait fails while the client is not listed at all, and passes only once its row
			// has the expected flag.
			for(int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				JsonCliBizInfo client = (JsonCliBizInfo) list.getAdapter().getItem(i);
				if(uid.equals(client.getCliBizUid())) {
					return expected.equals(client.getPersConnYn());
				}
			}
			return false;
		});
		main.get().findViewById(R.id.mypage_title_layout).performClick();
	}

	private static void until(Activity screen, String expected) throws Exception {
		try {
			Start.waitUntil(() -> expected.equals(rows(screen)));
		}finally {
			// On a timeout, this reports the expected rows against the rows last drawn.
			assertEquals(expected, rows(screen));
		}
	}

	@Test
	public void addFromClientsSendsTheCheckedOnesAndStoresThem() throws Exception {
		login("lee");
		Activity add = register(R.id.add_from_biz_txt);
		assertEquals(PersConModifyClientBiz.class, add.getClass());
		// The five clients are offered before any is picked.
		until(add, "John Park, 배준호, Alice Kang, 한도윤, 서지우");

		pick(add, 0);
		pick(add, 1);
		assertEquals("John Park, 배준호", chips(add));
		((ViewGroup) add.findViewById(R.id.pers_con_modify_add_list)).getChildAt(0).performClick();
		// Tapping a chip drops that pick and unticks its row, as the next check shows.
		assertEquals("배준호", chips(add));
		assertEquals("John Park, 배준호✓, Alice Kang, 한도윤, 서지우", rows(add));

		search(add, "한", 3);
		// A search keeps the row still ticked from before alongside its matches.
		assertEquals("John Park, 배준호✓, 한도윤", rows(add));
		pick(add, 2);
		add.findViewById(R.id.pers_con_modify_btn).performClick();
		toast(add.getString(R.string.personal_connect_add_success));
		// After a successful add the chips are cleared and the added clients are no longer
		// offered.
		assertEquals("", chips(add));
		assertEquals("John Park", rows(add));
		add.findViewById(R.id.common_srh2_edit_clear_btn).performClick();
		until(add, "John Park, Alice Kang, 서지우");
		assertEquals("김민수, 배준호, 윤재원, 정수민, 한도윤", table());
		// The table and contacts tab list all five contacts, while my page shows three of them.
		shown("김민수, 배준호, 윤재원, 정수민, 한도윤 / 한도윤, 배준호, 윤재원");
	}

	@Test
	public void addFromTheDirectoryOffersOnlyOthersNotYetConnected() throws Exception {
		login("lee");
		Activity add = register(R.id.add_from_contact);
		assertEquals(PersConModifyEContact.class, add.getClass());
		until(add, "최유진, 홍길동, 정하늘");

		// A department that matches shows its matched part highlighted.
		((TextView) add.findViewById(R.id.common_srh2_edit)).setText("개발");
		// The department text matches too, and only one person's department contains it.
		until(add, "최유진");
		ListView list = add.findViewById(R.id.pers_con_modify_list);
		// marked brackets the coloured span, so the matched part of the department is the
		// bracketed one.
		assertEquals("[개발]본부", marked(list.getAdapter().getView(0, null, list).findViewById(R.id.pers_con_modify_biz_dept)));
		((TextView) add.findViewById(R.id.common_srh2_edit)).setText("홍");
		until(add, "홍길동");
		pick(add, 0);
		add.findViewById(R.id.common_srh2_edit_clear_btn).performClick();
		// A tick set during a search is kept once the search is cleared.
		until(add, "최유진, 홍길동✓, 정하늘");
		pick(add, 0);
		// The chip of the person picked second follows the first.
		assertEquals("홍길동, 최유진", chips(add));
		add.findViewById(R.id.pers_con_modify_btn).performClick();
		toast(add.getString(R.string.personal_connect_add_success));
		// Only the person not added is still offered.
		until(add, "정하늘");
		assertEquals("김민수, 윤재원, 정수민, 최유진, 홍길동", table());
		shown("김민수, 윤재원, 정수민, 최유진, 홍길동 / 최유진, 홍길동, 윤재원");
	}

	@Test
	public void contactsTabShowsEveryoneAgainWhenASearchWasLeftForAnotherTab() throws Exception {
		login("lee");
		main.get().findViewById(R.id.pers_conn_title_layout).performClick();
		Start.waitUntil(() -> tab().startsWith("김민수, 윤재원, 정수민 /"));
		((TextView) main.get().findViewById(R.id.pb_search_edit)).setText("정");
		// A search typed on the contacts tab narrows its list to one name.
		Start.waitUntil(() -> tab().startsWith("정수민 /"));
		main.get().findViewById(R.id.mypage_title_layout).performClick();
		main.get().findViewById(R.id.pers_conn_title_layout).performClick();
		// Coming back from my page, the contacts tab lists everyone again and ignores the search
		// left in its box.
		Start.waitUntil(() -> tab().startsWith("김민수, 윤재원, 정수민 /"));
	}

	@Test
	public void deregisterRemovesTheCheckedOnes() throws Exception {
		login("lee");
		// This checks that client P0007 is a personal contact before the delete.
		heart("P0007", "Y");
		Activity del = drawer(R.id.slide_pers_con_dereg_title_layout);
		assertEquals(PersConDelete.class, del.getClass());
		until(del, "김민수, 윤재원, 정수민");
		((TextView) del.findViewById(R.id.common_srh2_edit)).setText("정");
		until(del, "정수민");
		pick(del, 0);
		del.findViewById(R.id.common_srh2_edit_clear_btn).performClick();
		// A tick set during a search is kept when the search is cleared, as in the adding screens.
		until(del, "김민수, 윤재원, 정수민✓");
		pick(del, 0);
		del.findViewById(R.id.pers_con_modify_btn).performClick();
		toast(del.getString(R.string.personal_connect_del_success));
		// Ticking the first row as well and deleting leaves one contact.
		until(del, "윤재원");
		assertEquals("윤재원", table());
		shown("윤재원 / 윤재원");
		// The client's heart turns off, so one of the deleted contacts was client P0007.
		heart("P0007", "N");
		// The server let go of 김민수 too: the directory offers them again.
		until(register(R.id.add_from_contact), "김민수, 최유진, 홍길동, 정하늘");
	}

	@Test
	public void acquaintanceToggleInHistoryDetailAddsAndRemovesTheCaller() throws Exception {
		login("kim");
		// A call from a client contact, recorded as CallService records it after the caller lookup.
		ContentValues values = new ContentValues();
		// The row carries the caller's client uid P0007 with the connected flag N, which the
		// history detail's heart then starts from.
		values.put("history_uid", "41");
		values.put("history_call_state", 1);
		values.put("history_call_duration", "45초");
		values.put("history_call_number", "010-3456-7890");
		values.put("history_call_reg_date", "20250306101500");
		values.put("history_call_usr_name", "정수민");
		values.put("history_call_biz_name", "한빛상사");
		values.put("history_call_biz_code", "BIZ0000201");
		values.put("history_call_biz_dept", "구매팀");
		values.put("history_call_person_conn_yn", "N");
		values.put("history_call_usr_uid", "P0007");
		HistoryTable.insert(main.get().getContentResolver(), values);
		// Both static flags are raised so the screens pick up the inserted row on the resume that
		// follows.
		MyPage.UPDATE_HISTORY_INFO = true;
		HistoryView.UPDATE_HISTORY_INFO = true;

		heart("P0007", "N");
		main.pause().resume();
		ViewGroup calls = main.get().findViewById(R.id.mypage_history_listview);
		Start.waitUntil(() -> calls.getChildCount() == 1);
		calls.getChildAt(0).findViewById(R.id.history_row_item).performClick();
		Activity detail = Start.next(main.get());
		detail.findViewById(R.id.person_conn_reg_layout).performClick();
		toast(detail.getString(R.string.personal_connect_add_success));
		// The heart icon turns on after the add succeeds.
		assertEquals(R.drawable.btn_like_on, shadowOf(detail.findViewById(R.id.person_conn_reg_icon).getBackground()).getCreatedFromResId());
		// The add writes both a PersConTable row and Y into the history row's connected flag.
		assertEquals("정수민 Y", table() + " " + connected());
		shown("정수민 / 정수민");
		heart("P0007", "Y");

		detail.findViewById(R.id.person_conn_reg_layout).performClick();
		toast(detail.getString(R.string.personal_connect_del_success));
		// After removal the table is empty, so only the separator remains before the history flag,
		// now N.
		assertEquals(" N", table() + " " + connected());
		shown(" / ");
		heart("P0007", "N");
	}

	private String connected() {
		Cursor c = HistoryTable.getHistoryInfo(main.get().getContentResolver());
		// Only the first history row is read; the test inserts just one.
		c.moveToFirst();
		String yn = c.getString(c.getColumnIndex("history_call_person_conn_yn"));
		c.close();
		return yn;
	}

	/** The text with its highlighted part in brackets. */
	private static String marked(TextView view) {
		StringBuilder out = new StringBuilder(view.getText());
		if(view.getText() instanceof Spanned) {
			Spanned text = (Spanned) view.getText();
			for(ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
				// The closing bracket goes in first at the span end, so the start index stays
				// valid. For example, a span over 0–2 of a four-syllable text gives the two
				// syllables then ], and then [ is put at 0 in front of them.
				out.insert(text.getSpanEnd(span), ']').insert(text.getSpanStart(span), '[');
			}
		}
		return out.toString();
	}

	private static String directory(ListView list) {
		List<String> out = new ArrayList<String>();
		for(int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(marked(list.getAdapter().getView(i, null, list).findViewById(R.id.contact_list_name_txt)));
		}
		return String.join(", ", out);
	}

	@Test
	public void companyDirectorySearchesWithHighlightAndItsProfileCallsTextsAndMails() throws Exception {
		login("kim");
		Activity dir = drawer(R.id.slide_contact_title_layout);
		assertEquals(BranotoContact.class, dir.getClass());
		ListView list = dir.findViewById(R.id.branoto_contact_list);
		Start.waitUntil(() -> directory(list).equals("김민수, 이서연, 최유진, 홍길동, 정하늘"));
		TextView search = dir.findViewById(R.id.contact_srh_edit);
		search.setText("ㅎ");
		// An initial consonant matches the syllable starting with it wherever it sits in a name,
		// and only that syllable is highlighted.
		Start.waitUntil(() -> directory(list).equals("[홍]길동, 정[하]늘"));
		search.setText("없는사람");
		Start.waitUntil(() -> dir.findViewById(R.id.contact_empty_view).getVisibility() == View.VISIBLE);
		// The empty message has the typed keyword inserted into its format string.
		assertEquals(String.format(dir.getString(R.string.search_empty_msg), "없는사람"),
				((TextView) dir.findViewById(R.id.empty_txt)).getText().toString());
		// Cleared with the keyboard: the whole list is in front again.
		search.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("김민수, 이서연, 최유진, 홍길동, 정하늘", directory(list));
		search.setText("홍");
		Start.waitUntil(() -> directory(list).equals("[홍]길동"));

		list.getAdapter().getView(0, null, list).findViewById(R.id.contact_list_item_layout).performClick();
		Activity profile = Start.next(dir);
		assertEquals(BranotoContactProfile.class, profile.getClass());
		List<String> texts = Start.texts(profile);
		for(String field : new String[] {"홍길동 부장 / 본부장", "경영지원본부", "010-5555-6666", "브라노토", "B2009001",
				"hong@branoto.example", "02-555-0301", "19750201"}) {
			// Passing the field as the message makes a failure name the missing text.
			assertEquals(field, true, texts.contains(field));
		}
		profile.findViewById(R.id.profile_call_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
		Intent call = shadowOf(profile).getNextStartedActivity();
		// Calling and texting each need the dialog's positive button; mail opens its intent
		// without a dialog.
		assertEquals(Intent.ACTION_CALL + " tel:010-5555-6666", call.getAction() + " " + call.getData());
		profile.findViewById(R.id.profile_msg_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
		Intent sms = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " 010-5555-6666", sms.getAction() + " " + sms.getStringExtra("address"));
		profile.findViewById(R.id.contact_profile_email_layout).performClick();
		Intent mail = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " mailto:hong@branoto.example", mail.getAction() + " " + mail.getData());
	}

	/** Starts the stand-in again on the seed with 25 more client contacts. */
	private static void moreClients() throws Exception {
		JsonObject seed = Start.seed();
		for(int i = 1; i <= 25; i++) {
			JsonObject client = new JsonObject();
			// The uids run from P0111 for i = 1 to P0135 for i = 25, and %02d pads the names to
			// two digits, so 1 becomes 01.
			client.addProperty("uid", "P01" + (i + 10));
			client.addProperty("name", String.format("고객%02d", i));
			client.addProperty("biz_cd", "BIZ0000204");
			client.addProperty("owner", "hong");
			client.addProperty("super_dept_cd", "D400");
			client.addProperty("reg_dt", "20250101000000");
			seed.getAsJsonArray("clients").add(client);
		}
		Start.server(seed);
	}

	private static void search(Activity screen, String keyword, int count) throws Exception {
		((TextView) screen.findViewById(R.id.common_srh2_edit)).setText(keyword);
		// The test waits until the most recent dialog exists and is no longer showing before it
		// reads the count.
		screen.findViewById(R.id.common_srh2_srh_img).performClick();
		ListView list = screen.findViewById(R.id.pers_con_modify_list);
		Start.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void clientPickerPagesOnScrollSearchesAnewAndKeepsTheChecksWhenAddingFails() throws Exception {
		moreClients();
		login("kim");
		PersConModifyClientBiz add = (PersConModifyClientBiz) register(R.id.add_from_biz_txt);
		ListView list = add.findViewById(R.id.pers_con_modify_list);
		Start.waitUntil(() -> list.getAdapter().getCount() == 20);
		// Scrolled to the last row and let go, twice before the page came, as the list reports it.
		add.mOnScrollListener.onScroll(list, 15, 5, 20);
		// The preceding onScroll reports rows 15 to 19 visible of 20, so the last row is on
		// screen. The two rest events then ask for the next page twice before it arrives.
		add.mOnScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		add.mOnScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The page adds 12 rows: 20 + 12 = 32.
		Start.waitUntil(() -> list.getAdapter().getCount() == 32);

		// The first keyword matches the nine two-digit numbers 01 to 09, and the next matches the
		// ten from 10 to 19.
		search(add, "고객0", 9);
		search(add, "고객1", 10);
		add.findViewById(R.id.pers_con_modify_btn).performClick();
		// Pressing add with nothing picked gives a toast and sends no request.
		assertEquals("선택된 인맥정보가 없습니다.", ShadowToast.getTextOfLatestToast());
		pick(add, 0);
		StandInServer.stop();
		add.findViewById(R.id.pers_con_modify_btn).performClick();
		toast(add.getString(R.string.personal_connect_add_fail));
		// With the server stopped the add fails, but the pick stays in the strip and nothing is
		// stored.
		assertEquals("고객10", chips(add));
		assertEquals("", table());
		// The page was added once.
		add.findViewById(R.id.common_srh2_edit_clear_btn).performClick();
		// Clearing the search shows 32 rows, so the second rest event did not add the page a
		// second time.
		assertEquals(32, list.getAdapter().getCount());
	}

	@Test
	public void clientPickerShowsTheMatchesOfASearchAfterAFailedFirstLoad() throws Exception {
		login("lee");
		StandInServer.stop();
		Activity add = register(R.id.add_from_biz_txt);
		// With the server down, the first load fails and the empty view shows.
		Start.waitUntil(() -> add.findViewById(R.id.pers_con_modify_list_empty).getVisibility() == View.VISIBLE);
		Start.server(Start.seed());
		search(add, "한", 3);
		// A search after the server is back replaces the empty view with the list of matches.
		assertEquals(View.VISIBLE, add.findViewById(R.id.pers_con_modify_list).getVisibility());
	}

	@Test
	public void acquaintanceToggleNeedsAKnownCallerAndKeepsItsStateWhenTheServerFails() throws Exception {
		login("kim");
		HistoryModel unknown = new HistoryModel();
		unknown.setHistoryCallNumber("010-9999-0000");
		Activity detail = Start.open(new Intent(main.get(), HistoryDetail.class).putExtra(HistoryDetail.EXTRA_HIS_OBJ, unknown));
		// performClick returns false when no click listener is set, so a caller without a client
		// uid gets no heart action.
		assertEquals(false, detail.findViewById(R.id.person_conn_reg_layout).performClick());

		HistoryModel known = new HistoryModel();
		known.setHistoryCallUsrUid("P0007");
		known.setHistoryCallPersConYN("N");
		detail = Start.open(new Intent(main.get(), HistoryDetail.class).putExtra(HistoryDetail.EXTRA_HIS_OBJ, known));
		StandInServer.stop();
		detail.findViewById(R.id.person_conn_reg_layout).performClick();
		toast(detail.getString(R.string.personal_connect_add_fail));
		// The failed add leaves the icon off and the table empty.
		assertEquals(R.drawable.btn_like_off, shadowOf(detail.findViewById(R.id.person_conn_reg_icon).getBackground()).getCreatedFromResId());
		assertEquals("", table());
	}
}
