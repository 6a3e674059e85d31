/*
 * Shows the add-location layout on a fragment-capable base activity, under a black-titled bar
 * whose back icon closes the screen. Beyond the title setup and finishing on back, it has no
 * behaviour.
 */
package com.cyvovo.hyper.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.ui.BaseFragmentActivity;
import com.cyvovo.hyper.ui.TitleView;

public class ActivityLocationAdd extends BaseFragmentActivity implements View.OnClickListener {

    private final static String TAG = "ActivityLocationAdd";

    private Context mContext;

    private TitleView mTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_location_add);
        mContext = this;
        initView();
    }

    private void initView(){

        View view = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, view);
        mTitle.setCenterText(R.string.settings_coupon_title, null);
        mTitle.setTextColor(R.color.black);
        // Registers this activity as the back icon's click listener, and onClick finishes the
        // screen when the vg_left id matches.
        mTitle.setLeftIcon(R.drawable.btn_back, this);



    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vg_left) {
            finish();
        }
    }
}
