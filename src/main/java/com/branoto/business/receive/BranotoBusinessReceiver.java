/*
 * Turns telephony broadcasts into commands for CallService, but only while UserProperty reports a
 * logged-in user. A phone-state broadcast is dropped when its state matches the previous one kept
 * in the static mLastState. An idle state starts CallService with the idle code, and a ringing
 * state stops any running CallService and then starts it with the ringing code. An outgoing-call
 * broadcast does the same stop-then-start with the dialled number and the outgoing code. Each
 * start passes the number under "call_number" and the state code under "call_state".
 */
package com.branoto.business.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.branoto.business.config.Define;
import com.branoto.business.property.UserProperty;
import com.branoto.business.service.CallService;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;

public class BranotoBusinessReceiver extends BroadcastReceiver 
{
	private String TAG = BranotoBusinessReceiver.class.getSimpleName();
	private Context mContext = null;
	/**
	 * Static so the last state outlives the receiver object, since a new receiver instance may
	 * handle each broadcast; for example RINGING followed by another RINGING skips the second one.
	 */
	private static String mLastState;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.v(TAG,"onReceive(), intent.getAction() = " + intent.getAction());
		mContext = context;
		
		UserProperty mUserPro = UserProperty.getInstance(mContext);
		if (!mUserPro.getLoginState()) 
		{
			Log.v(TAG,"onReceive() -- User Not login ..");
			return;				
		}
				
		/* Incoming Call Number */
		String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		
		/* Outgoing Call Number */
		String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		
		// Incoming CALL 
		if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
		{
			Log.d(TAG,"#> android.intent.action.PHONE_STATE ");

			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			Log.d(TAG,"#> State: "+ state + ", incomingNumber: "+incomingNumber);

			// mLastState is updated before the state checks, so an OFFHOOK state also counts and a
			// RINGING after OFFHOOK is not treated as a repeat.
			if (state.equals(mLastState)) 
			{
				Log.e(TAG,"onReceive() -- Same Status received ..");
				return;				
			}
			else
				mLastState = state;
			
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(state))
			{
				Log.d(TAG,"#> EXTRA_STATE_IDLE ");
				Intent idle_intent = new Intent(mContext,CallService.class);
				idle_intent.putExtra("call_number", incomingNumber);
				idle_intent.putExtra("call_state", Define.EBIZ_CALL_STATE_IDLE);
				mContext.startService(idle_intent);
			}
			else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state))
			{
				Log.d(TAG,"#> EXTRA_STATE_RINGING ");
				// Any CallService still running is stopped before the ringing start is sent.
				if(Utils.isServiceRunning("com.branoto.business.service.CallService")){
					
					Log.e(TAG,"[Branoto Business] CALL Service is alive -- Stop Service !!!");
					Intent stop_intent = new Intent(mContext,CallService.class);
					mContext.stopService(stop_intent);
				}

				Intent ringing_intent = new Intent(mContext,CallService.class);
				ringing_intent.putExtra("call_number", incomingNumber);
				ringing_intent.putExtra("call_state", Define.EBIZ_CALL_STATE_RINGING);
				mContext.startService(ringing_intent);

				Log.e(TAG,"[Branoto Business] CALL_STATE_RINGING-- Start Service!!!");
			}
			else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
			{
				// Off-hook only updates mLastState; no service command is sent.
				Log.d(TAG,"#> EXTRA_STATE_OFFHOOK ");
			}
			
		}
		// OutGoing CALL
		else if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			Log.d(TAG,"#< Intent.ACTION_NEW_OUTGOING_CALL ");
			Log.d(TAG,"#< outgoingNumber: "+outgoingNumber);

			// Same stop-then-start order as the ringing case, so an outgoing call also sends its
			// command after any running CallService is stopped.
			if(Utils.isServiceRunning("com.branoto.business.service.CallService")){
				Log.e(TAG,"[Branoto Business] CALL Service is alive -- Stop Service !!!");

				Intent stop_intent = new Intent(mContext,CallService.class);
				mContext.stopService(stop_intent);
			}

			Intent outgoing_intent = new Intent(mContext,CallService.class);
			outgoing_intent.putExtra("call_number", outgoingNumber);
			outgoing_intent.putExtra("call_state", Define.EBIZ_CALL_STATE_OUTGOING);
			mContext.startService(outgoing_intent);
		}
		else{
			Log.e(TAG,"#> unKnown Intent Action !! ");
		}
	}
}
