package com.branoto.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.branoto.business.R;

/**
 * 
 * 1.View.OnClickListener를 null로 세팅할 경우 버튼은 숨기져 처리된다.
 * 2.Title, Content 값이 setting 되어있지 않은 경우 기본형태로 출력된다.
 */
public class BranotoBusinessDialog extends Dialog{
	
	/**
	 * Only this value of mType shows the EditText. Any other value, including the default -1,
	 * keeps it hidden.
	 */
	public static final int TYPE_EDIT = 1001;
	
	private Context mContext = null;
	
	private String mTitle = "";
	private String mContent = "";
	private View.OnClickListener mNegativeListen = null;
	private View.OnClickListener mPositiveListen = null;
	private TextView mNegativeBtn = null;
	private TextView mPositiveBtn = null;
	private TextView mTitleView = null;
	private TextView mContentView = null;
	private EditText mEditText = null;
	
	private int mType = -1;
	
	/**
	 * setInit runs in the constructor, not in onCreate, so the views exist as soon as the dialog
	 * is constructed and the setters can be called before show().
	 */
	public BranotoBusinessDialog(Context context) {
        // Dialog 배경을 투명 처리 해준다.
        super(context , android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // With this constructor the title and content stay "" and both listeners stay null, so
        // both buttons start hidden.
        setInit();
	}
	
	public BranotoBusinessDialog(Context context, String title, String content, View.OnClickListener negative, View.OnClickListener positive) {
        // Dialog 배경을 투명 처리 해준다.
        super(context , android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mTitle = title;
        mContent = content;
        mNegativeListen = negative;
        mPositiveListen = positive;
        setInit();
	}
	
	public BranotoBusinessDialog(Context context, String title, String content, View.OnClickListener negative, View.OnClickListener positive, int type) {
        // Dialog 배경을 투명 처리 해준다.
        super(context , android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mTitle = title;
        mContent = content;
        mNegativeListen = negative;
        mPositiveListen = positive;
        mType = type;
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
        //Window Properties Set Up
        WindowManager.LayoutParams branotoWindow = new WindowManager.LayoutParams();
        // Dialog 밖의 영역에 뿌옇게 보이게 한다.
        branotoWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 옅어지는 정도
        branotoWindow.dimAmount = (float) 0.8 ;
        // 설정적용
        this.getWindow().setAttributes(branotoWindow);
        
        // branoto_dialog.xml 을 띄운다.
        this.setContentView(R.layout.branoto_dialog);
        
        // setLayout must come after setContentView, because findViewById returns null until the
        // layout is set.
        setLayout();
	}
	
	/**
	 * 설정된 Value 값들을 변수(View)로 Setting 처리
	 */
	private void setLayout() {
		mTitleView = (TextView)findViewById(R.id.branoto_dialog_title_txt);
		mContentView = (TextView)findViewById(R.id.branoto_dialog_body_txt);
		mNegativeBtn = (TextView)findViewById(R.id.branoto_dialog_btn_negative);
		mPositiveBtn = (TextView)findViewById(R.id.branoto_dialog_btn_positive);
		mEditText = (EditText)findViewById(R.id.branoto_dialog_body_edit);
		// The edit field is hidden by default and only shown for TYPE_EDIT, further down.
		mEditText.setVisibility(View.GONE);
		
		mTitleView.setText(mTitle);
		mContentView.setText(mContent);
		
		// A null listener hides its button here, so a dialog with no listeners shows no buttons at
		// all.
		setClickListener(mNegativeListen, mPositiveListen);
		
		if(mType == TYPE_EDIT) {
			mEditText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * @return EditText mEditText
	 */
	public EditText getEditView() {
		return mEditText;
	}
	/**
	 * Title 메세지 변경
	 * @param title : String type
	 */
	public void setTitle(String title) {
		// These setters do nothing when the view is null. After construction the views are already
		// bound, so the checks only matter if setLayout did not find the view.
		if(mTitleView != null) mTitleView.setText(title);
	}
	/**
	 * Title 메세지 변경
	 * @param title : int type (string resource id)
	 */
	@Override
	public void setTitle(int title) {
		// The id must be a string resource, or getString throws Resources.NotFoundException.
		if(mTitleView != null) mTitleView.setText(mContext.getResources().getString(title));
	}
	/**
	 * Body 메세지 변경
	 * @param content : String type
	 */
	public void setContent (String content) {
		if(mContentView != null) mContentView.setText(content);
	}
	/**
	 * Body 메세지 변경
	 * @param content : int type (string resource id)
	 */
	public void setContent (int content) {
		if(mContentView != null) mContentView.setText(mContext.getResources().getString(content));
	}
	
	/**
	 * 이전(Negative) 버튼 메시지 변경
	 * @param str : 변경될 버튼의 텍스트 
	 */
	public void setNegativeBtnText(String str) {
		if(mNegativeBtn != null) mNegativeBtn.setText(str);
	}
	/**
	 * 이전(Negative) 버튼 메시지 변경
	 * @param str : 변경될 버튼의 텍스트 
	 */
	public void setNegativeBtnText(int str) {
		if(mNegativeBtn != null) mNegativeBtn.setText(mContext.getResources().getString(str));
	}
	/**
	 * 이전(Negative) 버튼 클릭 리스너 설정
	 * @param negative : OnClickListener 객체
	 */
	public void setNegativeBtnListener(View.OnClickListener negative) {
		// A null listener is ignored here, so this method can show a button but never hides it
		// again. Use setClickListener(null, ...) to hide it.
		if(negative != null) {
			mNegativeListen = negative;
			// Unlike the text setters, this one has no null check on the button.
			mNegativeBtn.setOnClickListener(negative);
			mNegativeBtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 다음(Positive) 버튼 메시지 변경
	 * @param str : 변경될 버튼의 텍스트 
	 */
	public void setPositiveBtnText(String str) {
		if(mPositiveBtn != null) mPositiveBtn.setText(str);
	}
	/**
	 * 다음(Positive) 버튼 메시지 변경
	 * @param str : 변경될 버튼의 텍스트 
	 */
	public void setPositiveBtnText(int str) {
		if(mPositiveBtn != null) mPositiveBtn.setText(mContext.getResources().getString(str));
	}
	/**
	 * 다음(Positive) 버튼 클릭 리스너 설정
	 * @param positive : OnClickListener 객체
	 */
	public void setPositiveBtnListener(View.OnClickListener positive) {
		if(positive != null) {
			mPositiveListen = positive;
			mPositiveBtn.setOnClickListener(mPositiveListen);
			mPositiveBtn.setVisibility(View.VISIBLE);	
		}
	}
	
	/**
	 * Button들의 ClickListener 설정
	 * @param negativeListen : NegativeButton ClickListener
	 * @param positiveListen : PositiveButton ClickListener 
	 */
	public void setClickListener(View.OnClickListener negativeListen, View.OnClickListener positiveListen) {

		if(negativeListen != null) {
			mNegativeBtn.setVisibility(View.VISIBLE);
			mNegativeBtn.setOnClickListener(negativeListen);
		} else {
			// GONE, not INVISIBLE, so a hidden button takes no space and the other one can take
			// its room.
			mNegativeBtn.setVisibility(View.GONE);
		}
		
		if(positiveListen != null) {
			mPositiveBtn.setVisibility(View.VISIBLE);
			mPositiveBtn.setOnClickListener(positiveListen);
		} else {
			mPositiveBtn.setVisibility(View.GONE);
		}
		
	}
}
