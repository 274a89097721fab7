/*
 * Replaces the default uncaught exception handler at construction. On a crash it launches
 * CrashReportDialogActivity in a new, cleared task with the exception's simple class name and a
 * trace covering its cause chain, then kills the process. The previous handler is saved and
 * reinstated before the launch. It is called only if building or starting that intent throws.
 */
package com.branoto.business.report;

import android.content.Context;
import android.content.Intent;

import com.branoto.business.utils.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 *  CrashReporter
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler 
{
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	public static final String LOG_TAG = CrashReporter.class.getSimpleName();
	
	public static final String CRASH_TRACE = "crash.trace";
	public static final String CRASH_CLASS = "crash.class";
	
	private Context mContext=null;
	/**
	 * Installs this reporter as the default uncaught exception handler
	 * @param context
	 */
	public CrashReporter(Context context){
		mContext = context;
		
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The saved handler may be null when none had been set before.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) 
	{
		try		
		{
			String 	name ="";
			String  trace ="";
			
		    if(ex!=null)
		    {
				ex.printStackTrace();
		    	if( ex.getClass()!=null && ex.getClass().getSimpleName()!=null) 
		    		name = ex.getClass().getSimpleName();
				trace = getStackTrace(ex);
				
		    }
			// Reinstating the previous handler first means any later uncaught exception goes to it
			// instead of back into this method.
			Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
			
			Intent crashedIntent = new Intent(mContext, CrashReportDialogActivity.class);
			crashedIntent.putExtra(CRASH_CLASS, name);
			crashedIntent.putExtra(CRASH_TRACE, trace);
			// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
			// drops the crashed task's existing activities.
			crashedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);			

			mContext.startActivity(crashedIntent);
			
			// The activity start is handed to the system first, so the dialog can come up after
			// this process ends.
			killProcess();

		} 
		catch (Exception e) 
		{
				if (mUncaughtExceptionHandler != null) 
					mUncaughtExceptionHandler.uncaughtException(thread, ex);
		}
	}
	
	private String getStackTrace(Throwable th) 
	{
		String trace = "";
		Writer W = new StringWriter();
		PrintWriter PW = new PrintWriter(W);
		Throwable cause = th;
		
		try {
			while (cause != null) 
			{
				// Each throwable in the getCause chain is printed in turn; for example, a wrapper
				// with one cause gives two passes, and the second repeats the cause section that
				// the first pass already printed.
				cause.printStackTrace(PW);
				cause = cause.getCause();
			}
			trace = W.toString();
		} catch (Exception e) {
		} finally {
			try {
				PW.close();
			} catch (Exception e) {
			}
		}
		// If printing throws, trace stays the empty string, so the caller always gets text and
		// never null.
		if (trace == null)
			trace = "";

		return trace;
	}
	
	/**
	 * kill Process 
	 */
	@SuppressWarnings("static-access")
	public static void killProcess()
	{
		Log.e(LOG_TAG,"#killProcess()");
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
