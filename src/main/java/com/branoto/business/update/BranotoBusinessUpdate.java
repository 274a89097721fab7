/*
 * Shows a dialog-styled screen that asks the user to update the app, and an int type passed in the
 * launching intent sets how it behaves. onCreate reads that type into TYPE_RECEIVE, builds the
 * two-button layout and registers this activity as the click listener for both buttons. onClick
 * then either opens the store page for the app package, or, on the negative button, starts
 * MainActivity for a normal update or just closes for a forced one.
 */
package com.branoto.business.update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branoto.business.MainActivity;
import com.branoto.business.R;
import com.branoto.business.utils.Utils;

public class BranotoBusinessUpdate extends Activity implements View.OnClickListener {

    private String TAG = BranotoBusinessUpdate.class.getSimpleName();

    /**
     * Type values carried in EXTRA_TXT_UPDATE; when the extra is absent, it is read as
     * TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 300;
    public static final int TYPE_FORCED = 301;

    private TextView mOkBtn = null;
    private TextView mCancelBtn  = null;
    private TextView mBodyTxt  = null;
    /**
     * Set in onCreate and compared in onClick against TYPE_NORMAL and TYPE_FORCED, so any other
     * value makes the negative button do nothing.
     */
    private int TYPE_RECEIVE = 0;

    // extra when sending message which type is set
    public static final String EXTRA_TXT_UPDATE = "extra_txt_update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent up_intent = getIntent();
        if(up_intent != null) {
            TYPE_RECEIVE = up_intent.getIntExtra(EXTRA_TXT_UPDATE, TYPE_NORMAL);
        } else {
            TYPE_RECEIVE = TYPE_NORMAL;
        }
        // Window features must be requested before setContentView, or the platform throws; the
        // transparent background means only the layout's own views are drawn.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.branoto_dialog);
        mOkBtn = (TextView) findViewById(R.id.branoto_dialog_btn_positive);
        mCancelBtn = (TextView) findViewById(R.id.branoto_dialog_btn_negative);
        mBodyTxt = (TextView) findViewById(R.id.branoto_dialog_body_txt);
        mOkBtn.setText(getResources().getString(R.string.update_ok));
        mCancelBtn.setText(getResources().getString(R.string.update_cancel));
        mBodyTxt.setText(getResources().getString(R.string.update_content));
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        Utils.setStatusBarColorChange(this);
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.branoto_dialog_btn_positive:
                Intent it = new Intent(Intent.ACTION_VIEW);
                // The market: URI opens the store app's details page for this package, and the
                // screen finishes after starting it.
                it.setData(Uri.parse("market://details?id=com.branoto.business"));
                startActivity(it);
                finish();
                break;
            case R.id.branoto_dialog_btn_negative:
                if (TYPE_RECEIVE == TYPE_NORMAL) {
                    Intent it_main = new Intent(this, MainActivity.class);
                    startActivity(it_main);
                } else if (TYPE_RECEIVE == TYPE_FORCED) {
                    finish();
                }
                break;
        }
    }
}
