package com.branoto.business.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.branoto.business.R;
import com.branoto.business.Start;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.MemoTable;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {

	@Before
	public void server() {
		Start.server();
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	/**
	 * Opens the memo list from the main screen's menu entry and waits until its progress view is
	 * gone, before any row is read.
	 */
	static MemoActivity memoList(Activity main) throws Exception {
		main.findViewById(R.id.slide_memo_manag_title_layout).performClick();
		final MemoActivity memo = (MemoActivity) Start.next(main);
		Start.waitUntil(() -> memo.findViewById(R.id.memo_progress_view).getVisibility() == View.GONE);
		return memo;
	}

	/**
	 * The tests take null as the memo being gone: after a delete they expect getMemoForUid to give
	 * no cursor at all.
	 */
	static String column(ContentResolver cr, String memoId, String column) {
		Cursor c = MemoTable.getMemoForUid(cr, memoId);
		if(c == null) {
			return null;
		}
		c.moveToFirst();
		return c.getString(c.getColumnIndex(column));
	}

	/**
	 * Matches only the latest toast's text, so an older toast with other text does not end the
	 * wait.
	 */
	static void waitToast(int id) throws Exception {
		String text = org.robolectric.RuntimeEnvironment.getApplication().getString(id);
		Start.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A call-history row as service/CallService.setHistoryData writes it after a call with 정수민. */
	static void history(ContentResolver cr, String uid, String bizCode, String date) {
		// Columns as the call service writes them; the date is yyyyMMddHHmmss, so 20250305143000
		// is 14:30:00 on 2025-03-05.
		ContentValues v = new ContentValues();
		v.put("history_uid", uid);
		v.put("history_call_state", 1);
		v.put("history_call_duration", "3분 12초 ");
		v.put("history_call_number", "010-3456-7890");
		v.put("history_call_reg_date", date);
		v.put("history_call_usr_name", "정수민");
		v.put("history_call_biz_code", bizCode);
		v.put("history_call_usr_uid", "P0007");
		HistoryTable.insert(cr, v);
	}

	/**
	 * Reads history_memo_id of the row with this uid; the tests read an empty string as a memo
	 * unlinked after a delete and null as no memo ever set.
	 */
	static String historyMemoId(ContentResolver cr, String uid) {
		Cursor c = HistoryTable.query(cr, "history_uid=?", new String[] {uid});
		c.moveToFirst();
		return c.getString(c.getColumnIndex("history_memo_id"));
	}

	/**
	 * Builds the first history row's view afresh from the adapter and returns the drawable
	 * resource its memo icon was created from, for comparison with R.drawable.icon_memo_off.
	 */
	static int memoIcon(ListView calls) {
		return shadowOf(calls.getAdapter().getView(0, null, calls).findViewById(R.id.history_memo_icon).getBackground()).getCreatedFromResId();
	}

	@Test
	public void memoListShowsMarksAndEditsAndDeletes() throws Exception {
		// A call whose memo is M00002, seen on the History tab first.
		Activity tutorial = Start.login("lee", "1234");
		// Call row 7 is inserted and linked to memo M00002 directly in the table before the main
		// screen opens, so the History tab finds the link on its first load.
		history(tutorial.getContentResolver(), "7", "BIZ0000201", "20250305143000");
		ContentValues link = new ContentValues();
		link.put("history_memo_id", "M00002");
		HistoryTable.memoUpdate(tutorial.getContentResolver(), link, "7");
		Activity main = Start.next(tutorial);
		main.findViewById(R.id.history_title_layout).performClick();
		ListView calls = main.findViewById(R.id.history_listview);
		// The icon leaving the off drawable shows that the tab has matched the call to its memo.
		Start.waitUntil(() -> calls.getAdapter() != null && memoIcon(calls) != R.drawable.icon_memo_off);
		MemoActivity memo = memoList(main);
		ListView list = memo.findViewById(R.id.branoto_memo_list);
		ContentResolver cr = memo.getContentResolver();
		// The reinstall restore stored the share user, not the share type.
		assertEquals("kim", column(cr, "M00002", "memo_share_usr_id"));
		// The first two rows are the user's own memo and a memo shared with them; only the own one
		// shows the edit button.
		View own = list.getChildAt(0);
		View shared = list.getChildAt(1);
		assertEquals("2025/03/05", ((TextView) own.findViewById(R.id.memo_call_day_txt)).getText().toString());
		assertEquals(View.VISIBLE, own.findViewById(R.id.memo_edit_btn).getVisibility());
		assertEquals("Shared by 홍길동", ((TextView) shared.findViewById(R.id.memo_shard_info)).getText().toString());
		assertEquals(View.GONE, shared.findViewById(R.id.memo_edit_btn).getVisibility());

		own.findViewById(R.id.memo_edit_btn).performClick();
		Start.waitUntil(() -> list.getChildAt(0).findViewById(R.id.memo_edit_layout).getVisibility() == View.VISIBLE);
		// Saving unchanged text gives the memo_is_same toast, which is checked right after the
		// click without waiting.
		list.getChildAt(0).findViewById(R.id.memo_edit_positive_btn).performClick();
		assertEquals(memo.getString(R.string.memo_is_same), ShadowToast.getTextOfLatestToast());
		((TextView) list.getChildAt(0).findViewById(R.id.memo_edit)).setText("단가 3% 인하로 합의");
		list.getChildAt(0).findViewById(R.id.memo_edit_positive_btn).performClick();
		// The edit is confirmed three ways: by toast, by the row's text on screen, then by the
		// stored content.
		waitToast(R.string.memo_edit_ok);
		Start.waitUntil(() -> Start.texts(memo).contains("단가 3% 인하로 합의"));
		assertEquals("단가 3% 인하로 합의", column(cr, "M00002", "memo_content"));

		// Deleting the first of three memos leaves two in the adapter and removes M00002 from the
		// memo table, so column gives null.
		list.getChildAt(0).findViewById(R.id.memo_del_btn).performClick();
		waitToast(R.string.memo_del_ok);
		assertEquals(2, list.getAdapter().getCount());
		assertNull(column(cr, "M00002", "memo_content"));
		// The day headers follow the shortened list: its new first row shows its day.
		Start.waitUntil(() -> list.getChildAt(0).findViewById(R.id.memo_call_day_layout).getVisibility() == View.VISIBLE);
		assertEquals("2025/03/04", ((TextView) list.getChildAt(0).findViewById(R.id.memo_call_day_txt)).getText().toString());
		// Back on the History tab, the call no longer shows a memo.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		Start.waitUntil(() -> memoIcon(calls) == R.drawable.icon_memo_off);
	}

	@Test
	public void memoListPagesByTwentyAndGroupsByCallDay() throws Exception {
		// Adds 22 memos, two per day from 2025-03-11 down to 2025-03-01: 12:30 for even i and
		// 09:30 for odd i. For example, i = 0 gives 20250311123000 and i = 21 gives
		// 20250301093000.
		JsonObject seed = Start.seed();
		for(int i = 0; i < 22; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("id", "M9" + i);
			m.addProperty("author", "choi");
			m.addProperty("content", "memo " + i);
			m.addProperty("number", "010-3456-7890");
			m.addProperty("call_type", 1);
			m.addProperty("call_dt", String.format("202503%02d%s", 11 - i / 2, i % 2 == 0 ? "123000" : "093000"));
			seed.getAsJsonArray("memos").add(m);
		}
		// The server restarts on the changed seed before login, so the memo pages come from it.
		Start.server(seed);
		Start.login("choi", "1234");
		MemoActivity memo = memoList(Start.next(Start.launch()));
		ListView list = memo.findViewById(R.id.branoto_memo_list);

		// Only the first 20 of the 22 memos are loaded at first.
		assertEquals(20, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		// The first row heads its day and shows 123000 as 12:30 PM; the second row falls on the
		// same day, so its day header is hidden.
		assertEquals(View.VISIBLE, first.findViewById(R.id.memo_call_day_layout).getVisibility());
		assertEquals("12:30", ((TextView) first.findViewById(R.id.memo_call_time)).getText().toString());
		assertEquals("PM", ((TextView) first.findViewById(R.id.memo_call_time_type)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.memo_call_day_layout).getVisibility());

		// The list comes to rest at its end twice before the next window (21 to 40) answers:
		// that window is added once.
		list.setSelection(19);
		// Idles so the selection takes effect before the scroll listener is called.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The list's scroll listener is read by reflection and called twice directly, standing for
		// two stops at the end without real scrolling.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Start.requestsDone();
		// 22 rather than 24 shows the second window, holding memos 21 and 22, was added once.
		assertEquals(22, list.getAdapter().getCount());
	}

	@Test
	public void memoEditAndDeleteFailWhenTheServerCannotBeReached() throws Exception {
		MemoActivity memo = memoList(Start.next(Start.login("lee", "1234")));
		ListView list = memo.findViewById(R.id.branoto_memo_list);
		// Stopped after the first page has loaded, so the edit and delete that follow cannot
		// connect.
		StandInServer.stop();

		list.getChildAt(0).findViewById(R.id.memo_edit_btn).performClick();
		Start.waitUntil(() -> list.getChildAt(0).findViewById(R.id.memo_edit_layout).getVisibility() == View.VISIBLE);
		((TextView) list.getChildAt(0).findViewById(R.id.memo_edit)).setText("changed");
		list.getChildAt(0).findViewById(R.id.memo_edit_positive_btn).performClick();
		waitToast(R.string.memo_edit_fail);
		list.getChildAt(0).findViewById(R.id.memo_del_btn).performClick();
		waitToast(R.string.memo_del_fail);

		// Both failures leave three rows in the list and the stored content unchanged.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("물류 계약 갱신 조건 협의, 단가 5% 인하 요청", column(memo.getContentResolver(), "M00002", "memo_content"));
	}

	@Test
	public void historyDetailAddsEditsAndDeletesTheCallMemo() throws Exception {
		Activity tutorial = Start.login("lee", "1234");
		ContentResolver cr = tutorial.getContentResolver();
		// History row 7 has a business code and no memo linked yet.
		history(cr, "7", "BIZ0000201", "20250310093000");
		Activity main = Start.next(tutorial);
		main.findViewById(R.id.history_title_layout).performClick();
		ListView calls = main.findViewById(R.id.history_listview);
		Start.waitUntil(() -> calls.getChildCount() > 0);
		// Opens the detail screen of the only call.
		calls.getChildAt(0).findViewById(R.id.history_row_item).performClick();
		Activity detail = Start.next(main);
		TextView text = detail.findViewById(R.id.his_memo_txt);

		detail.findViewById(R.id.his_memo_edit_btn).performClick();
		((TextView) detail.findViewById(R.id.his_memo_edit)).setText("견적 다시 보내기");
		detail.findViewById(R.id.his_positive_btn).performClick();
		waitToast(R.string.memo_add_sucess);
		Start.waitUntil(() -> !"".equals(historyMemoId(cr, "7")));
		// The memo id now linked to row 7 names the stored memo, whose content must match the text
		// shown.
		String memoId = historyMemoId(cr, "7");
		assertEquals("견적 다시 보내기", column(cr, memoId, "memo_content"));
		assertEquals("견적 다시 보내기", text.getText().toString());

		detail.findViewById(R.id.his_memo_edit_btn).performClick();
		((TextView) detail.findViewById(R.id.his_memo_edit)).setText("견적 금요일 발송");
		detail.findViewById(R.id.his_positive_btn).performClick();
		waitToast(R.string.memo_edit_ok);
		assertEquals("견적 금요일 발송", column(cr, memoId, "memo_content"));

		detail.findViewById(R.id.his_memo_del_btn).performClick();
		// Delete empties the row's memo id and removes the memo row, and the screen shows the
		// empty-memo text again.
		Start.waitUntil(() -> "".equals(historyMemoId(cr, "7")));
		assertNull(column(cr, memoId, "memo_content"));
		assertEquals(detail.getString(R.string.history_detail_memo_empty), text.getText().toString());

		// The next memo written there is added, not sent as an edit of the deleted one.
		detail.findViewById(R.id.his_memo_edit_btn).performClick();
		((TextView) detail.findViewById(R.id.his_memo_edit)).setText("새 견적 요청");
		detail.findViewById(R.id.his_positive_btn).performClick();
		waitToast(R.string.memo_add_sucess);
		Start.waitUntil(() -> !"".equals(historyMemoId(cr, "7")));
		assertEquals("새 견적 요청", column(cr, historyMemoId(cr, "7"), "memo_content"));
	}

	@Test
	public void historyDetailMemoNeedsTextAndAKnownCaller() throws Exception {
		Activity tutorial = Start.login("lee", "1234");
		ContentResolver cr = tutorial.getContentResolver();
		// Row 8 has a business code and row 9 has none; row 8 has the later time and is the first
		// list child the test clicks.
		history(cr, "8", "BIZ0000201", "20250311093000");
		history(cr, "9", null, "20250310093000");
		Activity main = Start.next(tutorial);
		main.findViewById(R.id.history_title_layout).performClick();
		ListView calls = main.findViewById(R.id.history_listview);
		Start.waitUntil(() -> calls.getChildCount() > 1);

		calls.getChildAt(0).findViewById(R.id.history_row_item).performClick();
		Activity known = Start.next(main);
		known.findViewById(R.id.his_memo_edit_btn).performClick();
		// Saving an empty memo shows memo_add_empty_msg and links nothing, so row 8's memo id
		// stays null.
		known.findViewById(R.id.his_positive_btn).performClick();
		assertEquals(known.getString(R.string.memo_add_empty_msg), ShadowToast.getTextOfLatestToast());
		assertNull(historyMemoId(cr, "8"));

		calls.getChildAt(1).findViewById(R.id.history_row_item).performClick();
		Activity unknown = Start.next(main);
		// A caller without a business code gets the not-found message and no memo area.
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.his_member_notfound_msg).getVisibility());
		assertEquals(View.GONE, unknown.findViewById(R.id.his_memo_layout).getVisibility());
		// The test expects the query to give null when no memo carries row 8's call time, so the
		// empty save stored nothing.
		assertTrue(MemoTable.query(cr, "memo_call_dt=?", new String[] {"20250311093000"}) == null);
	}
}
