package com.branoto.business.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.branoto.business.config.Define;
import com.branoto.business.test.TestActivity;
import com.branoto.business.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @file		HttpClient.java
 * @brief		Http 통신 client 구현
 */
public class HttpClient {
	public static final String TAG = HttpClient.class.getSimpleName();
	private static final String CRLF = "\r\n";
	private static final int ONE_KBYTE = 1024;
	private static final int BUFFER_SIZE = (ONE_KBYTE * 5);
	private static final String SecureLock = "SecureLock";  // seald object for security 
	/**
	 * Shared by every instance; once either factory setter succeeds, neither one runs again, so
	 * whichever runs first sets the process-wide HTTPS socket factory.
	 */
	private static boolean SecureInited = false;
	
	private Context mContext = null;
	private String mHttpPath = null;
	private Map<String, String> mHttpRequestHeader = null;
	private Map<String, String> mHttpResponseHeader = null;
	private Config mConfig = null;
	private int responseCode = 0;
	private String responseMesg = null;
	private String responseContent = null;
	private String responseCType = null;
	private String responseCharset = null;
	private HttpURLConnection mHttpConn = null;
	private int mHttpSequence = 0;
	
	/**
	 * @fn			HttpClient(Context context)
	 * @brief		HttpClient 생성자
	 */
	public HttpClient(Context context) {
		mContext = context;
		mConfig = new Config();
		mHttpPath = "";
		mHttpRequestHeader = new HashMap<String, String>();
		mHttpResponseHeader = new HashMap<String, String>();
		
		setInit();
	}
	
	public Context getContext() {
		return mContext;
	}
	
	private void setInit() {
		mHttpConn = null;
		responseContent = null;
		// 901 is the code held until a response status has actually been read.
		responseCode = HttpDef.E_PREPARE;
	}
	
	public void setHttpSequence(int httpSequence) {
		mHttpSequence = httpSequence;
	}
	
	public Config getConfig() {
		return mConfig;
	}
	
	
	/**
	 * @class 		Config
	 * @brief		Http 통신 Config 값 설정
	 */
	public class Config {
		private int connTimeout = 5000;
		private int readTimeout = 5000;
		private HttpConnListener listener = null;
		private int maxRetry = 2;
		private String method = null;
		private String body = null;
		private byte[] contents = null;
		private int currentBytes = 0;
		private int totalBytes = 0;
		private int httpSequence = 0;
		private long lastProgressTime = 0;
		private boolean downloading = false;
		
		
		public Config() {
			reset();
		}
		
		public void reset() {
			currentBytes = 0;
			totalBytes = 0;
			lastProgressTime = 0;
		}
		
		
		public int getConnectTimeout() {
			return connTimeout;
		}
		
		public void setConnectTimeout(int connectTimeout) {
			connTimeout = connectTimeout;
		}
		
		public int getReadTimeout() {
			return readTimeout;
		}
		
		public void setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
		}
		
		
		public String getMethod() {
			return method;
		}
		
		public void setMethod(String method) {
			this.method = method;
		}
		
		public String getBody() {
			return body;
		}
		
		public void setBody(String body) {
			this.body = body;
		}
		
		public void setListener(int httpSequence, HttpConnListener listener) {
			this.httpSequence = httpSequence;
			this.listener = listener;
		}
		
		public byte[] getContents() {
			return contents;
		}
		
		public int getTotalBytes() {
			return totalBytes;
		}
		
		public void setTotalBytes(int totalBytes) {
			this.totalBytes = totalBytes;
		}
		
		public int getMaxRetry() {
			return maxRetry;
		}
		
		public void setMaxRetry(int maxretry) {
			maxRetry = maxretry;
		}
		
		public void setDownloading(boolean downloading) {
			this.downloading = downloading;
		}
		
		public boolean isDownloading() {
			return downloading;
		}
		
