/*
 * Runs one HTTP request in a background AsyncTask when the service is created and stops the
 * service once the task finishes. onCreate starts SendGCMReg only when no task exists and
 * SEND_STATE is false. The task sets SEND_STATE while it runs, records the HTTP status or an error
 * code in mResultCode, reads the body on a 200 reply, and clears SEND_STATE in onPostExecute
 * before calling stopSelf. onStartCommand adds nothing, so more start requests while the service
 * lives do not start another request.
 */
package com.branoto.business.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.branoto.business.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServerRequest extends Service
{
	public static String TAG = ServerRequest.class.getSimpleName();
	public SendGCMReg mSendTask = null;
	public boolean SEND_STATE = false;
	/**
	 * conn, ResultTxt and mResultCode are service fields shared with the inner task; the task
	 * declares its own local ResultTxt, which hides the field.
	 */
	HttpURLConnection conn = null;
	String ResultTxt = null;
	/**
	 * Stays -1 until the task stores the response code or one of its error codes.
	 */
	int mResultCode =-1;
	 
	@Override
	public void onCreate() 
	{
		super.onCreate();
		Log.i(TAG, "[Branoto Business] ServerRequest  onCreate ==================================");
		
		// onCreate runs once per service instance, so this guard keeps one task per instance.
		if(!SEND_STATE && mSendTask==null)
		{
			mSendTask = new SendGCMReg();			
			mSendTask.execute("");
		} 
		
	}
	

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
    	return super.onStartCommand(intent, flags, startId);	
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "[Branoto Business] ServerRequest  onDestroy ==================================");
		Log.e(TAG,"========= onDestroy() ================");
		
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
    // [ Send Registration  ]
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public class SendGCMReg extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "[Branoto Business]= onPreExecute ================");
            // onPreExecute runs on the main thread before doInBackground, so the flag is set
            // before any network work begins.
            SEND_STATE = true;
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e(TAG, "[Branoto Business]= doInBackground ================");
            String body = "";
            String default_url = "" + body;
            Log.e(TAG, "url : " + default_url);
            /////////////////////////////////////////////////////////////////////////////////////////////////
            // HTTP connection
            /////////////////////////////////////////////////////////////////////////////////////////////////
            String ResultTxt = "";
            try {
                URL url = new URL(default_url);
                String line;
                StringBuilder builder = new StringBuilder();
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds, so connecting and each read give up after ten
                // seconds.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();

                if (conn != null) {
                    // The status is stored for any reply, but the body is read only for HTTP 200,
                    // so any other status returns an empty string.
                    mResultCode = conn.getResponseCode();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                        // readLine strips line breaks, so the lines are joined with no separators.
                        while ((line = br.readLine()) != null) {
                            builder.append(line);
                        }
                        br.close();
                        ResultTxt = builder.toString();
                    }
                    conn.disconnect();
                }
                return ResultTxt;
            } catch (MalformedURLException e) {
                Log.e(TAG, "[Branoto Business]= HttpURLConnection MalformedURLException !!!!!!!!!!!!!");
                // Each caught exception type leaves its own code in mResultCode, which keeps the
                // three failure kinds apart once the task ends.
                mResultCode = 1001;
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "[Branoto Business]= HttpURLConnection IOException !!!!!!!!!!!!!");
                mResultCode = 1002;
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "[Branoto Business]= HttpURLConnection Exception !!!!!!!!!!!!!");
                mResultCode = 1003;
                e.printStackTrace();

            } finally {
                // Also on a failed connect or read, so the connection is not left open.
                if (conn != null) conn.disconnect();
            }
            // Reached only after an exception, so null marks a failure and an empty string marks a
            // non-200 reply.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "[Branoto Business]= onPostExecute ================");
            Log.e(TAG, "result : " + result);
            SEND_STATE = false;

            // onPostExecute runs on the main thread after SEND_STATE is cleared; stopping the
            // service here leads to onDestroy.
            stopSelf();
        }
    }


}
