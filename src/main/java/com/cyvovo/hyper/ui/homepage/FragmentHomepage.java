/*
 * Shows the home screen: a city picker, a search box hint, a banner of fixed images and the shop
 * list for the chosen city. The view is inflated and wired once, then preReqPage requests shops
 * for the cached city. Its callback posts the list to handler, which records the first shop id in
 * HyperManager and refreshes the adapter. Choosing a city runs preReqPage again, and tapping a
 * shop stores its id and sends the tab-switch broadcast. The scan button asks for camera
 * permission before opening CaptureActivity, and each onResume sends the location broadcast.
 */
package com.cyvovo.hyper.ui.homepage;

import android.Manifest;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.duma.ld.mylibrary.SwitchView;
import com.yyydjk.library.BannerLayout;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.ShopInfoBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.MeanModelList;
import com.cyvovo.hyper.ui.BaseFragment;
import com.cyvovo.hyper.ui.adapter.ShopListAdapter;
import com.cyvovo.hyper.ui.config.SystemManager;
import com.cyvovo.hyper.ui.holder.GlideImageLoader;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import okhttp3.OkHttpClient;

public class FragmentHomepage extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FragmentHomepage";
    private Context mContext;
    private View rootView;
    private ImageView cameraScan;
    private EditText searchEdit;

    private Timer timer;
    private BannerLayout banner;
    private TextView citySelector;
    private SwitchView switchView;
    private static final int REQUEST_CODE_SCAN = 0;
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private ServerMiddleware middleware;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private SystemManager systemManager = null;

    private List<HotCity> hotCities;

    /**
     * Theme resource id kept across recreation under KEY; it is read back only in onCreate.
     */
    private int theme;
    private static final String KEY = "current_theme";
    private boolean enableAnim = true;
    private int anim = R.style.DefaultCityPickerAnimation;
    private static final String ACTION_HOMEPAGE_LOCATION = "com.cyvovo.hyper.homepage.location";
    private static final String ACTION_HOMEPAGE_TABS_SWITCH = "com.cyvovo.hyper.homepage.switch";
    private static final int BASE = 101;
    /**
     * Message codes are BASE + 1 = 102 and BASE + 2 = 103, and handler acts only on 102.
     */
    private static final int MSG_UPDATE_SHOP_LIST = BASE + 1;

    private static final int MSG_PULL_FRESH = BASE + 2;
    private ShopListAdapter shopListAdapter;
    private ListView shopList;

    /**
     * Built with no Looper, so it runs messages on the thread that creates the fragment, and shop
     * updates pass through it so the adapter is changed there. msg.obj must be a non-null
     * List<ShopInfoBean>, which preReqPage ensures by sending only non-null results.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_SHOP_LIST) {
                List<ShopInfoBean> shopInfoBeans = (List<ShopInfoBean>) msg.obj;

                // An empty list still reaches the adapter and clears it, but leaves the stored
                // shop id unchanged.
                if (!shopInfoBeans.isEmpty()) {
                    String shopId = shopInfoBeans.get(0).getShopId();

                    HyperManager.getInstance(mContext).setShopId(shopId);
                }
                shopListAdapter.setData(shopInfoBeans);
                shopListAdapter.notifyDataSetChanged();
            }

            super.handleMessage(msg);
        }
    };

    public FragmentHomepage() {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(KEY, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The saved theme is applied only when the fragment is recreated, and a stored 0 falls
        // back to DefaultCityPickerTheme.
        if (savedInstanceState != null) {
            theme = savedInstanceState.getInt(KEY);
            getActivity().setTheme(theme > 0 ? theme : R.style.DefaultCityPickerTheme);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(container, savedInstanceState);
        // rootView is kept for the fragment's life, so a later onCreateView reuses the same views
        // and loaded shops, and initView runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_homepage, null);
            middleware = ServerMiddleware.getInstance();
            initView();
        }
        // A View can have only one parent, so it is detached from the previous container before
        // being returned; otherwise adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        initHotCity();

        searchEdit = rootView.findViewById(R.id.homepage_address_search);
        banner = rootView.findViewById(R.id.banner);
        cameraScan = rootView.findViewById(R.id.homepage_scan);
        cameraScan.setOnClickListener(this);

        citySelector = rootView.findViewById(R.id.homepage_city_selector);
        citySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CityPicker cityPicker = CityPicker.from(getActivity())
                        .enableAnimation(enableAnim)
                        .setAnimationStyle(anim)
                        .setLocatedCity(null)
                        .setHotCities(hotCities);
                cityPicker.setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // The picker gives a bare name, so "市" is appended, and 上海 is requested as
                        // 上海市, the same form onLocate strips from the cached city.
                        preReqPage(data.getName()+"市");
                    }

                    @Override
                    public void onLocate() {
                        //定位接口，需要APP自身实现，这里模拟一下定位
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String cityName = SharePreCacheHelper.getCity(mContext).replaceAll("市$", "");
                                CityPicker.from(getActivity()).locateComplete(new LocatedCity(cityName, cityName, "101280601"), LocateState.SUCCESS);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();

            }
        });

        shopList = rootView.findViewById(R.id.homepage_shop_list);

        shopListAdapter = new ShopListAdapter(mContext);
        // Each shop tap goes to startToShopById with that shop's id.
        shopListAdapter.setShopCallback(new ShopListAdapter.ShopCallback() {
            @Override
            public void onGoto(int adapterPosition, String shopId) {
                startToShopById(shopId);
            }
        });

        shopList.setAdapter(shopListAdapter);

        //顶部标签实现
        switchView = rootView.findViewById(R.id.homepage_take_away);

        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
            }
        });

        //配置搜索输入框的样式
        SpannableString ss = new SpannableString("输入地址搜索附近门店");
        // The hint is sized 12 in dp units over its whole length, and passing it as a
        // SpannedString keeps the span on the hint.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        ss.setSpan(sizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchEdit.setHint(new SpannedString(ss));


        List<String> images = new ArrayList<>();

        images.add("http://img3.imgtn.bdimg.com/it/u=1095909580,3513610062&fm=23&gp=0.jpg");
        images.add("http://img5.imgtn.bdimg.com/it/u=3639664762,1380171059&fm=23&gp=0.jpg");
        images.add("http://img0.imgtn.bdimg.com/it/u=1095909580,3513610062&fm=23&gp=0.jpg");

        // Each banner URL is loaded through GlideImageLoader.
        banner.setImageLoader(new GlideImageLoader());
        banner.setViewUrls(images);
        banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        // Loads shops for the cached city on first creation, and preReqPage replaces an empty or
        // "null" city with the default.
        String city = SharePreCacheHelper.getCity(mContext);
        preReqPage(city);
    }

    private void startToShopById(String shopId) {
        // A null or empty id does nothing. Otherwise the id is stored in HyperManager and
        // broadcast under the extra "shop_id" for a receiver of ACTION_HOMEPAGE_TABS_SWITCH.
        if (shopId != null && !shopId.equals("")) {
            Intent tabsIntent = new Intent();
            tabsIntent.setAction(ACTION_HOMEPAGE_TABS_SWITCH);
            tabsIntent.putExtra("shop_id", shopId);
            HyperManager.getInstance(mContext).setShopId(shopId);
            getActivity().sendBroadcast(tabsIntent);
        }

    }

    private void initHotCity() {
        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("南京", "江苏", "101190101"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.homepage_scan) {
            // Request code 1 must equal the value checked in onRequestPermissionsResult; it is
            // separate from REQUEST_CODE_SCAN, which tags the scan activity result.
            int requestCode = 1;
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.CAMERA
                }, requestCode);
            } else {
                goScan();
            }
        }
    }

    private void goScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goScan();
            } else {
                //用户拒绝了权限申请
                Toast.makeText(getActivity(), "你拒绝了权限申请，可能无法打开相机扫码哟！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取扫码结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // The extras are read under DECODED_CONTENT_KEY and DECODED_BITMAP_KEY, so those keys
            // must match what the scan activity puts in its result.
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                //获取到content可进行相关处理
            }
        }
    }

    private void preReqPage(String city) {
        // The dialog opened here is closed in both callbacks and in onPause, so every path through
        // the request ends it.
        showProgressDialog(getActivity(), mContext.getString(R.string.g_loading_ext));

        //未知城市时默认进入南京市
        if (TextUtils.isEmpty(city) || "null".equals(city)) {
            city = "南京市";
        }
        citySelector.setText(city);
        // For the default city the URL is reqFullLocation() followed by ?cityName=南京市, and the
        // label above shows the same city name.
        String address = HttpConstant.reqFullLocation() + "?cityName=" + city;

        ServerMiddleware.getInstance().reqFullShop(address, new MeanModelList<ShopInfoBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(List<ShopInfoBean> shops) {
                dismissProgressDialog();
                // A null result leaves the current list untouched, and only the dialog is closed.
                if (shops != null) {
                    handler.sendMessage(Message.obtain(handler, MSG_UPDATE_SHOP_LIST, shops));
                }
            }
        });
    }

    private void relocatedCity() {
        //请求定位回调后是否刷新门店页面列表
        Intent locationIntent = new Intent();
        locationIntent.setAction(ACTION_HOMEPAGE_LOCATION);
        // Sent on every onResume; requireNonNull throws if the fragment is not attached to an
        // activity.
        Objects.requireNonNull(getActivity()).sendBroadcast(locationIntent);
    }

    public void resetCityAndShopList() {
        // Reloads the default city only when the list is empty. Before onCreateView the adapter is
        // null, and nothing happens.
        if (shopListAdapter != null && (shopListAdapter.getData() == null || shopListAdapter.getData().size() <= 0)) {
            preReqPage("南京市");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        relocatedCity();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialog here keeps it from staying up while the fragment is not in front,
        // since the request may still be running.
        dismissProgressDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