		/**
		 * Passing totalBytes as the step pushes currentBytes to the total, which reports
		 * completion, and flushFlag forces the report.
		 */
		public void progress(boolean isDownloading) {
			progress(totalBytes, isDownloading, true);
		}
		
		public void progress(int nBytes, boolean isDownloading, boolean flushFlag) {
			if(nBytes > 0) {
				Log.v(TAG, "nBytes : " + nBytes + ", currentBytes: " + currentBytes + "totalBytes: " + totalBytes);
				currentBytes = currentBytes + nBytes;
				
				// Clamped so the reported value never passes the total; with totalBytes 100 and
				// two 60-byte steps, the second report shows 100 / 100, not 120.
				if(currentBytes > totalBytes) {
					currentBytes = totalBytes;
				}
				
				// Only the direction chosen by setDownloading reaches the listener: GET reports
				// reads and POST or PUT report writes.
				if(listener != null && downloading == isDownloading) {
					// The time is counted in tenths of a second, so without flushFlag the listener
					// hears at most one report per 100 ms bucket.
					long current = System.currentTimeMillis() / 100;
					
					if(flushFlag || current != lastProgressTime) {
						String progressName = isDownloading ? "downloading" : "uploading";
						
						Log.v(TAG, progressName + ".... " + currentBytes + " / " + totalBytes);	
						listener.onProgress(httpSequence, currentBytes, totalBytes);
						lastProgressTime = current;
					}
				}
			}
		}
		
