/*
 * Shows a shop's banner, name, address, hours and map location, loaded by the shopId passed in the
 * intent, then registers a circular geofence around the shop and moves the map toward the device's
 * last known position. onResume fetches the details, and the success callback posts to handler so
 * freshPage runs on the main thread. freshPage centres the map on the shop, copies that centre
 * into mCenter, builds the fence and its marker from mCenter, and only then animates to the user's
 * location, so the fence uses the shop coordinates. Fences and markers go into lists obtained from
 * QogirApplication.
 */
package com.cyvovo.hyper.ui.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentGeofence;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.yyydjk.library.BannerLayout;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.QogirApplication;
import com.cyvovo.hyper.bean.ShopInfoBean;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.location.fence.DemoGeofenceService;
import com.cyvovo.hyper.location.fence.LocationHelper;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.ui.BaseActivity;
import com.cyvovo.hyper.ui.TitleView;
import com.cyvovo.hyper.ui.holder.GlideImageLoader;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityShopDetails extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TitleView mTitle;

    private BannerLayout banner;
    private TextView shop_name;
    private TextView shop_weekday_time;
    private TextView shop_location;


    /**
     * Backed by the list from QogirApplication.getFence(); ArrayAdapter.add appends to that same
     * list, so fences added here land there too.
     */
    private ArrayAdapter<TencentGeofence> mFenceListAdapter;
    private List<Marker> mFenceItems;
    /**
     * Point the fence is built from: first the shop coordinates, then whatever updatePosition
     * reads back from the map.
     */
    private final Location mCenter = new Location("");

    private MapView mMapView;
    private LocationHelper mLocationHelper;
    private TencentMap mTencentMap;

    private static final int BASE = 301;
    private static final int MSG_INIT_SHOP_INFO = BASE + 1;

    private String shopId;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_SHOP_INFO:
                    ShopInfoBean bean = (ShopInfoBean)msg.obj;
                    freshPage(bean);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_details);
        mContext = this;
        initView();
    }

    private void initView() {
        View titleView = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, titleView);
        mTitle.setCenterText(R.string.shop_details,null);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.drawable.btn_back,this);
        banner = findViewById(R.id.shop_banner);
        shop_name = findViewById(R.id.shop_name);
        shop_weekday_time = findViewById(R.id.shop_weekday_time);
        shop_location = findViewById(R.id.shop_location);

        // Each row shows Utils.toString of its fence in place of the default text.
        mFenceListAdapter = new ArrayAdapter<TencentGeofence>(this, android.R.layout.simple_list_item_checked, QogirApplication.getFence()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TencentGeofence item = getItem(position);
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(Utils.toString(item));
                return view;
            }
        };
        mFenceItems = QogirApplication.getFenceItems();


        mMapView = findViewById(R.id.map);
        mTencentMap = mMapView.getMap();
        mLocationHelper = new LocationHelper(this);

        shopId = getIntent().getExtras().getString("shopId");
    }

    private String shopLat;
    private String shopLng;
    /**
     * Fetches shop info by shopId; a null or empty id sends nothing, and an error or a null bean
     * leaves the page as laid out.
     */
    private void reqShopDetails() {
        if (shopId != null && shopId.length() > 0) {
            String url = HttpConstant.requestShopInfo() + "?shopId=" + shopId;
            ServerMiddleware.getInstance().reqShopDetails(url, new MeanModel<ShopInfoBean>() {
                @Override
                public void onSuccess(ShopInfoBean bean) {
                    if (bean != null) {
                        handler.sendMessage(Message.obtain(handler,MSG_INIT_SHOP_INFO,bean));
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    private void freshPage(ShopInfoBean bean) {
        List<String> listUrls = new ArrayList<>();
        // The banner gets three entries, all the same shop image URL.
        String shopBanner = bean.getShopBanner();
        listUrls.add(shopBanner);
        listUrls.add(shopBanner);
        listUrls.add(shopBanner);

        shop_name.setText(bean.getShopName());
        shop_location.setText(bean.getShopAddress());
        String time = bean.getShopStartTime() + " - " + bean.getShopEndTime();
        shop_weekday_time.setText(time);

        GlideImageLoader imageLoader = new GlideImageLoader();
        banner.setImageLoader(imageLoader);
        banner.setViewUrls(listUrls);

        shopLat = bean.getShopLatitude();
        shopLng = bean.getShopLong();
        // Latitude and longitude arrive as strings; Double.parseDouble throws on null or
        // non-numeric text, which would end freshPage before the fence is added.
        mCenter.setLatitude(Double.parseDouble(shopLat));
        mCenter.setLongitude(Double.parseDouble(shopLng));
        mMapView.getController().setCenter(new LatLng(mCenter.getLatitude(), mCenter.getLongitude()));

        // Reads the map centre back into mCenter so the fence below is built from the map's own
        // centre; doMyLoc comes last because animateTo moves the map and updates mCenter again.
        updatePosition();
        preAdd(shopId);
        doMyLoc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        // Every resume refetches, so each return to this screen runs freshPage again and adds one
        // more fence and marker tagged with shopId.
        reqShopDetails();
    }

    @Override
    protected void onDestroy() {
        // MapView lifecycle events are forwarded by hand here and in onResume, onPause and onStop.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mMapView.onStop();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_left:
                finish();
                break;
        }
    }

    private void updatePosition() {
        double lat = mTencentMap.getMapCenter().getLatitude();
        double lon = mTencentMap.getMapCenter().getLongitude();
        mCenter.setLatitude(lat);
        mCenter.setLongitude(lon);
    }

    private void preAdd(String tag) {
        doAdd(tag);
    }

    /**
     * Uses the cached fix if there is one; otherwise starts the helper with a callback that
     * animates once a fix comes in. If the helper is already running without a fix, nothing is
     * done here and the earlier callback is relied on.
     */
    private void doMyLoc() {
        if (mLocationHelper.getLastLocation() != null) {
            animateTo(mLocationHelper.getLastLocation());
        } else if (!mLocationHelper.isStarted()) {
            mLocationHelper.start(new Runnable() {
                @Override
                public void run() {
                    animateTo(mLocationHelper.getLastLocation());
                }
            });
        }
    }

    private void doAdd(String tag) {
        double lat = mCenter.getLatitude();
        double lon = mCenter.getLongitude();

        // Circle of radius 500.0 centred on mCenter and tagged with the shop id; the expiration is
        // 3 × 60 × 60 × 1000 = 10,800,000 ms.
        TencentGeofence fence = new TencentGeofence.Builder()
                .setTag(tag)
                .setCircularRegion(lat, lon, 500.0f)
                .setExpirationDuration(3 * 60 * 60 * 1000) // 三个小时失效
                .build();
        mFenceListAdapter.add(fence);
        mFenceItems.add(createPoiItem(fence));

        // Started only after the fence is in the adapter and its marker is on the map, passing the
        // add action string and the tag.
        DemoGeofenceService.startMe(this, "com.tencent.map.geolocation.add", tag);
    }

    private Marker createPoiItem(TencentGeofence poiInfo) {
        // Marker at the fence centre, titled with its tag, with a snippet of latitude and
        // longitude formatted by Utils.fmt followed by the radius, all joined with commas.
        return mTencentMap.addMarker(new MarkerOptions().position(new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude()))
                .title(poiInfo.getTag())
                .snippet(Utils.fmt(poiInfo.getLatitude()) + "," + Utils.fmt(poiInfo.getLongitude()) + "," + poiInfo.getRadius()));
    }

    private void animateTo(TencentLocation tencentLocation) {
        // Null is ignored, so both paths in doMyLoc can pass getLastLocation() straight through.
        if (tencentLocation == null) {
            return;
        }

        mMapView.getController().animateTo(Utils.of(tencentLocation));
        // The centre is also set directly after the animation request, and updatePosition then
        // copies it into mCenter, where any fence added later would be built.
        mMapView.getController().setCenter(Utils.of(tencentLocation));
        updatePosition();

    }
}
