package com.branoto.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoto.business.R;

/**
 * Dialog with two add buttons and one close button. Views are bound in the constructor, so the
 * listener setters can be called before show().
 */
public class PersConAddDialog extends Dialog {
	private String TAG = PersConAddDialog.class.getSimpleName();
	
	private View.OnClickListener mAddBizListen = null;
	private View.OnClickListener mAddContactListen = null;

	private TextView mAddBizBtn = null;
	private TextView mAddContactBtn = null;
	private TextView mCloseBtn = null;
	
	public PersConAddDialog(Context context) {
		// Dialog 배경을 투명 처리 해준다.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// This constructor leaves both add listeners null, so both add buttons are unclickable
		// until their setters are called.
		setInit();
	}

	public PersConAddDialog(Context context, View.OnClickListener biz_listen, View.OnClickListener contact_listen) {
		// Dialog 배경을 투명 처리 해준다.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mAddBizListen = biz_listen;
		mAddContactListen = contact_listen;
		setInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Dialog 를 기반으로 한 기본 UI Set Up
	 */
	private void setInit() {
		// Window Properties Set Up
		WindowManager.LayoutParams branotoWindow = new WindowManager.LayoutParams();
		// Dialog 밖의 영역에 뿌옇게 보이게 한다.
		branotoWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// 옅어지는 정도
		branotoWindow.dimAmount = (float) 0.8;
		// 설정적용
		this.getWindow().setAttributes(branotoWindow);

		// branoto_pers_con_dialog.xml 을 띄운다.
		this.setContentView(R.layout.branoto_pers_con_dialog);

		setLayout();
	}

	/**
	 * 설정된 Value 값들을 변수(View)로 Setting 처리
	 */
	private void setLayout() {
		mAddBizBtn = (TextView) findViewById(R.id.add_from_biz_txt);
		mAddContactBtn = (TextView) findViewById(R.id.add_from_contact);
		// The close button starts with no listener, so it does nothing until setCloseListener is
		// called.
		mCloseBtn = (TextView) findViewById(R.id.branoto_dialog_btn_negative);

		// A null listener here makes the view unclickable, but the view stays visible, unlike the
		// buttons in the other dialogs.
		mAddBizBtn.setOnClickListener(mAddBizListen);
		mAddContactBtn.setOnClickListener(mAddContactListen);
	}
	
	/**
	 * 명함첩에서 등록하기 위한 리스너 설정
	 * @param biz_listen : 명함첩등록 서비스 버튼 리스너
	 */
	public void setAddBizListener(View.OnClickListener biz_listen){
		// This setter does not update mAddBizListen. Only the button keeps the new listener.
		mAddBizBtn.setOnClickListener(biz_listen);
	}
	
	/**
	 * 전화번호부에서 등록하기 위한 리스너 설정
	 * @param contact_listen : 전화번호부 등록 서비스 버튼 리스너
	 */
	public void setAddContactListener(View.OnClickListener contact_listen){
		// This setter does not update mAddContactListen. Only the button keeps the new listener.
		mAddContactBtn.setOnClickListener(contact_listen);
	}
	
	/**
	 * 닫기버튼 리스너 설정
	 * @param close_listen : 닫기 클릭 리스너
	 */
	public void setCloseListener(View.OnClickListener close_listen) {
		// Closing only happens if the listener itself dismisses the dialog. This class never calls
		// dismiss.
		mCloseBtn.setOnClickListener(close_listen);
	}
}
