/*
 * Tests the settings screen and the group screens it opens, starting each test from a fresh login
 * against a local server that is stopped afterwards. Screens are reached through open(), which
 * taps a view and returns the activity that was started next. Confirm-dialog actions go through
 * confirm(), which accepts the dialog and waits for the resulting toast. Results are checked in
 * the stored settings, in the memo, contact, history and group tables read through the app's
 * providers, and in the server's data, which clearing and then syncing reveal.
 */
package com.branoto.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.Start;
import com.branoto.business.memo.MemoActivity;
import com.branoto.business.property.SettingProperty;
import com.branoto.business.provider.GroupTable;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.provider.PersConTable;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void server() {
		Start.server();
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	/**
	 * Taps the button and returns the activity started from the given screen.
	 */
	private static Activity open(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		return Start.next(from);
	}

	/**
	 * Works only for views that are CompoundButtons, such as toggles and radio buttons.
	 */
	private static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	private static void confirm(Activity a, int id, int toast) throws Exception {
		a.findViewById(id).performClick();
		// Every sync or clear action asks first, so the dialog's positive button has to be pressed
		// before anything runs.
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
		String text = RuntimeEnvironment.getApplication().getString(toast);
		// The toast appears only once the server reply is handled, so the test waits for the exact
		// success or empty message.
		Start.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// The progress overlay must be hidden again once the action ends.
		assertEquals(View.GONE, a.findViewById(R.id.setting_common_progress_layout).getVisibility());
	}

	/** What the last confirm dialog asked. */
	private static String asked() {
		// Called after confirm(), the latest dialog is the one that was just accepted.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_body_txt)).getText().toString();
	}

	private static int rows(Cursor c) {
		// Treats a null cursor as 0 rows and closes any cursor it is given.
		int n = c == null ? 0 : c.getCount();
		if(c != null) {
			c.close();
		}
		return n;
	}

	private static String memoColumn(ContentResolver cr, String memoId, String column) {
		Cursor c = MemoTable.getMemoForUid(cr, memoId);
		// Assumes the memo exists, because getString on an empty cursor throws.
		c.moveToFirst();
		return c.getString(c.getColumnIndex(column));
	}

	@Test
	public void popupAndPushOptionsAreStoredAndShownAgain() throws Exception {
		// The screen after login leads to the main screen.
		Activity main = Start.next(Start.login("lee", "1234"));
		Activity s = open(main, R.id.slide_setting_title_layout);
		// The defaults are popup on, big popup, 5 seconds and vibration.
		assertTrue(checked(s, R.id.setting_popup_toggle_btn) && checked(s, R.id.setting_popup_item_big_btn));
		assertTrue(checked(s, R.id.setting_popup_time_5s) && checked(s, R.id.setting_push_item_vibrate_btn));

		s.findViewById(R.id.setting_popup_item_small_btn).performClick();
		s.findViewById(R.id.setting_popup_time_10s).performClick();
		s.findViewById(R.id.setting_popup_toggle_btn).performClick();
		s.findViewById(R.id.setting_push_item_silent_btn).performClick();
		s.findViewById(R.id.setting_push_toggle_btn).performClick();
		// The back button closes the screen. Nothing is saved by a separate step, so each tap must
		// already have been stored.
		s.findViewById(R.id.typea_back_btn_area).performClick();
		assertTrue(s.isFinishing());

		s = open(main, R.id.slide_setting_title_layout);
		assertFalse(checked(s, R.id.setting_popup_toggle_btn));
		assertTrue(checked(s, R.id.setting_popup_item_small_btn) && checked(s, R.id.setting_popup_time_10s));
		assertFalse(checked(s, R.id.setting_push_toggle_btn));
		assertTrue(checked(s, R.id.setting_push_item_silent_btn));
		// With push turned off, its sound options stay checked but are disabled.
		assertFalse(s.findViewById(R.id.setting_push_item_silent_btn).isEnabled());
		SettingProperty p = SettingProperty.getInstance(s);
		// The stored values are 2 for the small popup, 10 for ten seconds and 4 for silent push.
		assertTrue(!p.isPopupOption() && p.getPopupValue() == 2 && p.getPopupTime() == 10);
		assertTrue(!p.isPushOption() && p.getPushValue() == 4);
	}

	@Test
	public void syncReplacesTheLocalTablesWithTheServersCopies() throws Exception {
		Activity main = Start.next(Start.login("lee", "1234"));
		Activity s = open(main, R.id.slide_setting_title_layout);
		ContentResolver cr = s.getContentResolver();
		// Removes one memo and every contact, so the rows that return can only have come from the
		// sync.
		MemoTable.deleteForUid(cr, "M00001");
		PersConTable.deleteAll(cr);

		confirm(s, R.id.setting_sync_all_layout, R.string.setting_sync_item_all_sucess);
		assertEquals(3, rows(MemoTable.getMemoListForCallDT(cr)));
		assertEquals(3, rows(cr.query(PersConTable.CONTENT_URI, null, null, null, null)));
		// Synced memos also carry their share user from the server.
		assertEquals("kim", memoColumn(cr, "M00002", "memo_share_usr_id"));

		MemoTable.deleteAll(cr);
		confirm(s, R.id.setting_sync_memo_layout, R.string.setting_sync_item_memo_sucess);
		assertEquals(3, rows(MemoTable.getMemoListForCallDT(cr)));
		PersConTable.deleteAll(cr);
		confirm(s, R.id.setting_sync_pers_conn_layout, R.string.setting_sync_item_perscon_sucess);
		assertEquals(3, rows(cr.query(PersConTable.CONTENT_URI, null, null, null, null)));
	}

	@Test
	public void clearEmptiesTheServerAndTheLocalCopies() throws Exception {
		Activity tutorial = Start.login("lee", "1234");
		ContentResolver cr = tutorial.getContentResolver();
		android.content.ContentValues call = new android.content.ContentValues();
		// A history row linked to memo M00001 is inserted before the main screen opens, so that
		// clearing can be seen to unlink it.
		call.put("history_uid", "7");
		call.put("history_memo_id", "M00001");
		HistoryTable.insert(cr, call);
		Activity main = Start.next(tutorial);
		Activity s = open(main, R.id.slide_setting_title_layout);

		confirm(s, R.id.setting_clear_all_layout, R.string.setting_clear_item_all_sucess);
		String after = " from this device and from the server? This cannot be undone.";
		assertEquals("Delete all business-card contacts and memos" + after, asked());
		assertEquals(0, rows(MemoTable.getMemoListForCallDT(cr)));
		assertEquals(0, rows(cr.query(PersConTable.CONTENT_URI, null, null, null, null)));
		// Clearing keeps the call record but blanks its memo id to an empty string.
		assertEquals(1, rows(HistoryTable.query(cr, "history_uid=? and history_memo_id=?", new String[] {"7", ""})));

		// Nothing is left on the server either.
		confirm(s, R.id.setting_clear_memo_layout, R.string.setting_clear_item_memo_empty);
		assertEquals("Delete all memos" + after, asked());
		confirm(s, R.id.setting_clear_pers_conn_layout, R.string.setting_clear_item_perscon_empty);
		assertEquals("Delete all business-card contacts" + after, asked());
		// A memo sync then finds nothing on the server either.
		confirm(s, R.id.setting_sync_memo_layout, R.string.setting_sync_item_memo_empty);
		MemoActivity memo = (MemoActivity) open(main, R.id.slide_memo_manag_title_layout);
		// The memo screen loads asynchronously and ends up showing its empty view.
		Start.waitUntil(() -> memo.findViewById(R.id.memo_empty_view).getVisibility() == View.VISIBLE);
	}

	@Test
	public void versionLineComparesTheInstalledVersionWithTheServers() throws Exception {
		Activity main = Start.next(Start.login("lee", "1234"));
		Activity s = open(main, R.id.slide_setting_title_layout);
		TextView button = s.findViewById(R.id.setting_upd_btn);
		assertEquals("1.0.0", ((TextView) s.findViewById(R.id.setting_version_current_txt)).getText().toString());
		assertEquals("1.0.0", ((TextView) s.findViewById(R.id.setting_version_recent_txt)).getText().toString());
		assertEquals(s.getString(R.string.setting_version_updbtn_none), button.getText().toString());
		// When the versions match, the button shows the "none" text and has no click listener.
		assertFalse(button.hasOnClickListeners());

		// A newer version on the server: the next start's update prompt is put off.
		JsonObject seed = Start.seed();
		seed.addProperty("latest_version", "1.2.0");
		Start.server(seed);
		Activity update = Start.next(Start.launch());
		// The next launch asks about the update, and the negative button puts it off and goes on
		// to the main screen.
		update.findViewById(R.id.branoto_dialog_btn_negative).performClick();
		s = open(Start.next(update), R.id.slide_setting_title_layout);
		assertEquals("1.2.0", ((TextView) s.findViewById(R.id.setting_version_recent_txt)).getText().toString());
		button = s.findViewById(R.id.setting_upd_btn);
		assertEquals(s.getString(R.string.setting_version_updbtn_update), button.getText().toString());
		button.performClick();
		Intent market = shadowOf(s).getNextStartedActivity();
		// The update button opens the store page for the app's package.
		assertEquals("market://details?id=com.branoto.business", market.getDataString());
	}

	@Test
	public void shareGroupsAreListedAddedModifiedAndDeleted() throws Exception {
		Activity s = open(Start.next(Start.login("lee", "1234")), R.id.slide_setting_title_layout);
		Activity groups = open(s, R.id.setting_group_mgr_btn);
		assertTrue(Start.texts(groups).contains("영업본부"));

		Activity add = open(groups, R.id.setting_group_add_btn);
		ListView people = add.findViewById(R.id.setting_group_econtact_list);
		// The contact list fills asynchronously, so the test waits for at least two rows.
		Start.waitUntil(() -> people.getChildCount() > 1);
		// Selects the contact at position 1.
		people.performItemClick(people.getChildAt(1), 1, 1);
		((TextView) add.findViewById(R.id.setting_group_name_edit)).setText("Team");
		add.findViewById(R.id.setting_group_make_btn).performClick();
		assertTrue(add.isFinishing());
		assertEquals(1, rows(GroupTable.getGoupItem(add.getContentResolver(), "Team")));

		groups = open(s, R.id.setting_group_mgr_btn);
		LinearLayout list = groups.findViewById(R.id.setting_group_list);
		// The new group is listed after the group from the server data, at child index 1.
		assertEquals("Team", ((TextView) list.getChildAt(1).findViewById(R.id.setting_gr_name_txt)).getText().toString());
		Activity modify = open(list.getChildAt(1), R.id.setting_gr_name_txt, groups);
		ListView members = modify.findViewById(R.id.setting_group_econtact_list);
		Start.waitUntil(() -> members.getChildCount() > 1);
		// The existing member (최유진) is shown as chosen; a tap takes her out, another adds 김민수.
		assertTrue(((CompoundButton) members.getChildAt(1).findViewById(R.id.pers_con_modify_check_box)).isChecked());
		// Position 1 was selected, so this tap removes that member, and the next tap adds the
		// contact at position 0.
		members.performItemClick(members.getChildAt(1), 1, 1);
		members.performItemClick(members.getChildAt(0), 0, 0);
		((TextView) modify.findViewById(R.id.setting_group_name_edit)).setText("Team 2");
		modify.findViewById(R.id.setting_group_make_btn).performClick();
		assertTrue(modify.isFinishing());
		Cursor c = GroupTable.getGoupItem(modify.getContentResolver(), "Team 2");
		c.moveToFirst();
		// Member ids are stored joined with "@@" endings, and only the newly chosen member
		// remains.
		assertEquals("kim@@", c.getString(c.getColumnIndex("arr_share_id")));
		c.close();

		groups = open(s, R.id.setting_group_mgr_btn);
		list = groups.findViewById(R.id.setting_group_list);
		list.getChildAt(0).findViewById(R.id.setting_gr_delete_btn).performClick();
		// Deleting takes effect at once, both in the list and in the group table.
		assertEquals(1, list.getChildCount());
		assertEquals(0, rows(GroupTable.getGoupItem(groups.getContentResolver(), "영업본부")));
	}

	/**
	 * Like open(Activity, int), but the tapped view sits in a list row, and the next activity is
	 * taken from the given screen.
	 */
	private static Activity open(View row, int id, Activity screen) throws Exception {
		row.findViewById(id).performClick();
		return Start.next(screen);
	}

	@Test
	public void shareGroupsNeedANameUniqueNamesMembersAndAtMostFive() throws Exception {
		Activity s = open(Start.next(Start.login("lee", "1234")), R.id.slide_setting_title_layout);
		Activity add = open(open(s, R.id.setting_group_mgr_btn), R.id.setting_group_add_btn);
		ListView people = add.findViewById(R.id.setting_group_econtact_list);
		Start.waitUntil(() -> people.getChildCount() > 1);
		TextView name = add.findViewById(R.id.setting_group_name_edit);
		// The checks run in order: an empty name first, then no member chosen, then a name already
		// in use. Each failure shows a toast and keeps the screen open.
		add.findViewById(R.id.setting_group_make_btn).performClick();
		assertEquals(add.getString(R.string.setting_group_empty_name_msg), ShadowToast.getTextOfLatestToast());
		name.setText("영업본부");
		add.findViewById(R.id.setting_group_make_btn).performClick();
		assertEquals(add.getString(R.string.setting_group_empty_member_msg), ShadowToast.getTextOfLatestToast());
		people.performItemClick(people.getChildAt(0), 0, 0);
		add.findViewById(R.id.setting_group_make_btn).performClick();
		assertEquals(add.getString(R.string.setting_group_already_name_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// Together with the group from the server data, these four groups make five, the limit.
		for(int i = 2; i <= 5; i++) {
			GroupTable.setGroupAdd(s.getContentResolver(), "Group " + i, "kim@@");
		}
		Activity groups = open(s, R.id.setting_group_mgr_btn);
		groups.findViewById(R.id.setting_group_add_btn).performClick();
		assertEquals("You can create up to 5 groups.", ShadowToast.getTextOfLatestToast());
		// At the limit, the add button shows a toast and opens no screen.
		assertNull(shadowOf(groups).getNextStartedActivity());
	}
}
