package com.branoto.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoto.business.R;
import com.branoto.business.utils.Log;

/**
 * 
 * View.OnClickListener를 null로 세팅할 경우 버튼은 숨기져 처리된다.
 */
public class BranotoBusinessSelectDialog extends Dialog{
	/**
	 * Dialog with one radio button per item and optional negative and positive buttons. A null
	 * listener hides its button.
	 */
	private String TAG = BranotoBusinessSelectDialog.class.getSimpleName();
	
	private Context mContext = null;
	
	private View.OnClickListener mNegativeListen = null;
	private View.OnClickListener mPositiveListen = null;
	private TextView mNegativeBtn = null;
	private TextView mPositiveBtn = null;
	private RadioGroup mRadioGroup = null;
	
	private int mSelItemNum = 0;
	/**
	 * 
	 * @param context
	 * @param items - 라디오 그룹 리스트값
	 */
	public BranotoBusinessSelectDialog(Context context, String[] items) {
        // Dialog 배경을 투명 처리 해준다.
        super(context , android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // Both listeners are null here, so both buttons start hidden until a listener is set.
        setInit(items);
	}
	
	public BranotoBusinessSelectDialog(Context context, String[] items, View.OnClickListener negative, View.OnClickListener positive) {
        // Dialog 배경을 투명 처리 해준다.
        super(context , android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mNegativeListen = negative;
        mPositiveListen = positive;
        setInit(items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Dialog 를 기반으로 한 기본 UI Set Up
	 */
	private void setInit(String[] items) {
        //Window Properties Set Up
        WindowManager.LayoutParams branotoWindow = new WindowManager.LayoutParams();
        // Dialog 밖의 영역에 뿌옇게 보이게 한다.
        branotoWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 옅어지는 정도
        branotoWindow.dimAmount = (float) 0.8 ;
        // 설정적용
        this.getWindow().setAttributes(branotoWindow);
        
        // branoto_sel_dialog.xml 을 띄운다.
        this.setContentView(R.layout.branoto_sel_dialog);
        
        setLayout(items);
	}
	
	/**
	 * 설정된 Value 값들을 변수(View)로 Setting 처리
	 */
	private void setLayout(String[] items) {
		mNegativeBtn = (TextView)findViewById(R.id.branoto_dialog_btn_negative);
		mPositiveBtn = (TextView)findViewById(R.id.branoto_dialog_btn_positive);
		mRadioGroup = (RadioGroup)findViewById(R.id.branoto_dialog_radio_group);
		

		setClickListener(mNegativeListen, mPositiveListen);
		
		RadioButton radioButton = null;
		// Any placeholder children from the layout are removed, so child index i always matches
		// item i.
		mRadioGroup.removeAllViews();
		// One LayoutParams instance is shared by every radio button. Changing it for one button
		// changes it for all of them.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.sel_dialog_radio_height));
		param.setMargins((int) mContext.getResources().getDimension(R.dimen.sel_dialog_radio_margin_left), 
				(int) mContext.getResources().getDimension(R.dimen.sel_dialog_radio_margin_top), 
				(int) mContext.getResources().getDimension(R.dimen.sel_dialog_radio_margin_right),
				(int) mContext.getResources().getDimension(R.dimen.sel_dialog_radio_margin_bottom));
		// items must not be null. An empty array leaves the group empty, and then setSelItemNum
		// throws.
		for(int i = 0 ; i<items.length ; i++) {
			Log.d(TAG, "#BranotoBusiness Select Dialog -- itmes --> " + items[i]);
			radioButton = new RadioButton(mContext);
			// The view id equals the array index, and getChildAt relies on this. For example, the
			// third item gets id 2 and is child 2. These small ids may clash with other view ids
			// in the layout.
			radioButton.setId(i);
			radioButton.setText(items[i]);
			radioButton.setLayoutParams(param);
			radioButton.setTextColor(mContext.getResources().getColor(R.color.color_666666));
			radioButton.setBackgroundResource(R.drawable.setting_item_bg);
			radioButton.setButtonDrawable(R.drawable.setting_radio_bg);
			radioButton.setPadding((int) mContext.getResources().getDimension(R.dimen.sel_dialog_radio_padding), 0, 0, 0);
			mRadioGroup.addView(radioButton);
		}
		
		// When checking comes from a click, this listener calls setSelItemNum, which calls
		// setChecked again on the same button. That second call on an already checked button does
		// not fire another change event, so the loop stops.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.e(TAG, "Branoto - Select Dialog Option Change Event... check Id -> " + checkedId);
				setSelItemNum(checkedId);
			}		
		});
		
	}

	/**
	 * nums must be between 0 and items.length - 1. Any other value makes getChildAt return null
	 * and throws NullPointerException. Checking a button here also fires the change listener.
	 */
	public void setSelItemNum(int nums) {
		((RadioButton)mRadioGroup.getChildAt(nums)).setChecked(true);
		mSelItemNum = nums;
	}
	
	public int getSelItemNum(){
		// The default is 0 even when nothing is checked, so reading 0 does not prove the first
		// item was chosen.
		return mSelItemNum;
		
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
		// A null listener is ignored, so the button can be shown here but never hidden again.
		if(negative != null) {
			mNegativeListen = negative;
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
