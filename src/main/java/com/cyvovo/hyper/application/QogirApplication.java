/*
 * Sets up process-wide services when the app starts. onCreate stores the application context and
 * this instance in static fields, loads the saved user token into HttpConstant, binds the radar
 * server, creates the two managers, configures the shared image loader and the Bugly upgrade
 * setup, and creates a location manager when isMainProc passes. Static getters hand out the
 * context, the instance and three shared lists of fences, fence markers and event strings. Because
 * the getters return the lists themselves, callers fill and read them directly.
 */
package com.cyvovo.hyper.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.map.geolocation.TencentGeofence;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.mapsdk.raster.model.Marker;
import com.cyvovo.hyper.MainActivity;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.SystemConfig;
import com.cyvovo.hyper.server.RadarProxy;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.PathUtils;
import com.cyvovo.hyper.wifi.AllQogirManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class QogirApplication extends Application {

    /**
     * Both static fields are null until onCreate assigns them, so static callers must not read
     * them before the application has been created.
     */
    public static  Context                            context;
    public static  QogirApplication                   instance;

    /**
     * These lists are shared across the whole process for the life of the app, and this class
     * never clears them.
     */
    private static ArrayList<TencentGeofence>         sFences     = new ArrayList<>();
    private static ArrayList<Marker>                  sFenceItems = new ArrayList<>();
    private static ArrayList<String>                  sEvents     = new ArrayList<>();

    private AllQogirManager                               allQogirManager=null;
    private HyperManager                            hyperManager=null;

    private TencentLocationManager mLocationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The token is loaded before the server binding, managers and loaders below start, so it
        // is already set when those calls run.
        HttpConstant.TOKEN = SharePreCacheHelper.getUserToken(this);
        instance = this;
        startBindServer();
        init();
        initImageLoader(this);
        initBugly();
        // The location manager is created only when isMainProc returns true; otherwise
        // getLocationManager returns null.
        if (isMainProc()) {
            mLocationManager = TencentLocationManager.getInstance(this);
            mLocationManager.setCoordinateType(1);
        }
    }

    private void init(){
        allQogirManager= AllQogirManager.getInstance(getApplicationContext());
        allQogirManager.registerBroadcast(getApplicationContext());
        hyperManager= HyperManager.getInstance(getApplicationContext());
    }

    public static QogirApplication getInstance(){
        return instance;
    }
    
    public static Context getMainContext() {
        return context;
    }
    
    private void startBindServer() {
        RadarProxy.getInstance(getApplicationContext()).bindServer();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * This is not an Application callback, so it runs only when something calls it, and it drops
     * only the allQogirManager reference.
     */
    public void onDestroy(){
        allQogirManager=null;
    }

    /**
     * The method is static so it can be called with any context, and it must run before images are
     * displayed through ImageLoader.getInstance().
     */
    public static void initImageLoader(Context context) {

        File cacheDir = StorageUtils.getOwnCacheDirectory(context, PathUtils.IMAGE_LOAD_CACHE);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO makes the most recently queued display request load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Images decoded for the memory cache are capped at 1000 by 1000 pixels, and with
        // denyCacheImageMultipleSizesInMemory only one size per image is kept in memory.
        config.memoryCacheExtraOptions(1000, 1000);
        
        try {
            // Kept within the 50 MiB and 100 files; should it fail, the loader makes its own cache
            // of those limits.
            config.discCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100));
        } catch (IOException e) {
            e.printStackTrace();
        }
        config.discCacheFileCount(100);
        
        // The connect timeout is 5 000 ms and the read timeout is 30 000 ms.
        ImageDownloader downloader = new BaseImageDownloader(context, 5 * 1000, 30 * 1000);
        config.imageDownloader(downloader);
        ImageLoader.getInstance().init(config.build());
    }

    private void initBugly() {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // Upgrade checks run at most once every 60 000 ms, starting 1 000 ms after init as set by
        // initDelay.
        Beta.upgradeCheckPeriod = 60 * 1000;
        Beta.initDelay = 1 * 1000;
        Beta.storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        // The upgrade dialog may appear only over MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(SystemConfig.APP_CHANNEL);
        // This runs after all the Beta fields above are set, because init reads them; false turns
        // debug mode off.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private boolean isMainProc() {
        // Returns true only when getPackageName() equals this literal exactly.
        return getPackageName().equals("com.cyvovo.hyper");
    }

    public TencentLocationManager getLocationManager() {
        return mLocationManager;
    }

    public static ArrayList<TencentGeofence> getFence() {
        return sFences;
    }

    public static ArrayList<Marker> getFenceItems() {
        return sFenceItems;
    }

    /**
     * Returns the most recently added fence, for example index 2 when three are stored, or null
     * when the list is empty.
     */
    public static TencentGeofence getLastFence() {
        if (sFences.isEmpty()) {
            return null;
        }

        return sFences.get(sFences.size() - 1);
    }

    public static ArrayList<String> getEvents() {
        return sEvents;
    }

}