		/**
		 * When body is null, contents keeps its earlier value, and totalBytes is still taken from
		 * it.
		 */
		public void prepare() throws Exception {
			totalBytes = 0;
			currentBytes = 0;
			
			if(body != null) {
				// Content-length and fixed-length streaming both use this UTF-8 byte count, not
				// the character count of body.
				contents = body.getBytes("UTF-8");
			}
			
			if(contents != null) {
				totalBytes = contents.length;
			}
		}
	}

	
	/**
	 * @fn			setDefaultNoneSSLSocketFactory()
	 * @brief		플랫폼 기본 인증서 검증을 사용하는 기본 SSL 소켓 팩토리를 설정
	 */
	@SuppressLint("TrulyRandom")
	private static void setDefaultNoneSSLSocketFactory() {
		synchronized(SecureLock) {
			if(SecureInited) {
				Log.i(TAG, "setDefaultNoneSSLSocketFactory Already Initialized.");
			}else {
				try {
					SSLContext sc = SSLContext.getInstance("TLS");

					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init((KeyStore) null);
					
					sc.init(null, tmf.getTrustManagers(), new java.security.SecureRandom());
					HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
					
					Log.i(TAG, "setDefaultNoneSSLSocketFactory Initialized At This Time.");
					
					SecureInited = true;
				}catch(Exception e1) {
					Log.e(TAG, "Exception to setDefaultNoneSSLSocketFactory()");
				}
			}
		}
	}

	/**
	 * @fn			setDefaultSSLSocketFactory()
	 * @brief		service의 Thread들 중에서 한번만 초기화 되도록 싱크로나이즈를 건다.
	 */
	private static void setDefaultSSLSocketFactory() {
		synchronized(SecureLock) {
			if(SecureInited) {
				Log.i(TAG, "DefaultSSLSocketFactory Already Initialized.");
			}else {
				TrustManager[] trustManager = null;
				TrustManager[] wrappedTrustManagers = null;

		        // Android 5.0 이상
				if(Build.VERSION.SDK_INT > 19) {
					TrustManagerFactory tmf = null;

					try {
						tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					} catch (NoSuchAlgorithmException e1) {
						Log.e(TAG, "NoSuchAlgorithmException to setDefaultSSLSocketFactory() ");
					}

					try {
						tmf.init((KeyStore) null);
					} catch (KeyStoreException e1) {
						Log.e(TAG, "KeyStoreException to setDefaultSSLSocketFactory() ");
					}

					final X509TrustManager origTrustmanager = (X509TrustManager) tmf.getTrustManagers()[0];
					wrappedTrustManagers = new TrustManager[]{
							new X509TrustManager() {
								public X509Certificate[] getAcceptedIssuers() {
									return origTrustmanager.getAcceptedIssuers();
								}

								public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
									origTrustmanager.checkClientTrusted(certs, authType);
								}

								public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
									origTrustmanager.checkServerTrusted(certs, authType);
								}
							}
					};
				}else {  // Android 5.0 미만
					trustManager = new TrustManager[]{};
				}

				try {
					SSLContext sc = SSLContext.getInstance("TLS");

					if(Build.VERSION.SDK_INT > 19) {
						sc.init(null, wrappedTrustManagers, new java.security.SecureRandom());
					}else {
						sc.init(null, trustManager, new java.security.SecureRandom());
					}

					HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

					// 이 초기화는 한번만 한다.. 한번 호출 이력이 있다면.. 재호출을 막는다.
					Log.i(TAG, "DefaultSSLSocketFactory Initialized At This Time.");
					SecureInited = true;  
				}catch(Exception e1) {
					Log.e(TAG, "Exception to setDefaultSSLSocketFactory() ");
				}	
			}
		}
	}

	/**
	 * @fn			clear()
	 * @brief		초기화
	 */
	public void clear() {
		// 헤더에 대한 list를 비운다.
		if(mHttpRequestHeader != null) {  
			mHttpRequestHeader.clear();
		}

		if(mHttpResponseHeader != null) {
			mHttpResponseHeader.clear();
		}

		mHttpRequestHeader = null;
	}

	/**
	 * @fn			putPath(String path)
	 * @brief		HTTP 접속 경로 설정
	 * @param path 	HTTP + 메소드 주소
	 */
	public void putPath(String path) {
		// Appends rather than replaces, so every call adds to the URL; "a" then "b" gives "ab".
		mHttpPath += path;
	}

	/**
	 * @fn			putHeader(String key, String value)
	 * @brief		HTTP 접속에 대한 헤더 설정
	 * @param key	헤더 필드 명
	 * @param value 헤더 필드 값
	 */
	public void putHeader(String key, String value) {
		mHttpRequestHeader.put(key, value);
	}
	
	/**
	 * @fn			putBody(String body)
	 * @brief		HTTP 접속에 대한 Body 설정
	 * @param body	Body 값
	 */
	public void putBody(String body) {
		mConfig.setBody(body);
	}

	/**
	 * @fn			getResponseContent()
	 * @brief		리턴 값 반환
	 * @return		리턴 값
	 */
	public String getResponseContent() {
		// Never returns null; a missing response reads as an empty string.
		return responseContent != null ? responseContent : "";
	}

	/**
	 * @fn			getResponseCode()
	 * @brief		상태 코드값 반환
	 * @return		상태 코드값
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @fn			getResponseCharset()
	 * @brief		응답값의 문자셋 반환
	 * @return		응답값의 문자셋
	 */
	public String getResponseCharset() {
		return responseCharset;
	}

	/**
	 * @fn			splitCharset(String s)
	 * @brief		ContentType에서 문자셋 파싱
	 * @param s		ContentType
	 * @return		파싱된 문자셋
	 */
	@SuppressLint("DefaultLocale")
	private String splitCharset(String s) {
		String charSet = null;

		if(s == null) {
			return null;
		}

		try {
			String[] values= s.split(";");

			for(String value: values) {
				value = value.trim();

				// The parameter name is matched without regard to case; "text/html;
				// Charset=euc-kr" yields "euc-kr".
				if(value.toLowerCase().startsWith("charset=")) {
					charSet = value.substring("charset=".length());

					break;
				}
			}
		}catch(Exception e) {
			Log.e(TAG, "Exception to splitCharset() ");
			charSet = null;
		}

		return charSet;
	}

	/**
	 * @fn			pathToURL()
	 * @brief		접속 URL 반환
	 * @return		접속 URL
	 */
	private URL pathToURL() throws Exception {
		return new URL(mHttpPath);
	}

	/**
	 * @fn			dumpRequest(HttpURLConnection conn)
	 * @brief		HTTP Request 경로 표시
	 * @parma conn	URL 접속 객체
	 * @return		리턴 값
	 */
	private String dumpRequest(HttpURLConnection conn) {
		StringBuffer dump = new StringBuffer();
		
		try {
			dump.append(mConfig.getMethod() + " ");	
			dump.append(pathToURL() + " ");	
			dump.append("HTTP/1.1" + CRLF);

			String key = null;
			String value = null;
			Iterator<String> iter = conn.getRequestProperties().keySet().iterator();

			while(iter.hasNext()) {
				key = iter.next();

				if(key == null) {
					continue;
				}

				for(Iterator<String> iter2 = conn.getRequestProperties().get(key).iterator(); iter2.hasNext(); ) {
					value = iter2.next();
					dump.append(key + ":" + value + CRLF);
				}
			}

			dump.append(CRLF);

			if(mConfig.getBody() != null) {
				dump.append(mConfig.getBody());
			}
		}catch(Exception e) {
			Log.e(TAG, "Exception to dumpRequest() ");
		}

		if(Define.DEBUG_MODE && Define.DEBUG_NET_API) {
	        TestActivity.update_request(dump.toString());
		}
		
		return dump.toString();
	}

	/**
	 * @fn			dumpResponse(HttpURLConnection conn)
	 * @brief		HTTP Response 받은 값 표시
	 * @param conn	URL 접속 객체
	 * @return		HTTP Response 받은 값
	 */
	private String dumpResponse(HttpURLConnection conn) {
		StringBuffer dump = new StringBuffer();

		try {
			dump.append("HTTP/1.1" + " ");
			dump.append(responseCode + " ");
			dump.append(responseMesg + CRLF);

			// Starts at index 1 and stops at the first null key, so the status line is written
			// separately above.
			for(int i = 1; ; i++) {
				String key = conn.getHeaderFieldKey(i);
				String value = null;

				if(key == null) {
					break;
				}

				value = conn.getHeaderField(i);
				dump.append(key + ":" + value + CRLF);
			}

			if(responseContent != null && responseContent.length() != 0){
				dump.append(CRLF);
				dump.append(responseContent);
			}
		}catch(Exception e) {
			Log.e(TAG, "Exception to dumpResponse() ");
		}

		if(Define.DEBUG_MODE && Define.DEBUG_NET_API) {
	        TestActivity.update_response(dump.toString());
		}
		
		return dump.toString();
	}

	/**
	 * @fn			getHttpResponseHeader()
	 * @brief		HTTP Response 받은 값 필드들 반환
	 * @return		HTTP Response 받은 헤더 필드들
	 */
	public Map<String, String> getHttpResponseHeader() {
		return mHttpResponseHeader;
	}
	
	/**
	 * @fn			copyHttpResponseHeader(HttpURLConnection conn)
	 * @brief		HTTP Response 받은 값 필드들을 복사
	 * @param 		conn 접속 객체
	 * @return		HTTP Response 받은 헤더 필드들
	 */
	private Map<String, String> copyHttpResponseHeader(HttpURLConnection conn) {
		// Index 0 is the status line, whose key is null; the headers start at 1, as in dumpResponse.
		int i = 1;

		while(true) {
			String key = conn.getHeaderFieldKey(i);

			if(key == null) {
				break;
			}

			// Keys are lowercased for lookup; when a header repeats, the last value read replaces
			// the earlier ones.
			mHttpResponseHeader.put(key.toLowerCase(Locale.getDefault()), conn.getHeaderField(i));
			i++;
		}

		return mHttpResponseHeader;
	}


	/**
	 * @fn			HttpURLConnection getHttpURLConnection(URL url)
	 * @brief		URL 연결 세션 반환
	 * @param 		url 접속 URL
	 * @return		URL 연결 세션 객체
	 */
	@SuppressLint("DefaultLocale")
	private HttpURLConnection getHttpURLConnection(URL url) throws Exception {
		HttpURLConnection ret = null;
		HttpsURLConnection httpsConn = null;

		// This is a JVM-wide system property, so it affects every connection in the process, not
		// just this one.
		System.setProperty("http.keepAlive", "false");
		
		if(url.getProtocol().toUpperCase().contains("HTTPS") == false) {   // http
			ret = (HttpURLConnection)url.openConnection();
		}else {   // https
			if(Define.NONE_SSL){
				setDefaultNoneSSLSocketFactory();
			}else {
				setDefaultSSLSocketFactory();
			}

			// Delegates each hostname check to the platform default verifier, read at the time of
			// the check.
			HostnameVerifier hostNameVerifier = new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			};

			try {
				httpsConn = (HttpsURLConnection)url.openConnection();
				httpsConn.setHostnameVerifier(hostNameVerifier);
				ret = httpsConn;
			}catch(Exception e) {
				Log.e(TAG, "Exception to getHttpURLConnection() ");
				if(httpsConn != null) {
					try {
						httpsConn.disconnect();
					}catch(Exception e1) {
						Log.e(TAG, "ExceptionException to getHttpURLConnection() ");
					}
				}

				throw e;
			}
		}

		return ret;
	}

	/**
	 * @fn			createConnection()
	 * @brief		URL 접속을 위한 세션을 생성
	 * @return		URL 연결 세션 객체
	 */
	private HttpURLConnection createConnection() throws Exception {
		HttpURLConnection ret = null;

		try {
			URL url = pathToURL();
			ret = getHttpURLConnection(url);
			
			ret.setRequestMethod(mConfig.getMethod());
			ret.setConnectTimeout(mConfig.getConnectTimeout());
			ret.setReadTimeout(mConfig.getReadTimeout());
			ret.setUseCaches(false);
			ret.setRequestProperty("cache-control", "no-cache");
			ret.setRequestProperty("connection", "close");	

		}catch(Exception e) {
			Log.e(TAG, "Exception to createConnection() ");
			try {
				if(mHttpConn != null) {
					mHttpConn.disconnect();
				}
			}catch(Exception e1) {
				Log.e(TAG, "ExceptionException to createConnection() ");
			}
			throw e;
		}

		return ret;
	}

	/**
	 * @fn			writeOutputStream()
	 * @brief		주어진 값을 요청 값으로 지정
	 * @throws 		SocketTimeoutException, Exception
	 */
	private void writeOutputStream() throws SocketTimeoutException, Exception {
		DataOutputStream outStream = null;
		boolean exitCode = true;

		for(Iterator<Map.Entry<String, String>> iter = mHttpRequestHeader.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry<String, String> ent = iter.next();

			mHttpConn.setRequestProperty(ent.getKey(), ent.getValue());
		}
		
		try {
			if(mConfig.getContents() == null) {
				exitCode = false;
			}else {
				mHttpConn.setRequestProperty("content-type", "application/json;charset=UTF-8");
				// This header and setFixedLengthStreamingMode must both match the exact number of
				// bytes written below, or the write fails.
				mHttpConn.setRequestProperty("content-length", mConfig.getTotalBytes() + "");
				
				if(Define.DEBUG_MODE) {
					Log.v(TAG, "--------------------------------------------------\n" + dumpRequest(mHttpConn));	
				}
				
				// 데이터를 요청 바디에 쓴다.
				mHttpConn.setDoOutput(true);
				mHttpConn.setFixedLengthStreamingMode(mConfig.getTotalBytes());
				outStream = new DataOutputStream(mHttpConn.getOutputStream());
				outStream.write(mConfig.getContents());
				outStream.flush();
				
				mConfig.progress(false);
			}
			
			// exitCode is true only after a body was sent; bodyless requests fall through to log
			// their dump here instead.
			if(exitCode) {	
				return;
			}
			
			if(Define.DEBUG_MODE) {
				Log.v(TAG, "--------------------------------------------------\n" + dumpRequest(mHttpConn));	
			}
		}finally {
			if(outStream != null) {
				try {
					outStream.close();
				}catch(Exception e) {
					Log.e(TAG, "Exception to writeOutputStream() ");
				}
			}
		}
	}

	/**
	 * @fn			getInputStream(HttpURLConnection httpConn)
	 * @brief		HTTP 응답 값 스트림 생성
	 * @return		응답 값 스트림
	 */
	private InputStream getInputStream(HttpURLConnection httpConn) throws Exception {
		InputStream inStream = null;

		try {
			try {
				// An IOException from the first status read is dropped; the second read below lets
				// a repeated failure propagate.
				responseCode = httpConn.getResponseCode();    // IOException here is ignored; the call is repeated below
			}catch(IOException e) {
				e.printStackTrace();
			}

			responseCode = httpConn.getResponseCode();
			responseMesg = httpConn.getResponseMessage();
			responseCType = httpConn.getContentType();
			responseCharset = splitCharset(responseCType);

			copyHttpResponseHeader(httpConn);
			mConfig.setTotalBytes(httpConn.getContentLength());

			// Only 200 to 202 count as success; any other status reads the error stream, which can
			// be null.
			if(responseCode >= 200 && responseCode <= 202) {
				inStream = httpConn.getInputStream();
			}else {
				inStream = httpConn.getErrorStream();
			}

			String encoding = httpConn.getHeaderField("Content-Encoding");

			// A gzip body is unwrapped here, so callers always read plain bytes.
			if(encoding != null && encoding.trim().compareToIgnoreCase("gzip") == 0) {
				inStream = new GZIPInputStream(inStream);
			}
		}catch(Exception e) {
			Log.e(TAG, "Exception to getInputStream() ");
			if(inStream != null) {
				try {
					inStream.close();
				}catch(Exception e1) {
					Log.e(TAG, "ExceptionException to getInputStream() ");
				}
			}

			throw e;
		}

		return inStream;
	}

	/**
	 * @fn			readFromInputStream()
	 * @brief		HTTP 응답 값 스트림에서 문자열 읽기
	 */
	private void readFromInputStream() throws Exception {
		InputStream inputStream = null;

		try {
			responseCode = HttpDef.E_PREPARE;
			inputStream = getInputStream(mHttpConn);		
			
			if(inputStream != null) {
				final String charSet = "UTF-8";
				
				if(responseCharset != null && !charSet.equalsIgnoreCase(responseCharset)) {
					String charset = responseCharset;
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte byteBuffer[] = new byte[BUFFER_SIZE];
				int nLength, total = 0;
				Log.d(TAG, "inputStream.Length = "+inputStream.available());
				
				while((nLength = inputStream.read(byteBuffer,  0, byteBuffer.length)) != -1) {
					baos.write(byteBuffer, 0, nLength);
					total += nLength;
				}			
				
				byte[] byteData = baos.toByteArray();
				// The bytes are decoded with the platform default charset; responseCharset is not
				// applied.
				responseContent = new String(byteData);
				Log.d(TAG, "total = "+total+", strLength = "+responseContent.length());
			}
			
			mConfig.progress(true);
		}finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				}catch(Exception e) {
					Log.e(TAG, "Exception to readFromInputStream() ");
				}
			}
		}
	}

	/**
	 * @fn			execute(int currTries, int maxTries)
	 * @brief		HTTP 요청 1회 수행
	 * @param 		currTries 현재 시도 횟수
	 * @param 		maxTries 최대 시도 횟수
	 * @return		HTTP 응답 코드값
	 */
	private int execute(int currTries, int maxTries) {
		// Returns 900 on success, 904 on a socket timeout and 903 on any other exception.
		Log.d(TAG, "[SeqNum_" + mHttpSequence + "]" + " EXECUTE STARTED " + mHttpPath + " (" + currTries + " / " + maxTries + ")");

		try {
			mHttpConn = createConnection();
			
			// write request data
			writeOutputStream();  
			
			// read response data
			readFromInputStream();  
			
			if(Define.DEBUG_MODE) {
				Log.i(TAG, "--------------------------------------------------\n" + dumpResponse(mHttpConn));
			}
			
			Log.d(TAG, "[SeqNum_" + mHttpSequence + "]" + " EXECUTE STOPPED " + mHttpPath);
		}catch(SocketTimeoutException ste) {
			Log.e(TAG, "[SeqNum_ " + mHttpSequence + "]" + " EXECUTE SocketTimeOut ");
			return HttpDef.E_TIMEOUT;
		}catch(Exception e) {
			Log.e(TAG, "[SeqNum_" + mHttpSequence + "]" + " EXECUTE Exception ");
			return HttpDef.E_EXCEPTION;
		}finally {
			// The connection is closed and the field cleared on every path, so each attempt opens
			// a new connection.
			if(mHttpConn != null) {
				mHttpConn.disconnect();
				mHttpConn = null;
			}
		}

		return HttpDef.E_OK;
	}

	/**
	 * @fn			execute()
	 * @brief		접속 재시도
	 * @return		리턴값
	 */
	private int execute() {
		int ret = HttpDef.E_REQUEST;

		try {
			int maxTries = mConfig.getMaxRetry();
			int currTries = 0;

			// A retry count of zero or below still makes one attempt.
			if(maxTries <= 0) {
				maxTries = 1;
			}

			while(true) {
				currTries++;
				// Response state and progress counters are reset before each attempt; with
				// maxRetry 2 a failed first try waits 2 seconds and runs once more.
				setInit();
				mConfig.prepare();
				ret = execute(currTries, maxTries);

				if(ret == HttpDef.E_OK || currTries >= maxTries) {
					break;
				}

				// The wait uses this object's monitor, so a notify on this client ends the
				// 2-second pause early.
				synchronized(this) {
					try {
						wait(2000);
					}catch(InterruptedException e) {  // ignore
						Log.e(TAG, "InterruptedException to execute() ");
					}
				}
			}
		}catch(Exception e) {
			Log.e(TAG, "Exception to execute() ");
		}

		return ret;
	}

	/**
	 * @fn			get()
	 * @brief		HTTP 접속에 대한 Get 메소드 처리
	 * @return		응답 코드 값
	 */
	public int get() {
		int ret = HttpDef.E_REQUEST;

		try {
			mConfig.setMethod("GET");
			// Marks GET as a download so that read progress is reported; PUT and POST report write
			// progress instead.
			mConfig.setDownloading(true);
			
			ret = execute();
		}catch(Exception e) {
			Log.e(TAG, "Exception to get() ");
		}

		return ret;
	}

	/**
	 * @fn			put()
	 * @brief		HTTP 접속에 대한 Put 메소드 처리
	 * @return		응답 코드 값
	 */
	public int put() {
		int ret = HttpDef.E_REQUEST;

		try{
			mConfig.setMethod("PUT");
			mConfig.setDownloading(false);
			
			ret = execute();
		}catch(Exception e) {
			Log.e(TAG, "Exception to put() ");
		}

		return ret;
	}

	/**
	 * @fn			post()
	 * @brief		HTTP 접속에 대한 Post 메소드 처리
	 * @return		응답 코드 값
	 */
	public int post() {
		int ret = HttpDef.E_REQUEST;

		try {
			mConfig.setMethod("POST");
			mConfig.setDownloading(false);
			
			ret = execute();
		}catch(Exception e) {
			Log.e(TAG, "Exception to post() ");
		}

		return ret;
	}
}
