/*
 * Shows a crash dialog built from the exception class name and stack trace that CrashReporter puts
 * in the launching intent. processIntent, run from onCreate and again from onNewIntent, stores the
 * trace and builds a header from the current time, the phone number, user fields from UserProperty
 * and device details. The positive button opens an email chooser with that header followed by the
 * trace, and any click then finishes the activity. mUsrProperty must be set in onCreate before
 * processIntent runs, because the header reads the user fields from it.
 */
package com.branoto.business.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.config.Define;
import com.branoto.business.property.UserProperty;
import com.branoto.business.utils.DeviceInfo;
import com.branoto.business.utils.Utils;

/**
 * CrashReportDialog
 */
public class CrashReportDialogActivity extends Activity implements
		View.OnClickListener 
{
	private TextView bt_positive, bt_negative;
	/**
	 * mCrashInfo holds only the built header; mCrashTrace is appended after it when the email body
	 * is built.
	 */
	private String mCrashTrace,mCrashClass,mCrashInfo;
	private UserProperty mUsrProperty;
	
	public static final String LOG_TAG = CrashReportDialogActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A colour of 0 is fully transparent, so only the dialog layout shows over what lies
		// behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
				
		setContentView(R.layout.common_crash_dialog);
		
        mUsrProperty = UserProperty.getInstance(this);
        
		bt_positive = (TextView) findViewById(R.id.btn_crash_report_positive);
		bt_negative = (TextView) findViewById(R.id.btn_crash_report_negative);

		bt_positive.setOnClickListener(this);
		bt_negative.setOnClickListener(this);

		// Handles the intent that started the activity; later intents arrive through onNewIntent.
		processIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		// getIntent still returns the first intent, so the newer crash intent is passed in
		// directly to rebuild the header.
		processIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Reads the crash details from the intent and builds the report header
	 * @param intent The intent carrying the crash class and trace
	 */
	public void processIntent(Intent intent) 
	{
		// On a null intent the earlier trace, class and header are kept unchanged.
		if (intent != null) 
		{			
			mCrashTrace = intent.getStringExtra(CrashReporter.CRASH_TRACE); 
			mCrashClass = intent.getStringExtra(CrashReporter.CRASH_CLASS); 
			
			Context mContext =  getApplicationContext();	
			String  mVInfo = "" 
		           + "Device Info\n" 
		           + "\n\n"
		           + "******************************************************************\n"
		           + "Date Time        : " + Utils.getCurrentTime() + "\n"
		           + "Phone no         : " + Utils.getLocalNumber(mContext) + "\n"
		           + "User  Id         : " + mUsrProperty.getUserid() + "\n"
		           + "User  Nm         : " + mUsrProperty.getUserName() + "\n"
		           + "User  Dept       : " + mUsrProperty.getUserDeptName() + "\n" 		           
		           + "Version          : " + DeviceInfo.getAppVersion(mContext) + "\n"
		           + "Model            : " + DeviceInfo.getAppModel() + "\n"
		           + "OS Ver           : " + DeviceInfo.getOSVersion() + "\n"
		           + "Total Memory     : " + DeviceInfo.getTotalMemory() + "\n"
		           + "Available Memory : " + DeviceInfo.getAvailableMemory() + "\n"
		           + "Crash Class      : " + mCrashClass + "\n"
		           + "******************************************************************\n"
		           + "\n\n"		           		           
		           ;
			mCrashInfo = mVInfo;
		}
	}

	@Override
	public void onClick(final View v) 
	{
		String subject = "";
		switch (v.getId()) 
		{
		case R.id.btn_crash_report_positive:
			subject = "[E-Business] CrashReport. " + Utils.getCurrentTime();
			Uri uri = Uri.parse("mailto:crash.report@company.example");
			Intent email = new Intent(Intent.ACTION_SENDTO, uri);
			email.putExtra(Intent.EXTRA_EMAIL, Define.CRASH_EMAILS);		
			email.putExtra(Intent.EXTRA_SUBJECT, subject);
			// The body is the device and user header, a "Trace Info" label, and then the full
			// trace.
			email.putExtra(Intent.EXTRA_TEXT, mCrashInfo + "Trace Info \n\n"+mCrashTrace);	
			startActivity(Intent.createChooser(email, "Choose Email Client"));
			
			break;		
		default:
			break;
		}
		// Runs for both buttons, after the chooser has been started, so the dialog closes
		// whichever choice is made.
		finish();
	}
}
