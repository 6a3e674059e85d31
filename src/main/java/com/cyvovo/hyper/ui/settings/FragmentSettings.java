/*
 * Shows the personal-centre tab: a header with avatar, nickname, level, grade and coupon count,
 * above a child list of rows built by genGroups. The root view is inflated and bound once and
 * reused whenever the view is recreated. Each onResume calls handleInfoChanged, which fills the
 * header from the cached user ID and nickname and, when an ID is cached, asks the server for user
 * info. The reply reaches handler as MSG_UPDATE_PAGE, which writes the header fields. Clicks on
 * rows and the nickname go to onClick, and rows that need a user first pass checkUserLogin, which
 * opens the login screen when nobody is logged in.
 */
package com.cyvovo.hyper.ui.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.DialogItem;
import com.cyvovo.hyper.bean.PersonalBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.DialogClickCallback;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.ui.BaseFragment;
import com.cyvovo.hyper.ui.WelcomeLogin;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 个人中心
 */

public class FragmentSettings extends BaseFragment implements View.OnClickListener {

    /**
     * Offset for this fragment's message codes, so MSG_UPDATE_PAGE is 1792 + 1 = 1793.
     */
    private static final int BASE = 1792;

    /**
     * The only code handler acts on; any other what is ignored.
     */
    private static final int MSG_UPDATE_PAGE = BASE + 1;

    /**
     * Request code of the CALL_PHONE permission; the home tab's camera request uses 1.
     */
    private static final int REQ_CALL_PHONE = 2;

    
    /**
     * Kept across onCreateView calls, so inflation, binding and init_view run once per fragment
     * instance.
     */
    private View rootView;

    private ImageView iv_head;
    private TextView mNickName;
    private TextView userLevel;
    private TextView userGrade;
    private TextView userCoupon;

    private ServerMiddleware middleware;

    /**
     * Created in onCreate, so it already exists when init_view gives it groups and attaches it.
     */
    private FragmentSettingsList mFragmentMineList;

