/*
 * Shows the device call history, read through HistoryTable, in a list that can be filtered by call
 * category. The constructor inflates a separate layout, which getHistoryView hands out.
 * changeLayout switches that layout between the progress, empty, no-network and list panels. Each
 * load runs on an AsyncTask: readHistorys queries by CURRENT_CATEGORY off the UI thread, and
 * onPostExecute copies the rows into the single shared mHistoryList before updating the screen.
 * ReadLogs builds a new adapter and picks the panel, while UpdateHistory only notifies the
 * existing adapter; the static UPDATE_HISTORY_INFO flag and whether mHistoryAdapter is null decide
 * which one runs.
 */
package com.branoto.business.view;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.adapter.HistoryAdapter;
import com.branoto.business.config.Define;
import com.branoto.business.dialog.BranotoBusinessSelectDialog;
import com.branoto.business.model.HistoryModel;
import com.branoto.business.provider.HistoryTable;
import com.branoto.business.utils.Log;

import java.util.ArrayList;

/**
 * @Class : HistoryView
 * @Description : 이력 조회 뷰
 */

public class HistoryView extends BaseView
{
	// Debugging
	private String TAG = HistoryView.class.getSimpleName();

	// Common
	private Context mContext = null;

	/**
	 * Root of the inflated history_layout, separate from this View object itself; it is the view
	 * the host gets through getHistoryView.
	 */
	private View mHistoryView = null;
	private LayoutInflater mHistoryInflater = null;

	// Category 선택
	public static final int CATEGORY_ALL = 0;
	/**
	 * Values 0 to 4 match the positions of the five labels in DialogSelectOption's items array,
	 * and the positive listener stores the dialog's selection number straight into
	 * CURRENT_CATEGORY.
	 */
	public static final int CATEGORY_MISSED = 1;
	public static final int CATEGORY_OUTGOING = 2;
	public static final int CATEGORY_INCOMING = 3;
	public static final int CATEGORY_REJECT = 4;
	
	/**
	 * Treated like CATEGORY_MISSED in both readHistorys and the category label; it has no label of
	 * its own among the dialog's five items.
	 */
	public static final int CATEGORY_MISSED_LG	=	10; // LG Type이력 If 처리

	// 이력 Update State
	public static boolean UPDATE_HISTORY_INFO = false;

	/* --------------- Screen Layout -------------- */
	// Call History List
	private ListView mHistoryListView = null;
	/**
	 * Created once in the constructor and never replaced: setHistoryList refills it in place, so
	 * an adapter built on it sees the new rows once it is notified.
	 */
	private ArrayList<HistoryModel> mHistoryList = null;
	/**
	 * Stays null until a ReadLogs pass finds at least one row; setHistoryData and setHistoryUpdate
	 * treat null here as the signal for a full reload.
	 */
	private HistoryAdapter mHistoryAdapter = null;

	// 이력 분류 선택
	private RelativeLayout mHistoryCategory = null;
	private TextView mHistoryCategoryTxt = null;

	/**
	 * Built on the first category click and then reused, so its two button listeners are
	 * registered only once.
	 */
	private BranotoBusinessSelectDialog mSelectDialog = null;
	
	// Common
	private RelativeLayout mEmptyView = null;
	private TextView mEmptyText = null;

	private RelativeLayout mNoneNetworkView = null;
	
	private RelativeLayout mProgressView = null;
	private TextView mProgressTxt = null;

	// 현재 선택된 Menu
	public int CURRENT_CATEGORY = CATEGORY_ALL;

	/**
	 * Inflates with a null root, so the inflater does not apply the XML root's layout parameters;
	 * setCommonLayout must run after inflation because it looks up views inside mHistoryView.
	 */
	public HistoryView(Context context)
	{
		super(context);
		this.mContext = context;
		
		// BaseView builds this inflater from the same context in its constructor, so it is ready
		// here once super has run.
		mHistoryInflater = getECallInflater();
		mHistoryView = mHistoryInflater.inflate(R.layout.history_layout, null);

		mHistoryListView = (ListView)mHistoryView.findViewById( R.id.history_listview );
		mHistoryCategory = (RelativeLayout)mHistoryView.findViewById( R.id.history_category_box_layout );
		mHistoryCategoryTxt = (TextView)mHistoryView.findViewById( R.id.history_category_box );
		
		mHistoryList = new ArrayList<HistoryModel>();

		// Click 설정
		mHistoryCategory.setOnClickListener( ChangeCategoryListener );
		setCommonLayout();
	}

	/**
	 * getHistoryView()
	 * History View 반환
	 */
	public View getHistoryView()
	{
		return mHistoryView;
	}

