/*
 * Shows the details of one directory entry that the starting intent passes as a serialized
 * JsonUtpInfo, and closes with a not-found toast if the intent or that extra is absent. onCreate
 * reads the entry into mUtpInfo, then fills the title bar, the top profile card and the detail
 * list in that order; all three read mUtpInfo, so they must run only after it is set. The top card
 * picks one number into realNumber, which its call and message buttons share, while the email and
 * business-number rows of the list open their own mail or call actions. Slide animations play on
 * entry and on finish.
 */
package com.branoto.business.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.EBusinessApp;
import com.branoto.business.R;
import com.branoto.business.http.json.JsonUtpInfo;
import com.branoto.business.utils.EToast;
import com.branoto.business.utils.Log;
import com.branoto.business.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * UTOPIA 프로필 정보 화면
 *
 */
public class BranotoContactProfile extends Activity {

	public static String TAG = BranotoContactProfile.class.getSimpleName();

	/**
	 * Intent extra key under which the caller must put a serializable JsonUtpInfo; onCreate casts
	 * the extra to that type.
	 */
	public static String EXTRA_UTOPIA_DETAIL = "extra_utopia_detail";

	private Context mContext = null;

	/**
	 * Entry being shown; it is non-null whenever the set methods run, since onCreate calls them
	 * only after a successful read.
	 */
	private JsonUtpInfo mUtpInfo = null;

	// 상단 레이아웃
	private TextView mTitleTxt = null;

	// 프로필 정보 영역
	private ImageView mProfileImg = null;
	private ImageView mCallBtn = null;
	private ImageView mMsgBtn = null;
	private TextView mNameRankTxt = null;
	private TextView mDeptTxt = null;
	private TextView mNumberTxt = null;

	// 사용자 정보 리스트 영역
	private ImageView mEmailBtn = null;
	private ImageView mBizCallBtn = null;
	private RelativeLayout mEmailLayout = null;
	private RelativeLayout mBizNumLayout = null;
	private TextView mListCompNameTxt = null;
	private TextView mListDeptTxt = null;
	private TextView mListCompNumberTxt = null;
	private TextView mListEmailTxt = null;
	private TextView mListBizNumberTxt = null;
	private TextView mListRankTxt = null;
	private TextView mListBirthTxt = null;

