/*
 * Sends each of the app's server requests as a JSON POST and hands the parsed reply back through
 * one callback type. The requests cover login, logout, the auth check, personal page data,
 * notices, call lookup, client business records, favorites, memos, sync and reset, and shared
 * lookup lists. Every request method follows the same path: build a request object, create a fresh
 * HttpBuilder bound to the shared static context, post it to a fixed server path with an anonymous
 * HttpConnListener, and return the sequence number that post gives back. When the reply arrives,
 * the handler checks the response code and HTTP status, converts the body with JsonUtils into the
 * reply class tied to that path, and calls Listener.onComplete, or calls it with a null result
 * when any check or conversion fails. The only shared state is the static context and the lazily
 * created instance.
 */
package com.branoto.business.http;

import android.content.Context;

import com.branoto.business.http.json.JsonBizAuthReq;
import com.branoto.business.http.json.JsonBizAuthRes;
import com.branoto.business.http.json.JsonBizCompanyAddReq;
import com.branoto.business.http.json.JsonBizCompanyAddRes;
import com.branoto.business.http.json.JsonBizCompanyInfoReq;
import com.branoto.business.http.json.JsonBizCompanyInfoRes;
import com.branoto.business.http.json.JsonBizListReq;
import com.branoto.business.http.json.JsonBizListRes;
import com.branoto.business.http.json.JsonBizLoginReq;
import com.branoto.business.http.json.JsonBizLoginRes;
import com.branoto.business.http.json.JsonBizLogoutReq;
import com.branoto.business.http.json.JsonBizSimpleListRes;
import com.branoto.business.http.json.JsonCallInfoReq;
import com.branoto.business.http.json.JsonCallInfoRes;
import com.branoto.business.http.json.JsonCliBizInfo;
import com.branoto.business.http.json.JsonCliBizListReq;
import com.branoto.business.http.json.JsonCliBizListRes;
import com.branoto.business.http.json.JsonCommRes;
import com.branoto.business.http.json.JsonDeptSimpleListRes;
import com.branoto.business.http.json.JsonFaveriteListReq;
import com.branoto.business.http.json.JsonFavoriteAddRes;
import com.branoto.business.http.json.JsonFavoriteListRes;
import com.branoto.business.http.json.JsonFavoriteReqInfo;
import com.branoto.business.http.json.JsonMemoAddReq;
import com.branoto.business.http.json.JsonMemoClearReq;
import com.branoto.business.http.json.JsonMemoDelReq;
import com.branoto.business.http.json.JsonMemoEditReq;
import com.branoto.business.http.json.JsonMemoListReq;
import com.branoto.business.http.json.JsonMemoListRes;
import com.branoto.business.http.json.JsonMemoRes;
import com.branoto.business.http.json.JsonMemoSyncReq;
import com.branoto.business.http.json.JsonMyPageListReq;
import com.branoto.business.http.json.JsonMyPageListRes;
import com.branoto.business.http.json.JsonNoticeDetail;
import com.branoto.business.http.json.JsonNoticeDetailReq;
import com.branoto.business.http.json.JsonNoticeListReq;
import com.branoto.business.http.json.JsonNoticeListRes;
import com.branoto.business.http.json.JsonPersConClearReq;
import com.branoto.business.http.json.JsonPersConSyncReq;
import com.branoto.business.http.json.JsonUtils;
import com.branoto.business.http.json.JsonUtpListReq;
import com.branoto.business.http.json.JsonUtpListRes;
import com.branoto.business.utils.DeviceInfo;
import com.branoto.business.utils.Log;

import java.util.Arrays;

/**
 * Every request method reads only the static context and keeps no other per-request state, so the
 * methods behave the same on the singleton as on any other instance. Overlapping requests are told
 * apart only by the sequence number each method returns.
 */
public class HttpManager {

	/**
	 * Log tag used for every request and response line written here, taken from the simple class
	 * name.
	 */
	public final static String TAG = HttpManager.class.getSimpleName();

	/**
	 * Static, so the context from the most recent constructor call is the one every instance uses
	 * to build HttpBuilder objects and to read the app version.
	 */
	private static Context mContext = null;
	/**
	 * Set on the first getInstance call. The public constructor can still create more instances;
	 * these replace mContext but not this reference.
	 */
	private static HttpManager instance = null;

