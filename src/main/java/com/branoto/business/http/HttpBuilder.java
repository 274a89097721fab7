package com.branoto.business.http;

import android.content.Context;
import android.util.Log;

import com.branoto.business.config.Define;

/**
 * @file		HttpBuilder.java
 * @brief		HttpBuilder 구현
 */
public class HttpBuilder extends HttpConn {
	
	public static final String TAG = HttpBuilder.class.getSimpleName();
	
	/**
	 * These codes are only compared inside onRequest to pick the HttpClient call; they never reach
	 * the wire.
	 */
	private static final int METHOD_GET = 100;
	private static final int METHOD_POST = 200;
	private static final int METHOD_PUT = 300;
	
	public HttpBuilder(Context context) {
		super(context);
	}
	
	/**
	 * @fn			int get(String path, IBaseJson reqJson, HttpConnListener listener)
	 * @brief		HTTP GET 메소드 호출
	 * @param path 	메소드 주소
	 * @param reqJson
	 * @param listener
	 * @return		TCP 접속에 대한 Seq 반환
	 */
	public int get(String path, HttpDef.IBaseJson reqJson, HttpConnListener listener){
		return execute(new HttpReqImplement(METHOD_GET, path, reqJson), listener);
	}
	
	/**
	 * @fn			int post(String path, IBaseJson reqJson, HttpConnListener listener)
	 * @brief		HTTP POST 메소드 호출
	 * @param path	메소드 주소
	 * @param reqJson
	 * @param listener
	 * @return		TCP 접속에 대한 Seq 반환
	 */
	public int post(String path, HttpDef.IBaseJson reqJson, HttpConnListener listener){
		return execute(new HttpReqImplement(METHOD_POST, path, reqJson), listener);	
	}
	
	/**
	 * @fn			int put(String path, IBaseJson reqJson, HttpConnListener listener)
	 * @brief		HTTP PUT 메소드 호출
	 * @param path 	메소드 주소
	 * @param reqJson
	 * @param listener
	 * @return		TCP 접속에 대한 Seq 반환
	 */
	public int put(String path, HttpDef.IBaseJson reqJson, HttpConnListener listener){
		return execute(new HttpReqImplement(METHOD_PUT, path, reqJson), listener);
	}
	
	/**
	 * @class 		HttpReqImplement
	 * @brief		HttpRequest 구현 클래스
	 */
	private class HttpReqImplement extends HttpRequest{
		private int mMethod = 0;
		private String mPath = null;
		private HttpDef.IBaseJson mReqJson = null;
		
		/**
		 * @fn			HttpReqImplement(int method, String path, IBaseJson reqJson)
		 * @brief		HttpReqImplement 생성자
		 * @param 		method
		 * @param 		path
		 * @param 		reqJson
		 */
		public HttpReqImplement(int method, String path, HttpDef.IBaseJson reqJson) {
			super(HttpBuilder.this.getContext());
			mMethod = method;
			mPath = path;
			mReqJson = reqJson;
		}
		
		/**
		 * @fn			int onRequest()
		 * @brief		TCP 접속에 대한 요청
		 * @return		응답 코드 값
		 */
		@Override
		public int onRequest() throws Exception {
			int ResponseCode = -1;
			
			// putPath appends to whatever path is already held, so the base address must be added
			// first and the method path after it; the final URL is the base followed by mPath.
			mHttp.putPath(System.getProperty(Define.SERVER_PROPERTY, "http://api.example"));
			
			// With no path no request is made: onComplete gets -1 as its first argument and code
			// 901, and onRequest returns -1.
			if(mPath == null || mPath.isEmpty()) { 
				Log.e(HttpBuilder.TAG, "onRequest() mPath is null");
				HttpBuilder.this.onComplete(ResponseCode, HttpDef.E_PREPARE, null);
			}else {
				mHttp.putPath(mPath);
				
				// The body is attached whenever reqJson is given, for GET as well as POST and PUT.
				if(mReqJson != null) {
					mHttp.putBody(mReqJson.JsonToString());
				}
				
				// Any method value other than the three constants sends nothing and leaves the
				// result at -1.
				if(mMethod == METHOD_GET) {
					ResponseCode = mHttp.get();
				}else if(mMethod == METHOD_POST) {
					ResponseCode = mHttp.post();
				}else if(mMethod == METHOD_PUT) {
					ResponseCode = mHttp.put();
				}else {
					Log.e(HttpBuilder.TAG, "onRequest() unknwon method type: " + mMethod);
				}
			}
			
			return ResponseCode;
		}
		
		/**
		 * @fn			void onResponse(int httpSequence, int resultCode, HttpConnRes httpRes)
		 * @brief		TCP 접속에 대한 응답
		 * @param		httpSequence
		 * @param		resultCode
		 * @param		httpRes
		 */
		@Override
		public void onResponse(int httpSequence, int resultCode, final HttpConnRes httpRes) {
			// If the completion handler throws, it is called a second time with the same sequence
			// and code 903, so one response can produce two onComplete calls.
			try{
				HttpBuilder.this.onComplete(httpSequence, resultCode, httpRes);
			}catch(Exception e) {
				e.printStackTrace();
				HttpBuilder.this.onComplete(httpSequence, HttpDef.E_EXCEPTION, httpRes);
			}
		}
	}
}