    @BindView(R.id.settings_coupon_ll)
    LinearLayout settingsCouponLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragmentMineList = new FragmentSettingsList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the same view tree and the views already
        // found.
        if(rootView == null) {
            // No parent is passed, so the view is not attached here; the framework adds the
            // returned view itself.
            rootView = inflater.inflate(R.layout.fragment_settings, null);
            ButterKnife.bind(this,rootView);
            init_view();
        }
        // A reused rootView can still hang on its old container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null)
            p.removeView(rootView);
        return rootView;
    }


    private void init_view() {
        // mContext is set here and used later by the request, the dialogs and every Intent this
        // fragment starts.
        mContext = getActivity();
        middleware =ServerMiddleware.getInstance ();

        // Looked up as CircularImage but only ImageView calls are used on it.
        iv_head = (CircularImage) rootView.findViewById(R.id.iv_head);
        userLevel = rootView.findViewById(R.id.settings_user_level);
        userGrade = rootView.findViewById(R.id.settings_grade);
        userCoupon = rootView.findViewById(R.id.settings_user_coupon_num);

        mNickName = rootView.findViewById(R.id.tv_nickname);
        // Tapping the nickname runs the login check, which opens the login screen for a logged-out
        // user.
        mNickName.setClickable (true);
        mNickName.setOnClickListener (this);

        // Attaches the list when no child fragment has the "mineList" tag or the list is not in
        // layout; the tag lets this check find it on later calls.
        if(getChildFragmentManager().findFragmentByTag("mineList") == null || !mFragmentMineList.isInLayout()) {
            // Groups are set before the commit, so the list has its rows when it is created.
            mFragmentMineList.setGroups(genGroups());
            getChildFragmentManager().beginTransaction().replace (R.id.fragment_container, mFragmentMineList, "mineList").commit();
        }
    }

    /**
     * The request runs first but replies asynchronously through handler, so the cached values
     * written below show at once and server values overwrite them later.
     */
    private void handleInfoChanged() {

        //发请求 获取个人信息
        reqMyInfo();

        // No cached ID means logged out: default head, a login prompt and "--" in every count;
        // reqMyInfo has already returned without a request.
        if(TextUtils.isEmpty(SharePreCacheHelper.getUserID(getActivity()))) {
            iv_head.setImageResource(R.mipmap.pic_head);
            mNickName.setText(getResources().getString(R.string.ui_settings_login));
            userLevel.setText("--");
            userGrade.setText("--");
            userCoupon.setText("--");
        } else {
            // Logged in: level, grade and coupon keep their current text until the reply arrives.
            iv_head.setImageResource(R.mipmap.settings_login_head);
            String nickname = SharePreCacheHelper.getNickname(getActivity());
            if(!TextUtils.isEmpty(nickname)) {
                mNickName.setText(nickname);
            } else {
                mNickName.setText(getResources().getString(R.string.settings_item_status_unknown));
            }
        }
    }

    /**
     * @description 请求我的信息
     */
    private void reqMyInfo() {
        String userId = SharePreCacheHelper.getUserID(getActivity());
        // With no ID nothing is sent and no progress dialog is shown.
        if(TextUtils.isEmpty(userId)) {
            return;
        }

        // For example, userId "42" gives reqUserInfo() followed by "?userId=42".
        String url = HttpConstant.reqUserInfo()+"?userId="+userId;
        // Shown before the call; both callbacks dismiss it, and onPause does too.
        showProgressDialog (mContext, mContext.getString (R.string.g_loading_ext));

        middleware.reqUserRegister (url, new MeanModel<PersonalBean> () {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(PersonalBean personalBean) {
                dismissProgressDialog();
                // A null bean sends no message, so the header keeps the cached values.
                if(personalBean != null) {
                    // Message.obtain sets handler as target along with what and obj, so the view
                    // updates run in handleMessage on handler's thread, not in the callback.
                    handler.sendMessage(Message.obtain(handler, MSG_UPDATE_PAGE, personalBean));
                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_UPDATE_PAGE) {
                // Each missing field shows "--", a missing nickname the unknown text. A nickname that
                // came is cached here so the next resume shows it before the reply arrives.
                PersonalBean personalBean = (PersonalBean) msg.obj;
                //更改用户姓名等级优惠券信息

                if(personalBean.getLevel()==null){
                    userLevel.setText("--");
                }else {
                    userLevel.setText(personalBean.getLevel());
                }
                if(personalBean.getCut()==null){
                    userGrade.setText("--");
                }else {
                    userGrade.setText(personalBean.getCut());
                }
                if(personalBean.getCoupon()==null){
                    userCoupon.setText("--");
                }else {
                    userCoupon.setText(personalBean.getCoupon());
                }

                if(personalBean.getNickname()==null){
                    mNickName.setText(getResources().getString(R.string.settings_item_status_unknown));
                }else {
                    mNickName.setText(personalBean.getNickname());
                    SharePreCacheHelper.setNickname(mContext, personalBean.getNickname());
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on the login or personal-info screens show when
        // the user returns.
        handleInfoChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps a dialog from a pending request from staying up over other screens; a later reply
        // calls dismiss again.
        dismissProgressDialog ();
    }

    @Override
    public void onClick(View v) {
        // Except tv_nickname, the cases compare against string resource ids, the same values
        // passed to each MineItem in genGroups together with this listener.
        switch (v.getId()) {
            case R.id.tv_nickname:
                checkUserLogin ();
                break;
            // The version and service rows work without a login.
            case R.string.settings_app_version:
                loadAppInfo();
                break;
            case R.string.settings_platform_services:
                callPhone ();
                break;
            case R.string.settings_delivery_address:
                // A false result has already opened the login screen, so the row only stops here.
                if (!checkUserLogin ()){
                    break;
                }
                Intent intent = new Intent(mContext, ActivityDeliverLocation.class);
                startActivity(intent);
                break;
            case R.string.settings_personal_resouces:
                if ( !checkUserLogin ()){
                    break;
                }
                Intent intent1 = new Intent(mContext, ActivityPersonalInfo.class);
                startActivity(intent1);
                break;
            case R.string.settings_coupon:
                if (!checkUserLogin ())
                    break ;
                Intent intent2=new Intent (mContext ,ActivityCoupon.class) ;
                startActivity (intent2);
                break ;
            default:
                break;
        }
        
    }

    private boolean   checkUserLogin () {
        // When not logged in, WelcomeLogin is opened outside the recent-apps list and false tells
        // the caller to stop.
        if (!HyperManager.getInstance (getActivity ()).checkLogin ()) {
            Intent intent = new Intent(mContext, WelcomeLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            return false;
        }
        return true ;
    }

    /**
     * 联系我们拨打电话
     * 
     */
    public  void  callPhone() {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission at run time; without
            // it startActivity throws SecurityException, so it is asked for first.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // On a grant, onRequestPermissionsResult calls callPhone again, which then passes
                // this check and dials.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQ_CALL_PHONE);
                return;
            }
            Intent phoneIntent = new Intent(Intent.ACTION_CALL);
            // A tel: URI carries the number ACTION_CALL dials.
            phoneIntent.setData(Uri.parse("tel:" + "01000000000"));
            startActivity(phoneIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The tabs hand on the answer; a denial places no call.
        if (requestCode == REQ_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        }
    }

    private void loadAppInfo() {
        try {
            // Reads this app's own package entry for versionCode and versionName.
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            //当前版本的版本号
            int version = packageInfo.versionCode;
            String verName = packageInfo.versionName;

            DialogItem dialogItem = new DialogItem();
            dialogItem.setTitle("关于系统");
            // For example, versionName "1.2" and versionCode 5 give a content ending in "v1.2.5".
            dialogItem.setContent("示例食堂，版本v" + verName + "." + version);

            // Both callbacks are empty, so either button just closes the dialog.
            showCustomDialog(dialogItem, new DialogClickCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            });


        } catch (Exception e) {
            // If the package lookup fails, the trace is printed and no dialog appears.
            e.printStackTrace();
        }
    }

    private List<FragmentSettingsList.MineGroup> genGroups() {
        List<FragmentSettingsList.MineGroup> groups = new ArrayList<>(3);

        List<FragmentSettingsList.MineItem> group1 = new ArrayList<>(2);
        // Each row passes its string id twice and this as listener; onClick's cases compare
        // against these same string ids.
        group1.add (new FragmentSettingsList.MineItem (R.string.settings_personal_resouces, R.mipmap.icon_my_info,
                R.string.settings_personal_resouces, false, true
                , this));
        group1.add (new FragmentSettingsList.MineItem (R.string.settings_delivery_address,R.mipmap.icon_address,
                R.string.settings_delivery_address,false,true,this));
        group1.add(new FragmentSettingsList.MineItem(R.string.settings_coupon,R.mipmap.icon_coupon,
                 R.string.settings_coupon,false,true,this));
        group1.add(new FragmentSettingsList.MineItem(R.string.settings_platform_services,R.mipmap.icon_service,
                R.string.settings_platform_services,false,true,this));
        group1.add(new FragmentSettingsList.MineItem(R.string.settings_app_version,R.mipmap.settings_version,
                R.string.settings_app_version,false,true,this));

        // All five rows sit in a single group.
        groups.add(new FragmentSettingsList.MineGroup (true, false, false, group1));

        return groups;
    }

    /**
     * The coupon header opens coupons with the same login check that the coupon row performs.
     */
    @OnClick(R.id.settings_coupon_ll)
    public void onViewClicked(View view) {
        // Only settings_coupon_ll is bound to this method, so it is the only case.
        switch (view.getId()) {
            case R.id.settings_coupon_ll:
                if (!checkUserLogin ())
                    break ;
                startActivity(new Intent(mContext,ActivityCoupon.class));
                break;
        }
    }
}
