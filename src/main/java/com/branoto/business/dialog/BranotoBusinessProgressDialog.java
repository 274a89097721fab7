package com.branoto.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoto.business.R;

/**
 * Layout and message are set in the constructor through setInit, so setMsg works before show().
 */
public class BranotoBusinessProgressDialog extends Dialog {
	private Context mContext = null;
	private TextView mMsgView = null;
	private String mMsg = null;

	public BranotoBusinessProgressDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		// An empty message leaves the text view GONE, which shows the progress indicator alone.
		mMsg = "";
		setInit();
	}

	public BranotoBusinessProgressDialog(Context context, int msg) {
		// Dialog 배경을 투명 처리 해준다.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		// msg must be a string resource id, or getString throws.
		mMsg = context.getResources().getString(msg);
		setInit();
	}

	public BranotoBusinessProgressDialog(Context context, String msg) {
		// Dialog 배경을 투명 처리 해준다.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mMsg = msg;
		setInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Dialog 를 기반으로 한 기본 UI Set Up
	 */
	public void setInit() {
		// Window Properties Set Up
		WindowManager.LayoutParams branotoWindow = new WindowManager.LayoutParams();
		// Dialog 밖의 영역에 뿌옇게 보이게 한다.
		branotoWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// 옅어지는 정도
		branotoWindow.dimAmount = (float) 0.8;
		// 설정적용
		this.getWindow().setAttributes(branotoWindow);

		// branoto_progress_dialog.xml 을 띄운다.
		this.setContentView(R.layout.branoto_progress_dialog);

		setLayout();
	}

	/**
	 * 설정된 Value 값들을 변수(View)로 Setting 처리
	 */
	private void setLayout() {
		mMsgView = (TextView)findViewById(R.id.branoto_dialog_progress_txt);
		// Null and "" both hide the message view.
		if(mMsg != null && !mMsg.isEmpty()) {
			mMsgView.setVisibility(View.VISIBLE);
			mMsgView.setText(mMsg);
		} else {
			mMsgView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Progress 메세지 변경
	 * @param msg : 변경될 프로그래스창의 메시지 텍스트 
	 */
	public void setMsg(String msg) {
		// Null or empty input is ignored and leaves the current message in place. It cannot be
		// used to hide the message.
		if(msg == null || msg.isEmpty()) return;
		if(mMsgView.getVisibility() == View.GONE || mMsgView.getVisibility() == View.INVISIBLE)
			mMsgView.setVisibility(View.VISIBLE);
		mMsgView.setText(msg);
	}
	@Override
	public void show() {
		super.show();
	}
}
