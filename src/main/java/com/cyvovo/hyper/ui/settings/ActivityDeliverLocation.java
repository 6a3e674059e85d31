/*
 * Shows the delivery-address layout under a black-titled bar whose back icon closes the screen.
 * Its only behaviour is the title setup and finishing on back.
 */
package com.cyvovo.hyper.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.ui.BaseActivity;
import com.cyvovo.hyper.ui.TitleView;

public class ActivityDeliverLocation extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "ActivityDeliverLocation";

    private Context mContext;

    private TitleView mTitle;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_location_list);
        mContext = this;
        initView();
    }

    private void initView(){

        View view = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, view);
        mTitle.setCenterText(R.string.settings_delivery_address, null);
        mTitle.setTextColor(R.color.black);
        // Registers this activity as the back icon's listener, and onClick matches it by the
        // vg_left id.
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
