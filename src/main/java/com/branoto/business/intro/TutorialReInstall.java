/*
 * Shows a looping three-page slide animation while it reloads the user's person-contact list and
 * call memos from the server into local tables, then opens MainActivity. onCreate starts the
 * animation loop and the sync chain side by side. The chain runs contact sync, then memo sync,
 * then completion; each step is called on the UI thread from the previous step's HTTP callback. A
 * failed or empty response moves on to the next step instead of stopping. Completion waits until
 * at least SPLASH_MIN_TIME has passed since the sync began, then starts MainActivity in a fresh
 * task and finishes.
 */
package com.branoto.business.intro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.http.json.JsonFavoriteListRes;
import com.branoto.business.http.json.JsonMemoInfo;
import com.branoto.business.http.json.JsonMemoListRes;
import com.branoto.business.http.json.JsonPersConnInfo;
import com.branoto.business.property.UserProperty;
import com.branoto.business.provider.BranotoProvider;
import com.branoto.business.provider.MemoTable;
import com.branoto.business.provider.PersConTable;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TutorialReInstall extends Activity {
    private static final String TAG = TutorialReInstall.class.getSimpleName();

    private RelativeLayout mTutorialLayout = null;

    private ImageView mTitleImg = null;
    private ImageView mMainImag = null;
    private TextView mTutorialTxt = null;

    private final int TYPE_PAGE_1 = 1;
    private final int TYPE_PAGE_2 = 2;
    private final int TYPE_PAGE_3 = 3;
    /**
     * Starts on page 3 so that the first slide-in-left end hits the TYPE_PAGE_3 case, which loads
     * the tutorial01 images and sets page 1; the loop then runs 1→2→3→1.
     */
    private int CURRENT_TYPE = TYPE_PAGE_3;

    /**
     * Delay in milliseconds after the right slide-in ends before the next cycle starts.
     */
    private long mRollingTime = 2000;
    private Timer mTimer = null;
    private TimerTask mTimeTask = null;
    private Animation mAni_Left = null;
    private Animation mAni_Right = null;

    /**
     * Separate from mTimer so the completion delay can be scheduled and cancelled without touching
     * the rolling timer fields.
     */
    private Timer mCompleteTimer = null;
    private TimerTask mCompleteTimeTask = null;

    private long mStartTime = 0;
    /**
     * Minimum milliseconds between mStartTime and the launch of MainActivity, so a fast sync still
     * leaves the screen up for 2 seconds.
     */
    private long SPLASH_MIN_TIME = 2 * 1000;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_re_install);
        // setLayout must run first because setRollingLayout uses the views and animations it
        // loads.
        setLayout();
        setRollingLayout();
        // Starts the network chain; it runs while the animation loop keeps going on its own timer.
        setSync();
        
        Utils.setStatusBarColorChange(this);
    }
    
    private void setLayout(){
        mTutorialLayout = (RelativeLayout)findViewById(R.id.tutorial_reinstall_img_layout);
        
        mTitleImg = (ImageView)findViewById(R.id.tutorial_reinstall_title_img);
        mMainImag = (ImageView)findViewById(R.id.tutorial_reinstall_main_img);
        mTutorialTxt= (TextView)findViewById(R.id.reinstall_tutorial_msg);
        
        mAni_Left = AnimationUtils.loadAnimation(this, R.anim.tutorial_slide_in_left);
        mAni_Right = AnimationUtils.loadAnimation(this, R.anim.tutorial_slide_in_right);

    }
    
    private void setRollingLayout(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each cycle slides the layout in from the left and reattaches both listeners;
                // setAnimationListener replaces the previous listener, so they do not pile up.
                mTutorialLayout.startAnimation(mAni_Left);
                
                mAni_Left.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        
                        // The images are swapped only once the left slide has ended, and the right
                        // slide then brings in the new page.
                        switch(CURRENT_TYPE){
                        case TYPE_PAGE_1:
                            mTitleImg.setBackgroundResource(R.drawable.img_tutorial02_01 );
                            mMainImag.setBackgroundResource(R.drawable.img_tutorial02_02 );
                            CURRENT_TYPE = TYPE_PAGE_2;
                            break;
                        case TYPE_PAGE_2:
                            mTitleImg.setBackgroundResource(R.drawable.img_tutorial03_01 );
                            mMainImag.setBackgroundResource(R.drawable.img_tutorial03_02 );
                            CURRENT_TYPE = TYPE_PAGE_3;
                            break;
                        case TYPE_PAGE_3:
                            mTitleImg.setBackgroundResource(R.drawable.img_tutorial01_01 );
                            mMainImag.setBackgroundResource(R.drawable.img_tutorial01_02 );
                            CURRENT_TYPE = TYPE_PAGE_1;
                            break;
                        }                        
                        mTutorialLayout.startAnimation(mAni_Right);
                    }
                });
                
                mAni_Right.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The loop continues here: each cycle is the left animation, then the
                        // right animation, then mRollingTime before setRollingLayout runs again.
                        setRollingTimerTask();
                    }
                });
            }
        });
    }
    
    /**
     * msg is a string resource id. Posting to the UI thread lets timer and callback code call
     * this, and the null check covers calls made before setLayout has run.
     */
    private void changeMsg(final int msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mTutorialTxt != null){
                    mTutorialTxt.setText(getResources().getString(msg));
                }
            }
        });
    }
    /**
     * 롤링 타이머 설정
     */
    private void setRollingTimerTask(){
        // Cancels any pending rolling timer first, so only one next cycle is ever queued from
        // here.
        setTimerClear();

        mTimer = new Timer();
        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, which is why setRollingLayout posts
                // its work with runOnUiThread.
                setRollingLayout();
            }
        };
        mTimer.schedule(mTimeTask, mRollingTime);
    } 
    
    /**
     * Null-safe and repeatable; completion code calls it as well, to cancel a rolling cycle that
     * is still queued.
     */
    private void setTimerClear(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    private void setSync(){
        // Recorded before any request so completeTutorial measures the whole sync time.
        mStartTime = System.currentTimeMillis();
        changeMsg(R.string.tutorial_start_msg);
        
        doPersConSyncReq();
    }
    
    private void doPersConSyncReq() {
    	changeMsg(R.string.tutorial_pers_con_start_msg);
        String usr_id = UserProperty.getInstance(this).getUserid();
        HttpManager.getInstance(EBusinessApp.getContext()).persConSyncReq(usr_id, new HttpManager.Listener() {
        	@Override
    		public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
    			runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					// Contacts are rewritten only when the request succeeds and the result
    					// code is RESULT_FINDED; every other outcome goes straight to memo sync
    					// and leaves the local contact rows unchanged.
    					if (result == Define.RESULT_OK) {
    						JsonFavoriteListRes res = (JsonFavoriteListRes) obj;
    						if(res.getResultCode() == Define.RESULT_FINDED){
    							setPersConSyncRes(res.getPersConnInfo());
    						}else{
    							doMemoSyncReq();
    						}
    					} else {
    						doMemoSyncReq();
    					}
    				}
    			});
    		}
        });
    }
    
    private void setPersConSyncRes(List<JsonPersConnInfo> persConList) {
    	changeMsg(R.string.tutorial_pers_con_sync_msg);
    	
    	// With a null list nothing is deleted, and the chain moves on to memo sync.
    	if(persConList == null){
    		Log.e(TAG, "[setPersConSyncRes] - persConList is null ");
    		doMemoSyncReq();
    	}
    	else{
    		Log.d(TAG, "[setPersConSyncRes] - persConList : " + persConList.size());
    		// 즐겨찾기 데이터는 전부 삭제 한다.
            PersConTable.deleteAll(getContentResolver());

            // Sorts the response list in place by registration date, compared as text with the
            // default-locale Collator, so rows are inserted in that string order.
            Collections.sort(persConList, comparator);
        	
            // The inserts run inside one transaction on the provider's database. When getDB
            // returns null, no rows are inserted after the delete above, and the chain still moves
            // on to memo sync.
            SQLiteDatabase mDB = BranotoProvider.getDB();
            if (mDB != null) {
                mDB.beginTransaction();
                for (int i = 0; i < persConList.size(); i++) {
                    ContentValues values = new ContentValues(); 
                    
                    values.put("perscon_uid",persConList.get(i).getUsrUid());
                    values.put("perscon_usr_id",persConList.get(i).getUsrId());
                    values.put("perscon_usr_name",persConList.get(i).getUsrName());
                    values.put("perscon_rank",persConList.get(i).getUsrRank());
                    values.put("perscon_usr_ph_num",persConList.get(i).getUsrPhNumber());
                    values.put("perscon_usr_mail",persConList.get(i).getUsrEmail());
                    values.put("perscon_biz_name",persConList.get(i).getBizName());
                    values.put("perscon_biz_code",persConList.get(i).getBizCode());
                    values.put("perscon_biz_number",persConList.get(i).getBizNumber());
                    values.put("perscon_dept_name",persConList.get(i).getDeptName());
                    values.put("perscon_img_name",persConList.get(i).getImgName());
                    values.put("perscon_img_path",persConList.get(i).getImgPath());
                    values.put("perscon_reg_id",persConList.get(i).getRegUsrId());
                    values.put("perscon_reg_date",persConList.get(i).getRegDate());
                    
                    // A failed insert is only logged; the loop keeps going, and the transaction is
                    // still marked successful below.
                    if (!PersConTable.insert(getContentResolver(), values)) {
                        Log.e(TAG, "[setPersConSyncRes] - persCon Sync Fail!! -- ");
                    } 
                }
                // Marking the transaction successful before ending it commits every insert made in
                // the loop.
                mDB.setTransactionSuccessful();
                mDB.endTransaction();
                
            }
            changeMsg(R.string.tutorial_pers_con_complete_msg);

            doMemoSyncReq();
    	}
    }
    
    /**
     * Orders contacts by getRegDate text using the locale Collator, not by parsed date values.
     */
    private Comparator<JsonPersConnInfo> comparator = new Comparator<JsonPersConnInfo>() {
        @Override
        public int compare(JsonPersConnInfo obj1, JsonPersConnInfo obj2) {
        	return Collator.getInstance().compare(obj1.getRegDate(), obj2.getRegDate());
        }
    };

    /**
     * Same pattern as the contact sync, but this is the last request, so any outcome other than a
     * RESULT_FINDED result leads straight to completeTutorial.
     */
    private void doMemoSyncReq() {
    	changeMsg(R.string.tutorial_memo_start_msg);
    	
        String usr_id = UserProperty.getInstance(this).getUserid();
        HttpManager.getInstance(EBusinessApp.getContext()).memoSyncReq(usr_id, new HttpManager.Listener() {
    		@Override
    		public void onComplete(int httpSequence, final int result, int reason, final Object obj) {
    		    Log.e(TAG, "#-- doCallInfoReq Complete... result : "+result );
    			runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					if (result == Define.RESULT_OK) {
    					    Log.e(TAG, "#-- HTTP_OK ..." );
    					    
    						JsonMemoListRes res = (JsonMemoListRes) obj;
    						if(res.getResultCode() == Define.RESULT_FINDED){
    							setMemoSyncRes(res.getMemoInfo());
    						}else{
    							completeTutorial();
    						}
    					} else {
    					    Log.e(TAG, "#-- HTTP FAIL -- result : "+result );
    			            completeTutorial();
    					}
    				}
    			});
    		}
    	});
    }

    private void setMemoSyncRes(List<JsonMemoInfo> memoList) {
    	changeMsg(R.string.tutorial_memo_sync_msg);
    	
    	// A null memo list skips the delete and the inserts and finishes the tutorial.
    	if(memoList == null){
    		Log.e(TAG, "[setMemoSyncRes] - memoList is null ");
    		completeTutorial();
    	}
    	else{
    		// 통화메모 데이터는 전부 삭제 한다.
            MemoTable.deleteAll(getContentResolver());
            
            SQLiteDatabase mDB = BranotoProvider.getDB();
            if (mDB != null) {
                mDB.beginTransaction();
                for (int i = 0; i < memoList.size(); i++) {
                    ContentValues values = new ContentValues(); 
                    
                    values.put("memo_uid",memoList.get(i).getMemoId());
                    values.put("memo_content",memoList.get(i).getMemoContent());
                    values.put("memo_usr_hp_num",memoList.get(i).getMemoUsrHpNum());
                    values.put("memo_call_type",memoList.get(i).getMemoCallType());
                    values.put("memo_call_dt",memoList.get(i).getMemoCallDate());
                    values.put("memo_call_durat",memoList.get(i).getMemoCallDuration());
                    values.put("memo_call_usr_name",memoList.get(i).getMemoCallName());
                    values.put("memo_call_usr_dept",memoList.get(i).getMemoCallDeptName());
                    values.put("memo_call_usr_biz",memoList.get(i).getMemoCallBizName());
                    values.put("memo_call_usr_rank",memoList.get(i).getMemoCallRank());
                    values.put("memo_usr_id",memoList.get(i).getMemoUsrId());
                    values.put("memo_usr_name",memoList.get(i).getMemoUsrName());
                    values.put("memo_share_type",memoList.get(i).getMemoShareType());
                    values.put("memo_share_usr_id",memoList.get(i).getMemoShareUsrId());
                    values.put("memo_share_usr_name",memoList.get(i).getMemoShareUsrName());
                    values.put("memo_share_usr_rank",memoList.get(i).getMemoShareUsrRank());
                    values.put("memo_share_usr_dept",memoList.get(i).getMemoShareUsrDept());
                    values.put("memo_share_usr_dept_cd",memoList.get(i).getMemoShareUsrDeptCd());
                    // The registering user id is taken from the locally stored user, not from the
                    // memo data in the response.
                    values.put("memo_reg_id",UserProperty.getInstance(this).getUserid());
                    values.put("memo_reg_dt",memoList.get(i).getMemoRegDate());
                    
                    if (!MemoTable.insert(getContentResolver(), values)) {
                        Log.e(TAG, "[setMemoSyncRes] - Memo Sync Fail!! -- ");
                    } 
                }
                // Commits all memo inserts together, the same way as the contact sync.
                mDB.setTransactionSuccessful();
                mDB.endTransaction();
            }

            Log.e(TAG, "[setMemoSyncRes] - Memo Sync Complete");
            completeTutorial();
    	}
    }
    
    /**
     * Every path of the sync chain ends here. Example: if sync took 800 ms, loading_time is 800,
     * which is under 2000, so completion is delayed by 1200 ms; if it took 2500 ms, MainActivity
     * starts at once.
     */
    private void completeTutorial(){
        changeMsg(R.string.tutorial_complete_msg);
        long loading_time = System.currentTimeMillis() - mStartTime;
        
        if (loading_time < SPLASH_MIN_TIME) {
            long stop_time = SPLASH_MIN_TIME - loading_time;
            try {
                setCompleteTimerTask(stop_time);
            } catch (Exception e) {
                setCompleteTask();
            }
        }else {
            setCompleteTask();
        }
    }
    
    private void setCompleteTimerTask(long stop_time){
        // Cancels the pending rolling timer before scheduling the completion delay.
        setTimerClear();

        mCompleteTimer = new Timer();
        mCompleteTimeTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the completion Timer's thread, so MainActivity is started from that
                // thread rather than the UI thread.
                setCompleteTask();
            }
        };
        mCompleteTimer.schedule(mCompleteTimeTask, stop_time);
    }
    
    private void setCompleteClear(){
        if (mCompleteTimer != null) {
            mCompleteTimer.cancel();
            mCompleteTimer = null;
        }
        if (mCompleteTimeTask != null) {
            mCompleteTimeTask.cancel();
            mCompleteTimeTask = null;
        }
    }
    
    /**
     * Clears both timers so no queued task fires after finish. NEW_TASK together with CLEAR_TASK
     * leaves MainActivity as the only activity in a fresh task, so Back cannot return here.
     */
    private void setCompleteTask(){
        setTimerClear(); 
        setCompleteClear();

        Intent start_main = new Intent(this, MainActivity.class);
        start_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(start_main);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is consumed and only shows a toast, so the user cannot leave while the sync runs;
        // every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    EToast.showToast(this, R.string.tutorial_finish_msg);
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