	/**
	 * setHistoryData()
	 * History 정보를 출력한다.
	 */
	public void setHistoryData()
	{
		// Adapter가 없다면 ~
		if( mHistoryAdapter == null )
		{
			// Bkg Operation
			new ReadLogs().execute(); // History List 새로 Load
		}
	}

	/**
	 * setHistoryUpdate()
	 * History UPDATE
	 */
	public void setHistoryUpdate()
	{
		// 갱신이 필요한 경우
		if( UPDATE_HISTORY_INFO )
		{
			Log.i( TAG, "[E-Biz] setHistoryUpdate - Update Find ~!" );
			// With no adapter yet, for example after an earlier load found zero rows, the full
			// ReadLogs path runs, showing progress and creating the adapter; otherwise
			// UpdateHistory refreshes the existing adapter without changing the visible panel.
			if( mHistoryAdapter == null ) new ReadLogs().execute(); else new UpdateHistory().execute();

			// Cleared as soon as the task starts, not when it finishes; being static, the flag is
			// shared by every HistoryView instance.
			UPDATE_HISTORY_INFO = false;
		}
		else Log.e( TAG, "[E-Biz] setHistoryUpdate - Update not found -- " );
	}
	
	/**
	 * setCommonLayout()
	 * History Common Layout
	 */
	public void setCommonLayout()
	{
		mEmptyView = (RelativeLayout)mHistoryView.findViewById( R.id.history_empty_view );
		mEmptyText = (TextView)mEmptyView.findViewById( R.id.empty_txt );
		mEmptyText.setText( mContext.getResources().getString( R.string.empty_history_msg ) );

		mNoneNetworkView = (RelativeLayout)mHistoryView.findViewById( R.id.history_none_network_view );
		
		mProgressView = (RelativeLayout)mHistoryView.findViewById( R.id.history_progress_view );
		mProgressTxt = (TextView)mProgressView.findViewById( R.id.progress_txt );
		mProgressTxt.setText( mContext.getResources().getString( R.string.history_progress ) );
	}
	
	/**
	 * changeLayout()
	 * Layout 선택에 따른 변환
	 * @param type 0: 목록 없음, 1: 네트워크 없음, 2: 목록 표시, 3: 진행 중
	 */
	public void changeLayout( int type )
	{
		// Layout for Type
		mEmptyView.setVisibility( View.GONE );
		mNoneNetworkView.setVisibility( View.GONE );

		mHistoryListView.setVisibility( View.GONE );
		mProgressView.setVisibility( View.GONE );
		
		// All four panels were hidden above, so exactly one becomes visible for a known Define
		// layout type; any other value leaves all four hidden.
		switch( type )
		{
			case Define.LAYOUT_EMPTY: // 목록 없음
			{	
				mEmptyView.setVisibility( View.VISIBLE );
				break;
			}

			case Define.LAYOUT_NONE_NW: // 네트워크 없음
			{
				mNoneNetworkView.setVisibility( View.VISIBLE );
				break;
			}
			
			case Define.LAYOUT_NORMAL: // 목록 표시
			{	
				mHistoryListView.setVisibility( View.VISIBLE );
				break;
			}
			
			case Define.LAYOUT_PROGRESS: // 진행 중
			{	
				mProgressView.setVisibility( View.VISIBLE );
				break;
			}
		}
	}
	