	// 이미지. 네트워크 로딩.
	private ImageLoader mImageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branoto_contact_profile);
		// Entry animation; finish() plays the reverse pair so the screen slides back out.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

		mContext = this;
		mImageLoader = ImageLoader.getInstance();
		Utils.setStatusBarColorChange(this);

		Intent intent = getIntent();
		if (intent != null) {
			mUtpInfo = (JsonUtpInfo) intent.getSerializableExtra(EXTRA_UTOPIA_DETAIL);
			// A missing intent and a missing extra both lead to the same toast and finish, so no
			// view is ever filled from a null entry.
			if (mUtpInfo != null) {
				Log.d(TAG, "#-- mUtpInfo -- " + mUtpInfo.toString());

				setTopLayout();
				setTopProfile();
				setProfileList();
			} else {
				EToast.showToast(this, R.string.contact_detail_notfound_msg);
				finish();
			}
		} else {
			EToast.showToast(this, R.string.contact_detail_notfound_msg);
			finish();
		}
	}

	/**
	 * 상단 타이틀 부분 설정
	 */
	public void setTopLayout() {
		findViewById(R.id.contact_profile_title_layout).setBackgroundResource(R.drawable.bg_sub_2);
		
		mTitleTxt = (TextView) findViewById(R.id.typea_title_txt);
		mTitleTxt.setText(getApplicationContext().getResources().getString(R.string.contact_detail_title));

		// The back area just closes the screen, which also plays the exit animation from finish().
		findViewById(R.id.typea_back_btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BranotoContactProfile.this.finish();
			}
		});
	}

	/**
	 * 상단 프로필 정보 설정
	 */
	public void setTopProfile() {
		mProfileImg = (ImageView) findViewById(R.id.profile_img);
		mCallBtn = (ImageView) findViewById(R.id.profile_call_btn);
		mMsgBtn = (ImageView) findViewById(R.id.profile_msg_btn);
		mNameRankTxt = (TextView) findViewById(R.id.profile_normal_name_txt);
		mDeptTxt = (TextView) findViewById(R.id.profile_normal_dept_txt);
		mNumberTxt = (TextView) findViewById(R.id.profile_normal_number_txt);

		// 이미지 로딩 및 이미지뷰 설정.
		// - 서버에서 받아온 이미지 패스를 그대로 사용한다.
		String file_name = mUtpInfo.getUtopiaImgName();
		String file_path = mUtpInfo.getUtopiaImgPath();

		// The image URL is plain concatenation of a fixed host, the server path and the file name,
		// so the path itself must carry any separators between them.
		String img_uri = "http://profile-images.example" + file_path + file_name;
		mImageLoader.displayImage(img_uri, mProfileImg, EBusinessApp.getDefaultOption());

		String name = mUtpInfo.getUtopiaName();
		String rank = mUtpInfo.getUtopiaRank();
		String pos = mUtpInfo.getUtopiaPos();
		// Joins the parts and drops separators for missing ones: name Kim, rank Manager and pos
		// Lead give "Kim Manager / Lead"; with no rank it gives "Kim Lead"; with neither it gives
		// just "Kim".
		String nameInfo = "";
		if (!TextUtils.isEmpty(name)) {
			nameInfo += name;
		}
		if (!TextUtils.isEmpty(rank)) {
			nameInfo += " " + rank;
			if (!TextUtils.isEmpty(pos)) {
				nameInfo += " / " + pos;
			}
		} else {
			if (!TextUtils.isEmpty(pos)) {
				nameInfo += " " + pos;
			}
		}
		// If all three parts are empty, the text from the layout stays.
		if (!TextUtils.isEmpty(nameInfo)) {
			mNameRankTxt.setText(nameInfo);
		}

		String dept = mUtpInfo.getUtopiaDeptName();
		if (!TextUtils.isEmpty(dept)) {
			mDeptTxt.setText(dept);
		}

		String number = mUtpInfo.getUtopiaPhNumber();
		String bizNum = mUtpInfo.getUtopiaBizNumber();
		// The personal phone number wins and the business number is used only when it is empty,
		// e.g. an empty phone with business number 0212345678 makes realNumber 0212345678.
		if (!TextUtils.isEmpty(number)) {
			realNumber = number;
		} else if (!TextUtils.isEmpty(bizNum)) {
			realNumber = bizNum;
		}

		// Both buttons stay hidden unless one of the two numbers exists; the label shows the
		// formatted number, but the dial and SMS dialogs get the unformatted realNumber.
		if (!TextUtils.isEmpty(realNumber)) {
			mCallBtn.setVisibility(View.VISIBLE);
			mMsgBtn.setVisibility(View.VISIBLE);

			String formatNumber = Utils.formatNumber(realNumber);
			mNumberTxt.setText(formatNumber);

			// 전화/메세지 버튼 클릭 설정.
			mCallBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.showCallDialog(mContext, realNumber);
				}
			});

			mMsgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.showSMSDialog(mContext, realNumber);
				}
			});
		} else {
			// 전화번호가 없을 경우에는 전화/메세지 버튼을 숨김.
			mCallBtn.setVisibility(View.GONE);
			mMsgBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Number chosen for the top card and read later by its click listeners; field initializers run
	 * at construction, so it is already empty when setTopProfile runs.
	 */
	String realNumber = "";

	/**
	 * 사용자 정보 리스트 설정
	 */
	public void setProfileList() {
		// 사용자 정보 리스트 설정.
		mListCompNameTxt = (TextView) findViewById(R.id.contact_profile_compay_txt_body);
		mListDeptTxt = (TextView) findViewById(R.id.contact_profile_dept_txt_body);
		mListCompNumberTxt = (TextView) findViewById(R.id.contact_profile_comp_number_txt_body);
		mListEmailTxt = (TextView) findViewById(R.id.contact_profile_email_txt_body);
		mListBizNumberTxt = (TextView) findViewById(R.id.contact_profile_biz_number_txt_body);
		mListRankTxt = (TextView) findViewById(R.id.contact_profile_rank_txt_body);
		mListBirthTxt = (TextView) findViewById(R.id.contact_profile_birth_txt_body);
		mEmailBtn = (ImageView) findViewById(R.id.contact_profile_email_btn);
		mBizCallBtn = (ImageView) findViewById(R.id.contact_profile_biz_num_btn);
		mEmailLayout = (RelativeLayout) findViewById(R.id.contact_profile_email_layout);
		mBizNumLayout = (RelativeLayout) findViewById(R.id.contact_profile_biz_number_layout);

		// Placeholder put in every list row whose value is missing, so no row keeps the text from
		// the layout.
		String unknownInfo = getResources().getString(R.string.common_notfound_msg);

		String bizName = mUtpInfo.getUtopiaBizName();
		if (!TextUtils.isEmpty(bizName)) {
			mListCompNameTxt.setText(bizName);
		} else {
			mListCompNameTxt.setText(unknownInfo);
		}

		String dept = mUtpInfo.getUtopiaDeptName();
		if (!TextUtils.isEmpty(dept)) {
			mListDeptTxt.setText(dept);
		} else {
			mListDeptTxt.setText(unknownInfo);
		}

		String workId = mUtpInfo.getUtopiaWorkId();
		if (!TextUtils.isEmpty(workId)) {
			mListCompNumberTxt.setText(workId);
		} else {
			mListCompNumberTxt.setText(unknownInfo);
		}

		// With an email the row becomes clickable and opens a mailto URI with ACTION_SENDTO;
		// without one the row is made unclickable and its icon hidden.
		String email = mUtpInfo.getUtopiaMail();
		if (!TextUtils.isEmpty(email)) {
			mEmailBtn.setVisibility(View.VISIBLE);
			mListEmailTxt.setText(email);

			// 이메일 설정시에 바로 메일 화면으로 연결.
			mEmailLayout.setClickable(true);
			mEmailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Uri uri = Uri.parse("mailto:" + email);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(it);
				}
			});

		} else {
			mListEmailTxt.setText(unknownInfo);
			mEmailLayout.setClickable(false);
			mEmailBtn.setVisibility(View.GONE);
		}

		String bizNum = mUtpInfo.getUtopiaBizNumber();
		// The row shows the formatted business number, but the call dialog receives the raw
		// bizNum.
		if (!TextUtils.isEmpty(bizNum)) {
			final String formatNumber = Utils.formatNumber(bizNum);
			mBizCallBtn.setVisibility(View.VISIBLE);
			mListBizNumberTxt.setText(formatNumber);

			// 전화번호 연결
			mBizNumLayout.setClickable(true);
			mBizNumLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Utils.showCallDialog(mContext, bizNum);
				}
			});

		} else {
			mListBizNumberTxt.setText(unknownInfo);
			mBizNumLayout.setClickable(false);
			mBizCallBtn.setVisibility(View.GONE);
		}

		String rank = mUtpInfo.getUtopiaRank();
		String pos = mUtpInfo.getUtopiaPos();
		String dispInfo = "";
		// Same joining as the top card but without the name: rank Manager and pos Lead give
		// "Manager / Lead", only pos Lead gives "Lead", and neither falls back to the placeholder.
		if (!TextUtils.isEmpty(rank)) {
			dispInfo += rank;
			if (!TextUtils.isEmpty(pos)) {
				dispInfo += " / " + pos;
			}
		} else {
			if (!TextUtils.isEmpty(pos)) {
				dispInfo += pos;
			}
		}
		if (!TextUtils.isEmpty(dispInfo)) {
			mListRankTxt.setText(dispInfo);
		} else {
			mListRankTxt.setText(unknownInfo);
		}

		String birthday = mUtpInfo.getUtopiaBirth();
		if (!TextUtils.isEmpty(birthday)) {
			mListBirthTxt.setText(birthday);
		} else {
			mListBirthTxt.setText(unknownInfo);
		}
	}

	@Override
	public void finish() {
		// The exit animation is set after super.finish() so it replaces the default transition of
		// the closing activity.
		super.finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}

}
