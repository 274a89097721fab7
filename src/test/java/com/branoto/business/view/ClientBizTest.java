/*
 * Drives the client tab of the main screen, and the screens it opens, under Robolectric against a
 * server that Start brings up before each test and StandInServer stops after it. Each test logs in
 * and opens the tab through clientTab, acts on rows, dialogs and child screens, and then checks
 * the list adapters, the local PersConTable and HistoryTable rows, toasts and the intents sent
 * out. Asynchronous work is awaited with Start.waitUntil or by idling the main looper before a
 * check. Child screens opened with peekNextStartedActivity leave their intent queued so that
 * result can later take it and hand the child's result back to the parent.
 */
package com.branoto.business.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.Start;
import com.branoto.business.config.Define;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.provider.SuperDeptTable;
import com.branoto.business.view.ui.ClientBizCompanyAddNew;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StandInServer;

/** Tab 3 (client contacts), the client profile, registering, modifying and deleting a client. */
@RunWith(RobolectricTestRunner.class)
public class ClientBizTest {

	@Before
	public void server() {
		Start.server();
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	/** Restarts the stand-in from seed.json plus 18 clients of 개발본부 (D200) and 20 companies. */
	private static void bigSeed() throws Exception {
		JsonObject seed = Start.seed();
		// Twenty passes, i from 10 to 29. Because of the i < 28 check only the first 18 also add a
		// client, while every pass adds a company. The two-digit i keeps the ids apart, for
		// example P0910 and BIZ0900010 for i = 10.
		for(int i = 10; i < 30; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("uid", "P09" + i);
			c.addProperty("name", "Extra " + i);
			c.addProperty("biz_cd", "BIZ0000204");
			c.addProperty("owner", "choi");
			c.addProperty("super_dept_cd", "D200");
			JsonObject co = new JsonObject();
			co.addProperty("cd", "BIZ09000" + i);
			co.addProperty("name", "Co " + i);
			if(i < 28) {
				seed.getAsJsonArray("clients").add(c);
			}
			seed.getAsJsonArray("companies").add(co);
		}
		// The server is restarted on the enlarged seed, so bigSeed must run before clientTab logs
		// in.
		Start.server(seed);
	}

	/** Logs in from the start, waits for the department list and opens the client tab. */
	private static MainActivity clientTab(String id) throws Exception {
		Start.login(id, "1234");
		final MainActivity main = (MainActivity) Start.next(Start.launch());
		// The client tab is opened only once the department table has rows, and the list is
		// returned only once its adapter has at least one row, so callers can read row 0 at once.
		Start.waitUntil(() -> SuperDeptTable.getSuperDeptCnt(main.getContentResolver()) > 0);
		main.findViewById(R.id.client_biz_title_layout).performClick();
		final ListView list = main.findViewById(R.id.client_biz_list);
		Start.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return main;
	}

	/**
	 * Gives the client names in adapter order, across all loaded pages, not only the rows on
	 * screen.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for(int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((JsonCliBizInfo) list.getAdapter().getItem(i)).getCliBizUsrName());
		}
		return out;
	}

	/**
	 * getChildAt counts only laid-out rows, so the position must be on screen; otherwise
	 * getChildAt returns null and findViewById throws. Tests call setSelection and idle the looper
	 * first for rows further down.
	 */
	private static View row(ListView list, int position, int id) {
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	/** Scrolls to the last row and lets the scroll come to rest there. */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		// Idling lets the selection be laid out before the rest event is sent.
		shadowOf(Looper.getMainLooper()).idle();
		stop(list);
	}

	/** A scroll that comes to rest where the list is. */
	private static void stop(ListView list) {
		// The list's scroll listener is read from the private AbsListView field and called
		// directly with SCROLL_STATE_IDLE. This depends on that platform field name.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * item is the zero-based index of the radio button in the latest dialog; the positive button
	 * then confirms the choice.
	 */
	private static void choose(int item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioGroup) dialog.findViewById(R.id.branoto_dialog_radio_group)).getChildAt(item).performClick();
		dialog.findViewById(R.id.branoto_dialog_btn_positive).performClick();
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_btn_positive).performClick();
	}

	/**
	 * Idling runs posted work first, so a toast shown from a posted task is seen. The result is
	 * null if no toast was shown.
	 */
	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void waitToast(final Activity activity, final int text) throws Exception {
		Start.waitUntil(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Hands the finished child's result back to the parent that started it. */
	private static void result(Activity parent, Activity child) {
		// getNextStartedActivity removes the child's intent from the parent's queue, so each
		// child's result can be handed over only once. The result code and intent the child set
		// are then delivered as if the child had returned.
		Intent started = shadowOf(parent).getNextStartedActivity();
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void backTo(MainActivity main) {
		// Calls onResume directly, as when the main screen comes back to the front after a child
		// closes.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
	}

	private static String column(Cursor c, String name) {
		// Reads only the first row, so the cursor must have at least one; on an empty cursor
		// getString throws.
		c.moveToFirst();
		return c.getString(c.getColumnIndex(name));
	}

	@Test
	public void listPagesShowsHeadersRefreshesAndSearches() throws Exception {
		bigSeed();
		MainActivity main = clientTab("kim");
		final ListView list = main.findViewById(R.id.client_biz_list);
		// Only the first page of 20 rows loads at first.
		assertEquals(20, list.getAdapter().getCount());
		// The department header shows only on a department's first row, so row 0 has it and row 1
		// does not.
		assertEquals(View.VISIBLE, row(list, 0, R.id.client_biz_row_dept_layout).getVisibility());
		assertEquals("영업본부", ((TextView) row(list, 0, R.id.client_biz_row_dept)).getText().toString());
		assertEquals(View.GONE, row(list, 1, R.id.client_biz_row_dept_layout).getVisibility());

		scrollToEnd(list);
		// At rest at the end a second time before the page comes: the page is added once.
		stop(list);
		Start.requestsDone();
		// The second page adds the remaining five rows: 20 + 5 = 25.
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("서지우", names(list).get(24));

		SwipeRefreshLayout swipe = main.findViewById(R.id.client_biz_list_layout);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		// The refresh listener is called through its private field; the list goes back to the
		// first page of 20.
		Start.waitUntil(() -> list.getAdapter().getCount() == 20);

		EditText keyword = main.findViewById(R.id.common_srh3_edit);
		keyword.setText("alice");
		main.findViewById(R.id.common_srh3_srh_img).performClick();
		// Only one client matches the keyword.
		Start.waitUntil(() -> names(list).equals(Arrays.asList("Alice Kang")));
		keyword.setText("");
		// Deleting the keyword without pressing search brings back the full list; idling runs the
		// text watcher's work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, list.getAdapter().getCount());
		// 개발본부 was on row 0 of the search; in the full list its own first row has the header.
		int dev = 0;
		while(!"개발본부".equals(((JsonCliBizInfo) list.getAdapter().getItem(dev)).getSuperDeptName())) dev++;
		// setSelection puts the found row on screen so row can read it. The search loop above
		// needs that department to be present, or it runs past the adapter's end.
		list.setSelection(dev);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, row(list, dev, R.id.client_biz_row_dept_layout).getVisibility());
		assertEquals(View.GONE, row(list, dev + 1, R.id.client_biz_row_dept_layout).getVisibility());
		scrollToEnd(list);
		// Paging still works on the list brought back by clearing the search.
		Start.waitUntil(() -> list.getAdapter().getCount() == 25);

		main.findViewById(R.id.common_srh3_category_box_layout).performClick();
		choose(2);
		// The third choice filters to one department: 19 rows, the 18 added clients plus one from
		// the seed.
		Start.waitUntil(() -> list.getAdapter().getCount() == 19);
		assertEquals("개발본부", ((TextView) main.findViewById(R.id.common_srh3_category_box)).getText().toString());
		assertEquals("Alice Kang", names(list).get(0));
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Under a department filter, even row 0 has no header.
		assertEquals(View.GONE, row(list, 0, R.id.client_biz_row_dept_layout).getVisibility());
	}

	@Test
	public void heartAddsAndRemovesThePersonalContact() throws Exception {
		MainActivity main = clientTab("kim");
		final ListView list = main.findViewById(R.id.client_biz_list);
		assertEquals("John Park", names(list).get(0));
		// The heart on row 0 adds that client as a personal contact; the row's flag becomes Y and
		// PersConTable gains a row for its uid.
		row(list, 0, R.id.client_biz_my_list).performClick();
		waitToast(main, R.string.personal_connect_add_success);
		assertEquals("Y", ((JsonCliBizInfo) list.getAdapter().getItem(0)).getPersConnYn());
		assertEquals("John Park", column(PersConTable.getPersConInfoForUid(main.getContentResolver(), "P0011"), "perscon_usr_name"));

		SwipeRefreshLayout swipe = main.findViewById(R.id.client_biz_list_layout);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		Start.waitUntil(() -> !swipe.isRefreshing());
		// After a reload from the server the heart is still set, so the flag comes back from the
		// server, not only from the adapter.
		assertEquals("Y", ((JsonCliBizInfo) list.getAdapter().getItem(0)).getPersConnYn());

		row(list, 0, R.id.client_biz_my_list).performClick();
		waitToast(main, R.string.personal_connect_del_success);
		assertEquals("N", ((JsonCliBizInfo) list.getAdapter().getItem(0)).getPersConnYn());
		// Once removed, no cursor is returned for that uid.
		assertNull(PersConTable.getPersConInfoForUid(main.getContentResolver(), "P0011"));

		// Tapped in a search: the full list shown when the search is cleared has the same heart.
		EditText keyword = main.findViewById(R.id.common_srh3_edit);
		// Each pair is the flag before the tap and the flag after it: the first pass adds, the
		// second removes.
		String[][] taps = {{"N", "Y"}, {"Y", "N"}};
		for(String[] tap : taps) {
			keyword.setText("john");
			main.findViewById(R.id.common_srh3_srh_img).performClick();
			// The wait needs both the single search hit and its expected flag, so a stale adapter
			// is not tapped.
			Start.waitUntil(() -> names(list).equals(Arrays.asList("John Park")) && tap[0].equals(((JsonCliBizInfo) list.getAdapter().getItem(0)).getPersConnYn()));
			row(list, 0, R.id.client_biz_my_list).performClick();
			waitToast(main, tap[1].equals("Y") ? R.string.personal_connect_add_success : R.string.personal_connect_del_success);
			keyword.setText("");
			shadowOf(Looper.getMainLooper()).idle();
			// Row 0 of the full list is the same client as the search hit, and it must show the
			// new flag.
			assertEquals(tap[1], ((JsonCliBizInfo) list.getAdapter().getItem(0)).getPersConnYn());
		}
	}

	@Test
	public void profileCallsMailsAndOpensTheCompany() throws Exception {
		MainActivity main = clientTab("kim");
		ListView list = main.findViewById(R.id.client_biz_list);
		row(list, 0, R.id.client_biz_row_item_layout).performClick();
		Activity other = Start.open(shadowOf(main).getNextStartedActivity());
		// The first row's profile hides the modify and delete layout, while the second row's shows
		// both buttons.
		assertEquals(View.GONE, other.findViewById(R.id.clibiz_modify_layout).getVisibility());

		row(list, 1, R.id.client_biz_row_item_layout).performClick();
		Activity profile = Start.open(shadowOf(main).getNextStartedActivity());
		List<String> texts = Start.texts(profile);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("배준호   부장", "010-9012-3456", "대한물류",
				"영업팀", "junho@daehan.example", "031-800-2000", "영업본부", "Modify", "Delete")));

		profile.findViewById(R.id.profile_call_btn).performClick();
		// Calling and messaging each go through a confirmation dialog before any intent is
		// started; mail does not.
		confirm();
		Intent call = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-9012-3456", call.getDataString());
		profile.findViewById(R.id.profile_msg_btn).performClick();
		confirm();
		// The SMS intent carries the number in the address extra, not in its data.
		assertEquals("010-9012-3456", shadowOf(profile).getNextStartedActivity().getStringExtra("address"));
		profile.findViewById(R.id.contact_profile_email_layout).performClick();
		assertEquals("mailto:junho@daehan.example", shadowOf(profile).getNextStartedActivity().getDataString());

		profile.findViewById(R.id.contact_profile_company_layout).performClick();
		final Activity company = Start.open(shadowOf(profile).getNextStartedActivity());
		final TextView ceo = company.findViewById(R.id.company_profile_ceo_text);
		// The company profile fills in after a load, so the test waits for the CEO text.
		Start.waitUntil(() -> ceo.getText().length() > 0);
		assertEquals("강동원", ceo.getText().toString());
		assertTrue(Start.texts(company).containsAll(Arrays.asList("대한물류", "1985", "Large enterprise", "Services", "1200")));
	}

	/** The device's phone book: one mobile number and one office number (which the picker leaves out). */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] {"1", "010-2222-3333", "Mina Cho", "010-2222-3333", null, null});
			c.addRow(new Object[] {"2", "02-123-4567", "Office Line", "02-123-4567", null, null});
			return c;
		}

		/**
		 * The remaining operations do nothing, since only reads are exercised.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void registerWithANewCompanyAndANumberFromThePhoneBook() throws Exception {
		bigSeed();
		// Registering under the contacts authority sends the app's phone-book queries to
		// PhoneBook.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new PhoneBook());
		MainActivity main = clientTab("kim");
		final ListView list = main.findViewById(R.id.client_biz_list);
		main.findViewById(R.id.slide_client_biz_reg_title_layout).performClick();
		final Activity add = Start.open(shadowOf(main).peekNextStartedActivity());

		add.findViewById(R.id.clibiz_company_search_btn_layout).performClick();
		final Activity companies = Start.open(shadowOf(add).peekNextStartedActivity());
		final ListView companyList = companies.findViewById(R.id.client_biz_list);
		Start.waitUntil(() -> companyList.getAdapter() != null && companyList.getAdapter().getCount() == 20);
		// A search result scrolled to its end stays; no page of the full list replaces it.
		EditText companySearch = companies.findViewById(R.id.common_srh2_edit);
		// The search narrows the company list to a single row.
		companySearch.setText("seoul");
		companies.findViewById(R.id.common_srh2_srh_img).performClick();
		Start.waitUntil(() -> companyList.getAdapter().getCount() == 1);
		scrollToEnd(companyList);
		Start.requestsDone();
		// After scrolling to the end and finishing requests, the search result is still one row.
		assertEquals(1, companyList.getAdapter().getCount());
		companySearch.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		scrollToEnd(companyList);
		// A second rest at the end is sent; the count below shows the page was still added only
		// once, giving 24 rows.
		stop(companyList);
		Start.requestsDone();
		assertEquals(24, companyList.getAdapter().getCount());
		companySearch.setText("seoul");
		companies.findViewById(R.id.common_srh2_srh_img).performClick();
		Start.waitUntil(() -> companyList.getAdapter().getCount() == 1);

		companies.findViewById(R.id.clibiz_add_btn).performClick();
		final Activity newCompany = Start.open(shadowOf(companies).peekNextStartedActivity());
		EditText companyName = newCompany.findViewById(R.id.clibiz_add_company_name_edit);
		companyName.setText("Seoul Soft");
		newCompany.findViewById(R.id.clibiz_add_indust_select_layout).performClick();
		choose(1);
		newCompany.findViewById(R.id.clibiz_add_scale_select_layout).performClick();
		choose(3);
		// This company name already exists, so the add is refused with a toast and the screen
		// stays open.
		newCompany.findViewById(R.id.clibiz_add_company_btn).performClick();
		waitToast(newCompany, R.string.company_usr_added_already);
		companyName.setText("Nova Labs");
		newCompany.findViewById(R.id.clibiz_add_company_btn).performClick();
		Start.waitUntil(() -> newCompany.isFinishing());
		// Handing back the new company's result makes the company list finish too, and its result
		// fills the company field of the add screen.
		result(companies, newCompany);
		assertTrue(companies.isFinishing());
		result(add, companies);
		assertEquals("Nova Labs", ((TextView) add.findViewById(R.id.clibiz_company_name_edit)).getText().toString());

		add.findViewById(R.id.clibiz_phnum_search_btn_layout).performClick();
		final Activity book = Start.open(shadowOf(add).peekNextStartedActivity());
		final ListView bookList = book.findViewById(R.id.oem_pb_list_contact);
		Start.waitUntil(() -> bookList.getAdapter() != null);
		// Only one of the provider's two rows is offered.
		assertEquals(1, bookList.getAdapter().getCount());
		// A search with no match, then the text deleted with the keyboard: the list is in front again.
		EditText bookSearch = book.findViewById(R.id.pb_search_edit);
		bookSearch.setText("zz");
		Start.waitUntil(() -> book.findViewById(R.id.oem_pb_no_contact).getVisibility() == View.VISIBLE);
		bookSearch.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bookList.getVisibility());
		bookList.getChildAt(0).findViewById(R.id.oem_contact_row_item_layout).performClick();
		result(add, book);
		assertEquals("Mina Cho", ((TextView) add.findViewById(R.id.clibiz_usr_name_edit)).getText().toString());
		// The picked number is stored without dashes: 010-2222-3333 becomes 01022223333.
		assertEquals("01022223333", ((TextView) add.findViewById(R.id.clibiz_usr_ph_num_edit)).getText().toString());

		((EditText) add.findViewById(R.id.clibiz_usr_rank_edit)).setText("CTO");
		// A successful add empties the name field, which is what the next wait looks for.
		add.findViewById(R.id.clibiz_add_btn).performClick();
		final TextView name = add.findViewById(R.id.clibiz_usr_name_edit);
		Start.waitUntil(() -> name.getText().length() == 0);
		assertEquals(add.getString(R.string.company_usr_added), toast());
		add.finish();
		backTo(main);
		Start.waitUntil(() -> names(list).contains("Mina Cho"));
		JsonCliBizInfo added = (JsonCliBizInfo) list.getAdapter().getItem(names(list).indexOf("Mina Cho"));
		assertEquals("Nova Labs", added.getBizName());
		assertEquals("CTO", added.getCliBizUsrRank());
		// The new client's owner is the logged-in user.
		assertEquals("kim", added.getUsrId());
	}

	@Test
	public void ownerModifiesThenDeletes() throws Exception {
		final MainActivity main = clientTab("kim");
		final ListView list = main.findViewById(R.id.client_biz_list);
		// Setting the heart on row 1 first gives PersConTable a row for P0013, and the history row
		// inserted next gives HistoryTable one too. The modify below must rewrite both.
		row(list, 1, R.id.client_biz_my_list).performClick();
		waitToast(main, R.string.personal_connect_add_success);
		ContentValues call = new ContentValues();
		call.put("history_uid", "H1");
		call.put("history_call_usr_uid", "P0013");
		call.put("history_call_usr_name", "배준호");
		call.put("history_call_biz_name", "대한물류");
		HistoryTable.insert(main.getContentResolver(), call);

		row(list, 1, R.id.client_biz_row_item_layout).performClick();
		Activity profile = Start.open(shadowOf(main).getNextStartedActivity());
		profile.findViewById(R.id.clibiz_modify_btn).performClick();
		final Activity edit = Start.open(shadowOf(profile).peekNextStartedActivity());
		assertEquals("영업팀", ((TextView) edit.findViewById(R.id.clibiz_usr_dept_edit)).getText().toString());
		edit.findViewById(R.id.clibiz_company_search_btn_layout).performClick();
		final Activity companies = Start.open(shadowOf(edit).peekNextStartedActivity());
		final ListView companyList = companies.findViewById(R.id.client_biz_list);
		Start.waitUntil(() -> companyList.getAdapter() != null && companyList.getAdapter().getCount() > 0);
		// The first company of the picker replaces the client's company; its name and image name
		// are checked in the tables later.
		companyList.getChildAt(0).findViewById(R.id.company_list_item).performClick();
		result(edit, companies);
		((EditText) edit.findViewById(R.id.clibiz_usr_name_edit)).setText("배준호B");
		// Tapped first while the server cannot be reached: the second tap still rewrites the rows.
		String server = System.getProperty(Define.SERVER_PROPERTY);
		// Pointing the server property at a local port where nothing answers makes the first
		// modify fail. The property is set back before the second tap.
		System.setProperty(Define.SERVER_PROPERTY, "http://127.0.0.1:1");
		edit.findViewById(R.id.clibiz_add_btn).performClick();
		waitToast(edit, R.string.company_usr_modify_fail);
		System.setProperty(Define.SERVER_PROPERTY, server);
		edit.findViewById(R.id.clibiz_add_btn).performClick();
		Start.waitUntil(() -> {
			// Each check also idles the looper by 100 ms, so delayed posts run before isFinishing
			// is read again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return edit.isFinishing();
		});
		result(profile, edit);
		// The profile finishes when it gets the edit screen's result.
		assertTrue(profile.isFinishing());
		Cursor pers = PersConTable.getPersConInfoForUid(main.getContentResolver(), "P0013");
		assertEquals("배준호B", column(pers, "perscon_usr_name"));
		assertEquals("Seoul Soft", column(pers, "perscon_biz_name"));
		assertEquals("BIZ0000203.png", column(pers, "perscon_img_name"));
		Cursor history = HistoryTable.getHistoryForCallUid(main.getContentResolver(), "P0013");
		assertEquals("배준호B", column(history, "history_call_usr_name"));
		assertEquals("Seoul Soft", column(history, "history_call_biz_name"));
		backTo(main);
		Start.waitUntil(() -> names(list).contains("배준호B"));
		assertEquals("Seoul Soft", ((JsonCliBizInfo) list.getAdapter().getItem(1)).getBizName());

		row(list, 1, R.id.client_biz_row_item_layout).performClick();
		final Activity again = Start.open(shadowOf(main).getNextStartedActivity());
		again.findViewById(R.id.clibiz_delete_btn).performClick();
		// Delete first asks for confirmation, and the dialog body carries the delete prompt text.
		assertEquals(again.getString(R.string.company_usr_delete_popup),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.branoto_dialog_body_txt)).getText().toString());
		confirm();
		Start.waitUntil(() -> again.isFinishing());
		assertEquals(again.getString(R.string.company_usr_delete), toast());
		backTo(main);
		Start.waitUntil(() -> !names(list).contains("배준호B"));
		// The deleted client leaves six rows in the list.
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void requiredFieldsSearchMessagesAndTheListShownAfterClearing() throws Exception {
		MainActivity main = clientTab("kim");
		final ListView list = main.findViewById(R.id.client_biz_list);
		EditText keyword = main.findViewById(R.id.common_srh3_edit);
		main.findViewById(R.id.common_srh3_srh_img).performClick();
		// Searching with an empty keyword shows a toast at once, with no request, so toast
		// suffices here.
		assertEquals(main.getString(R.string.common_search_keyowrd_none), toast());
		keyword.setText("nobody");
		main.findViewById(R.id.common_srh3_srh_img).performClick();
		waitToast(main, R.string.common_search_result_none);
		// No match shows the empty view in place of the list.
		assertEquals(View.VISIBLE, main.findViewById(R.id.client_biz_empty_view).getVisibility());

		// Cleared by typing: the paged list is back, and a heart there marks the row tapped.
		keyword.setText("");
		// Idling lets the text watcher restore the paged list before row 1 is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		row(list, 1, R.id.client_biz_my_list).performClick();
		waitToast(main, R.string.personal_connect_add_success);
		assertEquals("Y", ((JsonCliBizInfo) list.getAdapter().getItem(1)).getPersConnYn());

		// A department chosen, a keyword searched, a heart tapped and the keyword cleared with the
		// x: the department's rows are back, that heart marked.
		main.findViewById(R.id.common_srh3_category_box_layout).performClick();
		choose(1);
		// The second department choice leaves four rows. They are kept to compare with the list
		// shown after the clear button.
		Start.waitUntil(() -> list.getAdapter().getCount() == 4);
		List<String> dept = names(list);
		keyword.setText("윤");
		main.findViewById(R.id.common_srh3_srh_img).performClick();
		Start.waitUntil(() -> list.getAdapter().getCount() == 1);
		row(list, 0, R.id.client_biz_my_list).performClick();
		Start.waitUntil(() -> "Y".equals(((JsonCliBizInfo) list.getAdapter().getItem(0)).getPersConnYn()));
		main.findViewById(R.id.common_srh3_edit_clear_btn).performClick();
		// The clear button brings back the department's rows in the same order, not the full list.
		assertEquals(dept, names(list));
		assertEquals("Y", ((JsonCliBizInfo) list.getAdapter().getItem(dept.indexOf("윤재원"))).getPersConnYn());

		main.findViewById(R.id.clibiz_reg_btn).performClick();
		Activity add = Start.open(shadowOf(main).getNextStartedActivity());
		add.findViewById(R.id.clibiz_add_btn).performClick();
		// The company is checked before the name, so the first tap reports the missing company.
		assertEquals(add.getString(R.string.company_usr_company_err), toast());
		((TextView) add.findViewById(R.id.clibiz_company_name_edit)).setText("대한물류");
		// With a company set, the next missing field, the name, is reported.
		add.findViewById(R.id.clibiz_add_btn).performClick();
		assertEquals(add.getString(R.string.company_usr_name_err), toast());

		Activity newCompany = Start.open(new Intent(add, ClientBizCompanyAddNew.class));
		((EditText) newCompany.findViewById(R.id.clibiz_add_company_name_edit)).setText("Nova Labs");
		// Saving with only a name reports the missing industry first.
		newCompany.findViewById(R.id.clibiz_add_company_btn).performClick();
		assertEquals(add.getString(R.string.company_usr_prof_indust), toast());
		// A sales figure beyond an int is refused with a message, not a crash.
		newCompany.findViewById(R.id.clibiz_add_indust_select_layout).performClick();
		choose(1);
		newCompany.findViewById(R.id.clibiz_add_scale_select_layout).performClick();
		choose(3);
		((EditText) newCompany.findViewById(R.id.clibiz_add_sales_edit)).setText("9999999999");
		// 9999999999 exceeds Integer.MAX_VALUE, 2147483647, so the number check rejects it.
		newCompany.findViewById(R.id.clibiz_add_company_btn).performClick();
		assertEquals(add.getString(R.string.company_usr_prof_number_err), toast());
	}
}