	/**
	 * DialogSelectOption()
	 * 이력 분류 선택 Option Dialog
	 */
	private void DialogSelectOption()
	{
		// Dialog 종류
		String[] items = { 
				mContext.getResources().getString( R.string.history_category_all ),
				mContext.getResources().getString( R.string.history_category_miss ),
				mContext.getResources().getString( R.string.history_category_outgoing ),
				mContext.getResources().getString( R.string.history_category_incoming ),
				mContext.getResources().getString( R.string.history_category_regect ) };

		// On later opens only the preselected item is reset to CURRENT_CATEGORY, because the
		// listeners set on the first build still apply.
		if( mSelectDialog == null )
		{
			mSelectDialog = new BranotoBusinessSelectDialog( mContext, items );

			// 취소 Listener
			mSelectDialog.setNegativeBtnListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mSelectDialog.dismiss();
				}
			} );

			// 확인 Listener
			mSelectDialog.setPositiveBtnListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mSelectDialog.dismiss();
					
					// 이전 선택과 다른 경우 !!
					if( CURRENT_CATEGORY != mSelectDialog.getSelItemNum() )
					{
						// A reload starts only when the choice differs: picking Missed while All
						// is current stores 1 and runs ReadLogs, while picking the current
						// category just closes the dialog.
						CURRENT_CATEGORY = mSelectDialog.getSelItemNum();
						// Bkg Operation
						new ReadLogs().execute(); // History List 새로 Load
					}

					CURRENT_CATEGORY = mSelectDialog.getSelItemNum();
				}
			} );
		}
		else
		{
			// 선택된 Category 변경
			mSelectDialog.setSelItemNum( CURRENT_CATEGORY );
		}
		mSelectDialog.show();
	}

	/**
	 * readHistorys()
	 * History 정보를 DB로 부터 얻어옴 ..
	 */
	private ArrayList<HistoryModel> readHistorys()
	{
		// 항상 clear ~
		ArrayList<HistoryModel> rows = new ArrayList<HistoryModel>();

		Cursor callLogCursor = null;
		// For the filtered categories, the CallLog.Calls type constant is passed to
		// HistoryTable.getHistoryForType as a string; a category outside the listed cases leaves
		// the cursor null, which returns an empty list.
		switch( CURRENT_CATEGORY )
		{
			case CATEGORY_ALL: // All
			{
				callLogCursor = HistoryTable.getHistoryInfo( mContext.getContentResolver() );
				break;
			}

			case CATEGORY_MISSED: // Missed
			case CATEGORY_MISSED_LG: // Missed
			{
				callLogCursor = HistoryTable.getHistoryForType( mContext.getContentResolver(), String.valueOf( CallLog.Calls.MISSED_TYPE ) );
				break;
			}

			case CATEGORY_OUTGOING: // Outgoing
			{
				callLogCursor = HistoryTable.getHistoryForType( mContext.getContentResolver(), String.valueOf( CallLog.Calls.OUTGOING_TYPE ) );
				break;
			}

			case CATEGORY_INCOMING: // Incoming
			{
				callLogCursor = HistoryTable.getHistoryForType( mContext.getContentResolver(), String.valueOf( CallLog.Calls.INCOMING_TYPE ) );
				break;
			}
			
			case CATEGORY_REJECT: // Reject
			{
				callLogCursor = HistoryTable.getHistoryForType( mContext.getContentResolver(), String.valueOf( CallLog.Calls.REJECTED_TYPE ) );
				break;
			}
		}

		// A cursor without rows is walked and closed as well, giving an empty list.
		if( callLogCursor == null ) return rows;

		// Each row becomes one HistoryModel, with columns looked up by name on every row; the
		// order of the list is whatever order HistoryTable's query returns.
		while( callLogCursor.moveToNext() )
		{
			String id							= callLogCursor.getString( callLogCursor.getColumnIndex( "history_uid" ) );
			String usr_uid				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_usr_uid" ) );
			int call_state				= callLogCursor.getInt( callLogCursor.getColumnIndex( "history_call_state" ) );
			String duration				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_duration" ) );
			String number					= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_number" ) );
			String dateStr				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_reg_date" ) );

			String bizcode				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_biz_code" ) );
			String bizname				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_biz_name" ) );
			
			String usrname				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_usr_name" ) );
			
			String oem_name				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_oem_name" ) );
			String biz_dept				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_biz_dept" ) );

			String img_path				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_img_path" ) );
			String img_name				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_img_name" ) );

			String memo_id				= callLogCursor.getString( callLogCursor.getColumnIndex( "history_memo_id" ) );
			String memo_reg_dt			= callLogCursor.getString( callLogCursor.getColumnIndex( "history_memo_reg_date" ) );

			String person_yn			= callLogCursor.getString( callLogCursor.getColumnIndex( "history_call_person_conn_yn" ) );

			int shr_state				= callLogCursor.getInt( callLogCursor.getColumnIndex( "history_memo_share_state" ) );

			// 이력 Model 생성
			HistoryModel callLogModel = new HistoryModel();
			callLogModel.setHistoryUid( id );
			callLogModel.setHistoryCallUsrUid( usr_uid );
			callLogModel.setHistoryCallState( call_state );
			callLogModel.setHistoryCallDuration( duration );
			callLogModel.setHistoryCallNumber( number );
			callLogModel.setHistoryCallRegDate( dateStr );

			callLogModel.setHistoryCallBizName( bizname );
			callLogModel.setHistoryCallBizCode( bizcode );
			callLogModel.setHistoryCallUsrName( usrname );
			
			callLogModel.setHistoryCallOemName( oem_name );
			callLogModel.setHistoryCallBizDept( biz_dept );
			
			callLogModel.setHistoryCallImgPath( img_path );
			callLogModel.setHistoryCallImgName( img_name );
			
			callLogModel.setHistoryCallMemoId( memo_id );
			callLogModel.setHistoryCallMemoShrState( shr_state );
			callLogModel.setHistoryCallMemoRegDate( memo_reg_dt );
			callLogModel.setHistoryCallPersConYN( person_yn );

			rows.add( callLogModel );
		} // End while
		// The list is built fresh on each call, so the background thread never writes to
		// mHistoryList itself.
		callLogCursor.close();
		return rows;
	}

	/**
	 * The list an adapter shows changes on the UI thread only, in the task's onPostExecute, the
	 * same message that then notifies the adapter.
	 */
	private void setHistoryList( ArrayList<HistoryModel> rows )
	{
		// Clearing and refilling, rather than assigning a new list, keeps valid the reference that
		// an existing HistoryAdapter holds.
		mHistoryList.clear();
		mHistoryList.addAll( rows );
	}

	private class ReadLogs extends AsyncTask<Void, Void, ArrayList<HistoryModel>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress panel stays up until the Runnable in onPostExecute switches to the list
			// panel or the empty panel.
			changeLayout( Define.LAYOUT_PROGRESS ); // 진행 중
			Log.e( TAG, "ReadLogs - onPreExecute " );
		}

		@Override
		protected ArrayList<HistoryModel> doInBackground(Void... params)
		{
			Log.e( TAG, "ReadLogs - doInBackground " );
			// Runs off the UI thread; the rows reach mHistoryList, which an existing adapter may
			// be showing, on the UI thread.
			return readHistorys();
			
		}

		@Override
		protected void onPostExecute(ArrayList<HistoryModel> result)
		{
			super.onPostExecute(result);
			setHistoryList( result );

			Log.e( TAG, "mHistoryList onPostExecute========================" );
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the block at
			// once. The cast requires mContext to be a MainActivity; a failed cast is caught and
			// logged after the list has already been replaced, leaving the progress panel showing.
			try
			{
				((MainActivity) mContext).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// 이력보기 Text Setting
						switch(CURRENT_CATEGORY)
						{
							// The label follows the same mapping as readHistorys, so
							// CATEGORY_MISSED_LG shows the missed label.
							case CATEGORY_ALL:
							{
								mHistoryCategoryTxt.setText( mContext.getResources().getString( R.string.history_category_all ) );
								break;
							}

							case CATEGORY_MISSED:
							case CATEGORY_MISSED_LG:
							{
								mHistoryCategoryTxt.setText( mContext.getResources().getString( R.string.history_category_miss ) );
								break;
							}

							case CATEGORY_OUTGOING:
							{
								mHistoryCategoryTxt.setText( mContext.getResources().getString( R.string.history_category_outgoing ) );
								break;
							}

							case CATEGORY_INCOMING:
							{
								mHistoryCategoryTxt.setText( mContext.getResources().getString( R.string.history_category_incoming ) );
								break;
							}
							
							case CATEGORY_REJECT:
							{
								mHistoryCategoryTxt.setText( mContext.getResources().getString( R.string.history_category_regect ) );
								break;
							}
						}

						// Data 유무에 따른 선택
						if (mHistoryList.size() > 0)
						{
							// A new adapter is created on every non-empty load and replaces any
							// earlier one. On an empty load, any earlier adapter is kept, and
							// later updates then go through UpdateHistory.
							mHistoryAdapter = new HistoryAdapter(mContext, mHistoryList);
							mHistoryAdapter.notifyDataSetChanged();
							
							mHistoryListView.setAdapter(mHistoryAdapter);
							changeLayout( Define.LAYOUT_NORMAL );// List 표시
						}
						else
						{
							changeLayout( Define.LAYOUT_EMPTY ); // 목록 미 존재
						}
					}
				});
			}
			catch (Exception e)
			{
				Log.e(TAG, "Setting Array Exception... " + e.toString());
			}
		}
	}

	/**
	 * Refreshes the rows without the progress panel or a layout switch, so whichever panel
	 * ReadLogs last chose stays visible; it needs mHistoryAdapter to be non-null, which
	 * setHistoryUpdate checks before starting it.
	 */
	private class UpdateHistory extends AsyncTask<Void, Void, ArrayList<HistoryModel>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected ArrayList<HistoryModel> doInBackground(Void... params)
		{
			return readHistorys();
		}

		@Override
		protected void onPostExecute(ArrayList<HistoryModel> result)
		{
			super.onPostExecute(result);
			setHistoryList( result );
			try
			{
				((MainActivity) mContext).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mHistoryAdapter.notifyDataSetChanged(); // Adapter UPDATE		
					}
				});
			}
			catch (Exception e)
			{
				Log.e(TAG, "Setting Array Exception... " + e.toString());
			}
		}
	}

	// - 분류 변경 Listener
	// ------------------------------------------------------------------------------
	View.OnClickListener	ChangeCategoryListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			DialogSelectOption();
		}
	};

	/**
	 * Only the history tab triggers a refresh, and only when UPDATE_HISTORY_INFO has been set.
	 */
	@Override
	public void onTabSelected(int currentTab)
	{
		// Tab 선택(이력보기)
		if(currentTab == Define.TYPE_HISTORY) setHistoryUpdate();
	}

}