	/**
	 * Returns the shared instance and creates it on the first call. The context argument is only
	 * stored on that first call, so later calls that pass another context keep using the one
	 * already held.
	 */
	public static HttpManager getInstance(Context context) {

		// Locking on the class object makes the null check and the creation one step, so two
		// threads calling at once cannot both construct an instance.
		synchronized (HttpManager.class) {

			if (instance == null) {
				instance = new HttpManager(context);

			}
		}
		// Nothing in this class resets the reference, so every call after the first returns the
		// same object.
		return instance;
	}

	/**
	 * Public, and it overwrites the static mContext on each call. Constructing an instance
	 * directly therefore also changes the context the singleton uses for its later requests.
	 */
	public HttpManager(Context context) {
		mContext = context;
	}

	// login api
	public int bizLogin(String loginId, String passwd, String checkFirst,
			final Listener listener) {

		// Only the login id and the checkFirst flag are written to the log; the password goes into
		// the request body but not into the message.
		Log.d(TAG, "##>> bizLogin() Req. id: " + loginId
				+ ", checkFirst: " + checkFirst);

		// A new builder is made for every request, so no request shares builder state with
		// another; only the static context is common to all.
		HttpBuilder builder = new HttpBuilder(mContext);
		// The app version read through DeviceInfo goes along with the credentials, as it does for
		// bizAuth below.
		JsonBizLoginReq login = new JsonBizLoginReq(loginId, passwd,
				checkFirst, DeviceInfo.getAppVersion(mContext));

		// post returns a sequence number straight away. The reply comes later through onResponse,
		// which receives the same number so the caller can match replies to requests.
		int httpSequence = builder.post("/lgn/reqLogin.data", login,
				new HttpConnListener() {
					// Runs once the request finishes. Its httpSequence parameter shadows the outer
					// local of the same name and is the value passed on to the listener.
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						// Logs the sequence, code and reason for every reply before any check, so
						// failed calls still leave a trace in the log.
						Log.d(TAG, "<<## bizLogin() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							// A result is parsed only when all three hold: the response code
							// reports success, the HTTP status is 200, and a listener was given.
							// For example, a reply with a success code but HTTP status 500 fails
							// isHTTP_200 and falls through to onComplete(seq, code, reason, null)
							// below.
							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// JsonToObj turns the body text into JsonBizLoginRes. The listener
								// receives it typed as Object and must cast it to that class.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonBizLoginRes.class));

								// Returning here keeps the null-result callback below from also
								// running after a parsed result was delivered.
								return;
							}
						} catch (Exception e) {
							// Conversion errors from JsonToObj end up here. Only a fixed message
							// is logged, without the exception, and control falls through to the
							// null-result callback.
							Log.e(TAG, "Exception to bizLogin()");
						}

						// Failure path. The listener still learns of the request, with the
						// response code and reason but a null result, so callers should read null
						// as failure and use resultCode and httpReason to tell why.
						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					// Progress updates are ignored; none of the request methods in this class
					// react to them.
					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		// The caller keeps this number to recognise which onComplete call belongs to this request.
		return httpSequence;
	}

	// logOut api
	public int bizLogOut(String usrId, final Listener listener) {

		// Sends only the user id wrapped in the logout request object.
		Log.d(TAG, "##>> bizLogOut() Req. usrId: " + usrId);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonBizLogoutReq logout = new JsonBizLogoutReq(usrId);

		// Posts to the logout path; the reply handling repeats the success check, conversion and
		// null fallback shown in bizLogin.
		int httpSequence = builder.post("/lgn/reqLogout.data", logout,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## bizLogOut() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// JsonCommRes is the generic reply type, also used here by the
								// client business add, edit and delete calls, the favorite delete,
								// memo edit and delete, and both reset calls.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to bizLogOut()");
						}

						// Passing a null listener still sends the request; the reply is then only
						// logged and nothing is called back.
						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// biz Authentication api
	public int bizAuth(String authId, final Listener listener) {

		// Checks an auth id with the server. Like bizLogin, the request carries the app version,
		// so both calls send the same DeviceInfo value.
		Log.d(TAG, "##>> bizAuth() Req. id: " + authId);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonBizAuthReq authreq = new JsonBizAuthReq(authId,
				DeviceInfo.getAppVersion(mContext));

		// Posts to the auth-check path and, on success, delivers JsonBizAuthRes.
		int httpSequence = builder.post("/lgn/reqAuthCheck.data", authreq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## bizAuth() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonBizAuthRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to bizAuth()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// 내정보 api
	// mypage request
	public int myPageInfoReq(String usr_id, final Listener listener) {

		// Fetches the user's page data; the request object carries only the user id.
		Log.d(TAG, "##>> myPageInfoReq() Req. usr_id: " + usr_id);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonMyPageListReq userId = new JsonMyPageListReq(usr_id);

		int httpSequence = builder.post("/myPage/reqMyPageList.data", userId,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## myPageInfoReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// On success the listener gets a JsonMyPageListRes; on any failure
								// it gets null with the code and reason.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonMyPageListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to myPageInfoReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// noti list
		public int getNoticeList(int start_num, int end_num, final Listener listener) {

			// Requests one page of notices. start_num and end_num go into JsonNoticeListReq
			// unchanged, with no range check, so what an empty or reversed range returns is
			// decided by the server.
			Log.d(TAG, "##>> getNoticeList() Req. start_num : " + start_num + " , end_num : " + end_num);

			HttpBuilder builder = new HttpBuilder(mContext);
			JsonNoticeListReq noticList = new JsonNoticeListReq(start_num, end_num);

			int httpSequence = builder.post("/noti/reqNoticeList.data", noticList,
					new HttpConnListener() {
						@Override
						public void onResponse(int httpSequence, int httpReason,
								HttpConnRes httpResponse) {

							Log.d(TAG, "<<## getNoticeView() Res. httpSequence: "
									+ httpSequence + ", resultCode: "
									+ httpResponse.getCode() + ", httpReason: "
									+ httpReason);

							try {

								if (httpResponse.isEOK()
										&& httpResponse.isHTTP_200() && listener != null) {

									// The list reply class here is not the same class as the
									// single-notice reply used by getNoticeView.
									listener.onComplete(
											httpSequence,
											httpResponse.getCode(),
											httpReason,
											JsonUtils.JsonToObj(
													httpResponse.getContents(),
													JsonNoticeListRes.class));

									return;
								}
							} catch (Exception e) {
								Log.e(TAG, "Exception to myPageInfoReq()");
							}

							if (listener != null)
								listener.onComplete(httpSequence,
										httpResponse.getCode(), httpReason, null);

						}

						@Override
						public void onProgress(int httpSequence, int current,
								int total) {

						}
					});

			return httpSequence;
		}

	// noti view
	public int getNoticeView(String notice_id, final Listener listener) {

		// Fetches a single notice by its id and, on success, delivers it as JsonNoticeDetail.
		Log.d(TAG, "##>> getNoticeView() Req. usr_id: " + notice_id);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonNoticeDetailReq noticeId = new JsonNoticeDetailReq(notice_id);

		int httpSequence = builder.post("/noti/reqNoticeView.data", noticeId,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## getNoticeView() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// The whole reply body maps straight onto the detail class, so the
								// listener receives the notice object itself and not a list
								// wrapper.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonNoticeDetail.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to myPageInfoReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// 연락처 api
	// calling info
	public int callInfoReq(String ownId, String phone_num,
			final Listener listener) {

		// Looks up a phone number for the given owner id; both values are written to the debug
		// log.
		Log.d(TAG, "##>> callInfoReq() Req. ownId : " + ownId + ", number: "
				+ phone_num);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonCallInfoReq callInfo = new JsonCallInfoReq(ownId, phone_num);

		int httpSequence = builder.post("/call/reqCallInfoView.data", callInfo,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## callInfoReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// Converted to JsonCallInfoRes only when the response code and the
								// HTTP status both report success.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCallInfoRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to callInfoReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// biz list add
	public int cliBizListAddReq(final JsonCliBizInfo cliBizInfo,
			final Listener listener) {

		// The caller builds the JsonCliBizInfo and it is posted unchanged. Add, edit and delete
		// all send this same type and differ only in the server path.
		Log.d(TAG, "##>> cliBizListAddReq() Req.");

		HttpBuilder builder = new HttpBuilder(mContext);

		// Registration path; the reply is converted to JsonCommRes, the same type the edit and
		// delete calls return.
		int httpSequence = builder.post("/cliBiz/reqCliBizRegist.data",
				cliBizInfo, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG,
								"<<## cliBizListAddReq() Res. httpSequence: "
										+ httpSequence + ", resultCode: "
										+ httpResponse.getCode()
										+ ", httpReason: " + httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to cliBizListAddReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// biz list edit
	public int cliBizListEditReq(final JsonCliBizInfo cliBizInfo,
			final Listener listener) {

		Log.d(TAG, "##>> cliBizListEditReq() Req.");

		HttpBuilder builder = new HttpBuilder(mContext);

		// Same body type as the add call, posted to the edit path.
		int httpSequence = builder.post("/cliBiz/reqCliBizEdit.data",
				cliBizInfo, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG,
								"<<## cliBizListEditReq() Res. httpSequence: "
										+ httpSequence + ", resultCode: "
										+ httpResponse.getCode()
										+ ", httpReason: " + httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to cliBizListEditReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// biz list delete
	public int cliBizListDelReq(final JsonCliBizInfo cliBizInfo,
			final Listener listener) {

		Log.d(TAG, "##>> cliBizListDelReq() Req.");

		HttpBuilder builder = new HttpBuilder(mContext);

		// Same body type again, posted to the delete path.
		int httpSequence = builder.post("/cliBiz/reqCliBizDelete.data",
				cliBizInfo, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG,
								"<<## cliBizListDelReq() Res. httpSequence: "
										+ httpSequence + ", resultCode: "
										+ httpResponse.getCode()
										+ ", httpReason: " + httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to cliBizListDelReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// biz list request
	public int cliBizListReq(String dept_cd, String keyword, String usrId,
			int start_idx, int end_idx, final Listener listener) {

		// Only a fixed marker is logged; the department code, keyword, user id and index range are
		// not.
		Log.d(TAG, "##>> cliBizListReq() Req.");

		HttpBuilder builder = new HttpBuilder(mContext);
		// Puts the filters and the start and end indexes into one request object; the indexes are
		// passed through without checks.
		JsonCliBizListReq listReq = new JsonCliBizListReq(dept_cd, keyword,
				usrId, start_idx, end_idx);

		int httpSequence = builder.post("/cliBiz/reqCliBizList.data", listReq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## cliBizListReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// On success the listener gets a JsonCliBizListRes built from the
								// whole body.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCliBizListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to cliBizListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// 즐겨찾기 api
	// favorite add api
	public int favoriteAddReq(String[] addUid, String own_id,
			final Listener listener) {

		// Arrays.toString prints every id in the log and prints "null" for a null array, so the
		// log line itself does not throw when no array is given.
		Log.d(TAG, "##>> favoriteAddReq() Req. addUid: "
				+ Arrays.toString(addUid) + ", own_id: " + own_id);

		HttpBuilder builder = new HttpBuilder(mContext);
		// The same request type carries both additions and deletions; only the server path tells
		// them apart.
		JsonFavoriteReqInfo addlist = new JsonFavoriteReqInfo(addUid, own_id);

		int httpSequence = builder.post("/persConn/reqPersConnRegist.data",
				addlist, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## favoriteAddReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// The add reply has its own class, JsonFavoriteAddRes, while the
								// delete reply is the common JsonCommRes.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonFavoriteAddRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to favoriteAddReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// favorite delete api
	public int favoriteDelReq(String[] delUid, String own_id,
			final Listener listener) {

		// Mirrors favoriteAddReq, sending the ids to remove together with the owner id.
		Log.d(TAG, "##>> favoriteDelReq() Req. delUid: "
				+ Arrays.toString(delUid) + ", own_id: " + own_id);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonFavoriteReqInfo dellist = new JsonFavoriteReqInfo(delUid, own_id);

		// Delete path; converted to JsonCommRes on success.
		int httpSequence = builder.post("/persConn/reqPersConnDelete.data",
				dellist, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## favoriteDelReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to favoriteDelReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// favorite list api
	public int favoriteListReq(String own_id, String srh_key, int startIdx,
			int endIdx, final Listener listener) {

		// All four inputs are logged before sending.
		Log.d(TAG, "##>> favoriteListReq() Req. own_id: " + own_id
				+ ", srh_key: " + srh_key + ", startIdx: " + startIdx
				+ ", endIdx: " + endIdx);

		HttpBuilder builder = new HttpBuilder(mContext);
		// The start and end indexes go into the request unchanged. The reply class
		// JsonFavoriteListRes is the same one persConSyncReq returns, so one handler can process
		// both.
		JsonFaveriteListReq fav_list = new JsonFaveriteListReq(own_id, srh_key,
				startIdx, endIdx);

		int httpSequence = builder.post("/persConn/reqPersConnList.data",
				fav_list, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG,
								"<<## favoriteListReq() Res. httpSequence: "
										+ httpSequence + ", resultCode: "
										+ httpResponse.getCode()
										+ ", httpReason: " + httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonFavoriteListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to favoriteListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// 메모 api
	public int memoAddReq(JsonMemoAddReq memoInfo, final Listener listener) {

		// memoInfo.toString() is the first call in the method, so a null memoInfo throws
		// NullPointerException here in the caller's code before any request is built.
		Log.d(TAG, "##>> memoAddReq() Req. memoInfo: " + memoInfo.toString());

		HttpBuilder builder = new HttpBuilder(mContext);

		// The caller-built memo request is posted as is. The reply is converted to JsonMemoRes,
		// unlike memo edit and delete, which return the common type.
		int httpSequence = builder.post("/memo/reqMemoRegist.data", memoInfo,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## memoAddReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(httpSequence,
										httpResponse.getCode(), httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonMemoRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to memoAddReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// memo edit api
	public int memoEditReq(String memo, String usrId, String memoId,
			final Listener listener) {

		// The full memo text is written to the debug log together with the user and memo ids.
		Log.d(TAG, "##>> memoEditReq() Req. memo: " + memo + ", usrId: "
				+ usrId + ", memoId: " + memoId);

		HttpBuilder builder = new HttpBuilder(mContext);
		// Builds the edit request from the new text and the two ids; the reply is JsonCommRes.
		JsonMemoEditReq edit = new JsonMemoEditReq(memo, usrId, memoId);

		int httpSequence = builder.post("/memo/reqMemoEdit.data", edit,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## memoEditReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to memoEditReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// memo delete api
	public int memoDelReq(String usrId, String memoId, final Listener listener) {

		Log.d(TAG, "##>> memoDelReq() Req. usrId: " + usrId + ", memoId: "
				+ memoId);

		HttpBuilder builder = new HttpBuilder(mContext);
		// Only the user id and memo id go into the delete request; the reply is the common type.
		JsonMemoDelReq del = new JsonMemoDelReq(usrId, memoId);

		int httpSequence = builder.post("/memo/reqMemoDelete.data", del,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## memoDelReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to memoDelReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// memo list api
	public int memoListReq(String usrId, int start_num, int end_num,
			final Listener listener) {

		// Only the user id is logged; start_num and end_num go into the request to select a page
		// of memos.
		Log.d(TAG, "##>> memoListReq() Req. usrId: " + usrId);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonMemoListReq listreq = new JsonMemoListReq(usrId, start_num, end_num);

		int httpSequence = builder.post("/memo/reqMemoList.data", listreq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## memoListReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// Converted to JsonMemoListRes, the same class memoSyncReq
								// returns.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonMemoListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to memoListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// persconsync api
	public int persConSyncReq(String usrId, final Listener listener) {

		// Posts the user id to the favorites sync path under the sync area.
		Log.d(TAG, "##>> persConSyncReq() Req. usrId: " + usrId);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonPersConSyncReq syncreq = new JsonPersConSyncReq(usrId);

		int httpSequence = builder.post("/sync/reqPersConnSync.data", syncreq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## persConSyncReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// Converted to JsonFavoriteListRes, so the listener can handle
								// this reply with the same code it uses for favoriteListReq.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonFavoriteListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to persConSyncReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// memo sync api
	public int memoSyncReq(String usrId, final Listener listener) {

		// Memo counterpart of persConSyncReq: same single user id, posted to the memo sync path.
		Log.d(TAG, "##>> memoSyncReq() Req. usrId: " + usrId);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonMemoSyncReq syncreq = new JsonMemoSyncReq(usrId);

		int httpSequence = builder.post("/sync/reqMemoSync.data", syncreq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## memoSyncReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// Reuses JsonMemoListRes, the memo list reply class.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonMemoListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to memoListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// persconsync clear api
	public int persConClearReq(String usrId, final Listener listener) {

		// Posts the user id to the favorites reset path under the sync area; the reply is the
		// common type.
		Log.d(TAG, "##>> persConClearReq() Req. usrId: " + usrId);

		HttpBuilder builder = new HttpBuilder(mContext);
		// The local name syncreq recurs in the sync and reset methods, but each method holds a
		// different request class in it.
		JsonPersConClearReq syncreq = new JsonPersConClearReq(usrId);

		int httpSequence = builder.post("/sync/reqPersConnReset.data", syncreq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## persConClearReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to persConClearReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// memo sync clear api
	public int memoClearReq(String usrId, final Listener listener) {

		Log.d(TAG, "##>> memoClearReq() Req. usrId: " + usrId);

		HttpBuilder builder = new HttpBuilder(mContext);
		// The memo reset request is built from the user id alone.
		JsonMemoClearReq syncreq = new JsonMemoClearReq(usrId);

		// Memo reset path, parallel to the favorites reset path used by persConClearReq.
		int httpSequence = builder.post("/sync/reqMemoReset.data", syncreq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## memoClearReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonCommRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to memoClearReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// 공통 api
	// utopia list api
	public int utopiaListReq(String usrId, String keyword,
			final Listener listener) {

		// Sends a user id and keyword to the shared lookup path; both are logged.
		Log.d(TAG, "##>> utopiaListReq() Req. usrId: " + usrId + ", keyword: "
				+ keyword);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonUtpListReq listReq = new JsonUtpListReq(usrId, keyword);

		int httpSequence = builder.post("/cmn/reqUtpList.data", listReq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## utopiaListReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// On success the listener receives JsonUtpListRes.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonUtpListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to utopiaListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// biz list api
	public int bizListReq(final Listener listener) {

		// Overload with no arguments; it posts to the same path as the indexed bizListReq below
		// and expects the same reply class.
		Log.d(TAG, "##>> bizListReq() Req.");

		HttpBuilder builder = new HttpBuilder(mContext);

		// No request object is supplied, so no paging range or search key is sent with this
		// request, unlike the indexed overload.
		int httpSequence = builder.post("/cmn/reqBizList.data", null,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## bizListReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonBizListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to bizListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}
	
	// biz simplelist api
		public int bizSimpleListReq(int start_idx, int end_idx, String srh_key, final Listener listener) {
	
			// Takes the same start, end and key inputs as the indexed bizListReq and builds the
			// same JsonBizListReq, but posts to the simple-list path and returns a different reply
			// class.
			Log.d(TAG, "##>> bizSimpleListReq() Req. start_idx: " + start_idx + ", end_idx: " + end_idx + ", srh_key: "
					+ srh_key );
	
			HttpBuilder builder = new HttpBuilder(mContext);
			JsonBizListReq bizlistReq = new JsonBizListReq(start_idx, end_idx, srh_key);
	
			int httpSequence = builder.post("/cmn/reqBizSimpleList.data", bizlistReq, new HttpConnListener() {
				@Override
				public void onResponse(int httpSequence, int httpReason, HttpConnRes httpResponse) {
	
					Log.d(TAG, "<<## bizSimpleListReq() Res. httpSequence: " + httpSequence + ", resultCode: "
							+ httpResponse.getCode() + ", httpReason: " + httpReason);
	
					try {
	
						// Same three-part check as every other reply handler here: success code,
						// HTTP 200, and a listener present.
						if (httpResponse.isEOK() && httpResponse.isHTTP_200() && listener != null) {
	
							// On success the listener receives JsonBizSimpleListRes, not
							// JsonBizListRes, even though the request matched the indexed list
							// call.
							listener.onComplete(httpSequence, httpResponse.getCode(), httpReason,
									JsonUtils.JsonToObj(httpResponse.getContents(), JsonBizSimpleListRes.class));
	
							return;
						}
					} catch (Exception e) {
						Log.e(TAG, "Exception to bizSimpleListReq()");
					}
	
					if (listener != null)
						listener.onComplete(httpSequence, httpResponse.getCode(), httpReason, null);
	
				}
	
				@Override
				public void onProgress(int httpSequence, int current, int total) {
	
				}
			});
	
			return httpSequence;
		}

	// biz list with index api
	public int bizListReq(int start_idx, int end_idx, String srh_key,
			final Listener listener) {

		// Indexed overload; for example, start_idx 1, end_idx 20 and a key go into JsonBizListReq
		// as given and are posted to the full-list path.
		Log.d(TAG, "##>> bizListReq() Req. start_idx: " + start_idx
				+ ", end_idx: " + end_idx + ", srh_key: " + srh_key);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonBizListReq bizlistReq = new JsonBizListReq(start_idx, end_idx,
				srh_key);

		// Same path as the no-argument overload, so both deliver JsonBizListRes and the listener
		// cannot tell from the result type which overload sent the request.
		int httpSequence = builder.post("/cmn/reqBizList.data", bizlistReq,
				new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## bizListReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonBizListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to bizListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// biz company info api
	public int bizCompanyInfoReq(String bz_code, final Listener listener) {

		// Fetches one company record by bz_code.
		Log.d(TAG, "##>> bizCompanyInfoReq() Req. bz_code: " + bz_code);

		HttpBuilder builder = new HttpBuilder(mContext);
		JsonBizCompanyInfoReq bizCompanyInfoReq = new JsonBizCompanyInfoReq(
				bz_code);

		// Posts to the view path in the shared area; on success the listener gets
		// JsonBizCompanyInfoRes.
		int httpSequence = builder.post("/cmn/reqBizView.data",
				bizCompanyInfoReq, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG,
								"<<## bizCompanyInfoReq() Res. httpSequence: "
										+ httpSequence + ", resultCode: "
										+ httpResponse.getCode()
										+ ", httpReason: " + httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonBizCompanyInfoRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to bizListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}

	// 부서 simpleList api

	public int superDeptListReq(final Listener listener) {

		// Takes no input and, like the no-argument bizListReq, posts without a request object.
		Log.d(TAG, "##>> superDeptListReq() ");

		HttpBuilder builder = new HttpBuilder(mContext);

		int httpSequence = builder.post("/cmn/reqSuperDeptSimpleList.data",
				null, new HttpConnListener() {
					@Override
					public void onResponse(int httpSequence, int httpReason,
							HttpConnRes httpResponse) {

						Log.d(TAG, "<<## superDeptListReq() Res. httpSequence: "
								+ httpSequence + ", resultCode: "
								+ httpResponse.getCode() + ", httpReason: "
								+ httpReason);

						try {

							if (httpResponse.isEOK()
									&& httpResponse.isHTTP_200() && listener != null) {

								// Converted to JsonDeptSimpleListRes on success.
								listener.onComplete(
										httpSequence,
										httpResponse.getCode(),
										httpReason,
										JsonUtils.JsonToObj(
												httpResponse.getContents(),
												JsonDeptSimpleListRes.class));

								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception to superDeptListReq()");
						}

						if (listener != null)
							listener.onComplete(httpSequence,
									httpResponse.getCode(), httpReason, null);

					}

					@Override
					public void onProgress(int httpSequence, int current,
							int total) {

					}
				});

		return httpSequence;
	}
	
	// biz company add api
		public int bizCompanyAddReq(final JsonBizCompanyAddReq mBizInfo, final Listener listener) {
	
			// The caller-built JsonBizCompanyAddReq is posted unchanged to the registration path
			// in the shared area.
			Log.d(TAG, "##>> bizCompanyAddReq() Req.");
	
			HttpBuilder builder = new HttpBuilder(mContext);
	
			int httpSequence = builder.post("/cmn/reqBizRegist.data", mBizInfo, new HttpConnListener() {
				@Override
				public void onResponse(int httpSequence, int httpReason, HttpConnRes httpResponse) {
	
					Log.d(TAG, "<<## bizCompanyAddReq() Res. httpSequence: " + httpSequence + ", resultCode: "
							+ httpResponse.getCode() + ", httpReason: " + httpReason);
	
					try {
	
						if (httpResponse.isEOK() && httpResponse.isHTTP_200() && listener != null) {
	
							// The reply has its own class, JsonBizCompanyAddRes, not the common
							// type.
							listener.onComplete(httpSequence, httpResponse.getCode(), httpReason,
									JsonUtils.JsonToObj(httpResponse.getContents(), JsonBizCompanyAddRes.class));
	
							return;
						}
					} catch (Exception e) {
						Log.e(TAG, "Exception to bizCompanyAddReq()");
					}
	
					if (listener != null)
						listener.onComplete(httpSequence, httpResponse.getCode(), httpReason, null);
	
				}
	
				@Override
				public void onProgress(int httpSequence, int current, int total) {
	
				}
			});
	
			return httpSequence;
		}

	/**
	 * The single callback type for every request in this class. Each method calls it from its
	 * reply handler with a result that is either null or an instance of the reply class that
	 * method names, so the receiver must know which method it called in order to cast.
	 */
	public interface Listener {
		/**
		 * httpSequence equals the number the request method returned. resultCode is the response's
		 * code and httpReason is passed through from onResponse unchanged; both arrive even when
		 * result is null.
		 */
		public void onComplete(int httpSequence, int resultCode, int httpReason,
				Object result);
	}

}
