/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, gender, language and push
 * setting, plus a logout button. Each resume loads the profile from the server, and the result
 * reaches the labels through the handler. Edits open one shared bottom dialog, send a GET-style
 * URL through ServerMiddleware, and report back through the same handler, which toasts and closes
 * the dialog. The avatar path runs permission check, then camera or gallery, then a system crop
 * into a fixed file, and finally rewrites that file as a JPEG.
 */
package com.cyvovo.hyper.ui.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.suke.widget.SwitchButton;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.PersonalBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.cache.SharePrefUtil;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.CommonReq;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.ui.BaseFragmentActivity;
import com.cyvovo.hyper.ui.TitleView;
import com.cyvovo.hyper.ui.settings.FragmentSettingsList.MineGroup;
import com.cyvovo.hyper.ui.settings.FragmentSettingsList.MineItem;
import com.cyvovo.hyper.util.DensityUtil;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.PhotoUtils;
import com.cyvovo.hyper.util.Slog;
import com.cyvovo.hyper.util.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ActivityPersonalInfo extends BaseFragmentActivity implements View.OnClickListener
{

    private static final String            TAG                             = "ActivityPersonalInfo";
    /**
     * Message codes for the handler; network callbacks post these so that every label and dialog
     * change runs on the thread that built the handler.
     */
    private static final int               MSG_UPDATE_SUCCESS              = 100;
    private static final int               MSG_UPDATE_FAIL                 = 101;
    private static final int               MSG_UPDATE_NICKNAME             = 102;
    private static final int               MSG_UPDATE_GENDER               = 103;
    private static final int               MSG_UPDATE_ALL_PAGE             = 104;

    // 相册选取相关
    /**
     * 拍照的照片存储位置
     */
    private File                           fileUri                         = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo.jpg");    //头像file
    /**
     * 图片裁剪
     */
    private File                           fileCropUri                     = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/crop_photo.jpg");
    /**
     * 拍照的照片的Uri
     */
    private Uri                            imageUri;                                                                                                                    //头像uri
    /**
     * Set each time a gallery or camera result arrives, and read again when the crop result comes
     * back, so the crop result depends on an earlier pick in the same activity.
     */
    private Uri                            cropImageUri;                                                                                                                //裁剪后的uri
    /**
     * Distinct codes route results in onActivityResult; the two permission codes route
     * onRequestPermissionsResult.
     */
    private static final int               CODE_GALLERY_REQUEST            = 0xa0;
    private static final int               CODE_CAMERA_REQUEST             = 0xa1;
    private static final int               CODE_RESULT_REQUEST             = 0xa2;
    private static final int               CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;

    private static final int               STORAGE_PERMISSIONS_REQUEST_CODE= 0x04;

    /**
     * Together with the 1:1 aspect passed to the cropper, these ask for a square 200×200 avatar.
     */
    private static final int               OUTPUT_X                        = 200;                                                                                      //图片截取宽
    private static final int               OUTPUT_Y                        = 200;                                                                                      //图片截取高

    /**
     * The four TextViews below are set in genGroups and later written by the handler, so genGroups
     * must run before any update message arrives.
     */
    private TitleView                      mTitle;
    private FragmentSettingsList           mFragmentMineList;
    private Context                        mContext;
    private TextView                       mobile;
    private TextView                       gender;
    private TextView                       nickname;
    private TextView                       lang;

    /**
     * One dialog is shared by the nickname, gender and language pickers; each picker replaces its
     * content view before showing it.
     */
    private Dialog                         bottomDialog;

    private DialogHeadChange               mHeadChangeDialog;

    private ServerMiddleware               middleware;

    private Button                         settings_logout;

    /**
     * Created as a field while the activity is built on the main thread, so it handles messages on
     * the main looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what)
            {
                case MSG_UPDATE_SUCCESS:
                    ToastUtils.showShort(mContext, "更新成功!");
                    if(bottomDialog != null){
                        bottomDialog.cancel();
                    }
                    break;
                case MSG_UPDATE_FAIL:
                    ToastUtils.showShort(mContext, "更新失败!");
                    if(bottomDialog != null){
                        bottomDialog.cancel();
                    }
                    break;
                case MSG_UPDATE_NICKNAME:
                    String name = (String) msg.obj;
                    nickname.setText(name);
                    break;
                // msg.obj must be a boxed Integer; refreshAllPage autoboxes its int. For example,
                // 2 shows "女", 1 shows "男", and 0 or any other value shows "未知".
                case MSG_UPDATE_GENDER:
                    int gender = (int) msg.obj;
                    String strGender = "未知";
                    if(gender == 2){
                        strGender = "女";
                    } else if(gender == 1){
                        strGender = "男";
                    }
                    ActivityPersonalInfo.this.gender.setText(strGender);
                    break;
                // Unpacks the profile into separate gender and nickname messages, which are queued
                // behind this one.
                case MSG_UPDATE_ALL_PAGE:
                    refreshAllPage((PersonalBean) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The fragment object is created before initView, because initView decides whether to attach
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_personal_info);
        makeStatusBarTranslucent();
        mFragmentMineList = new FragmentSettingsList();
        mContext = this;
        initView();
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags and keeps the others: |=
     * turns it on, &= ~bits turns it off.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView()
    {
        middleware = ServerMiddleware.getInstance();
        View root = findViewById(R.id.vg_title);
        mTitle = new TitleView(ActivityPersonalInfo.this, root);
        mTitle.setCenterText(R.string.settings_personal_resouces, null);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.drawable.btn_back, this);

        settings_logout = findViewById(R.id.settings_logout);
        settings_logout.setClickable(true);
        settings_logout.setOnClickListener(this);

        // The fragment was just created with new and not inflated from a <fragment> tag, so
        // isInLayout() is false and the replace runs on each onCreate.
        if (getSupportFragmentManager().findFragmentByTag("mineList") == null || !mFragmentMineList.isInLayout())
        {
            mFragmentMineList.setGroups(genGroups());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mFragmentMineList, "mineList").commit();
        }

        // This activity receives the dialog's three buttons, which onClick tells apart as
        // btn_photo, btn_tak and btn_cancel.
        mHeadChangeDialog = new DialogHeadChange(this);
        mHeadChangeDialog.setButtonsOnClickListener(this,this,this);

        // Built empty here; updateNicknameWindow, updateGenderWindow and updateLangWindow fill it.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
    }

    /**
     * Builds one group of seven rows. Each row passes its string resource ID as the first
     * argument, and onClick switches on those same IDs. The rows are avatar, nickname, gender,
     * phone, WeChat, language and push, and WeChat is the only row without a custom trailing view.
     */
    private List<MineGroup> genGroups()
    {
        List<MineGroup> groups = new ArrayList<>(3);
        View head = LayoutInflater.from(this).inflate(R.layout.settings_personal_headimg, null);
        View push = LayoutInflater.from(this).inflate(R.layout.settings_personal_push, null);
        View mobiletv = LayoutInflater.from(this).inflate(R.layout.settings_personal_mobile, null);
        View gendertv = LayoutInflater.from(this).inflate(R.layout.settings_personal_gender, null);
        View nicknametv = LayoutInflater.from(this).inflate(R.layout.settings_personal_nickname, null);
        View langtv = LayoutInflater.from(this).inflate(R.layout.settings_personal_lang, null);
        mobile = mobiletv.findViewById(R.id.settings_mobile);
        gender = gendertv.findViewById(R.id.settings_gender);
        nickname = nicknametv.findViewById(R.id.settings_nickname);
        lang = langtv.findViewById(R.id.settings_lang);
        lang.setText("中文");

        String mobileNum = SharePreCacheHelper.getUserID(mContext);
        // Masks the middle of the stored user ID and needs it to be at least 7 characters long,
        // otherwise substring throws. For example, "12345678901" becomes "123" + "****" + "8901".
        mobileNum = mobileNum.substring(0, 3) + "****" + mobileNum.substring(7, mobileNum.length());
        this.mobile.setText(mobileNum);
        SwitchButton switchButton = push.findViewById(R.id.settings_push_switch);
        switchButton.setClickable(true);
        // Each toggle sends a server request right away; the toggle keeps its new state whatever
        // the request returns, and only a toast reports the result.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                setPush(isChecked);
            }
        });

        List<MineItem> itemList;
        {
            itemList = new ArrayList<>(2);
            itemList.add(new MineItem(R.string.settings_personal_headimg, 0, R.string.settings_personal_headimg, false, true, head, this));
            itemList.add(new MineItem(R.string.settings_personal_nickname, 0, R.string.settings_personal_nickname, false, true, nicknametv, this));
            itemList.add(new MineItem(R.string.settings_personal_gender, 0, R.string.settings_personal_gender, false, true, gendertv, this));
            itemList.add(new MineItem(R.string.settings_personal_phone, 0, R.string.settings_personal_phone, false, false, mobiletv, this));
            itemList.add(new MineItem(R.string.settings_personal_wechat, 0, R.string.settings_personal_wechat, false, true, this));
            itemList.add(new MineItem(R.string.settings_personal_multilan, 0, R.string.settings_personal_multilan, false, true, langtv, this));
            itemList.add(new MineItem(R.string.settings_personal_push, 0, R.string.settings_personal_push, false, false, push, this));
            // The group flags are passed to MineGroup as given; their layout effect lives in
            // FragmentSettingsList.
            groups.add(new MineGroup(true, false, false, itemList));
        }
        return groups;
    }

    /**
     * Any canceled or failed result returns early, so a back-out from the gallery, camera or crop
     * leaves cropImageUri unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //resultCode是setResult里面设置的code值
        if (resultCode != Activity.RESULT_OK) {
            Slog.e("onActivityResult: resultCode!=RESULT_OK");
            return;
        }

        // Gallery and camera results both go on to the crop screen; only CODE_RESULT_REQUEST ends
        // the chain.
        switch (requestCode) {
            case CODE_GALLERY_REQUEST://相册选取
                if (hasSdcard()) {
                    // The crop always writes to the same fixed file, so each new avatar overwrites
                    // the last one.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    Uri newUri =  Uri.parse(PhotoUtils.getPath(this, intent.getData()));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        PhotoUtils.cropImageUri(this,newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    }else{
                        //把文件地址转换成Uri格式
                        Uri uri = FileProvider.getUriForFile(this, "com.zz.fileprovider", new File(newUri.getPath()));
                        // The FileProvider authority string must match a provider declared in the
                        // manifest, or getUriForFile throws IllegalArgumentException.
                        PhotoUtils.cropImageUri(this,uri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    }
                } else {
                    ToastUtils.showShort(this, "设备没有SD卡！");
                }
                break;
            // The camera writes its picture to imageUri, which was set before launch in
            // autoObtainCameraPermission or onRequestPermissionsResult.
            case CODE_CAMERA_REQUEST://拍照

                cropImageUri = Uri.fromFile(fileCropUri);
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                break;
            // Reads the cropped image back from cropImageUri; a null bitmap skips the save.
            case CODE_RESULT_REQUEST:
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap != null) {
                    // File.toString() returns the path, so the decoded bitmap is written back over
                    // the crop output as a quality-100 JPEG.
                    saveImage(bitmap, fileCropUri.toString());
                    ArrayList<String> imagePath = new ArrayList<String>();
                    imagePath.add(fileCropUri.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only grantResults[0] is checked. For the camera request, index 0 is CAMERA, because
     * autoObtainCameraPermission lists it first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        // Mirrors the launch in autoObtainCameraPermission, so a grant goes
                        // straight on to take the picture without another tap.
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                        }else{
                            //通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(this, "com.zz.fileprovider", fileUri);
                            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                        }
                    } else {
                        ToastUtils.showShort(this, "设备没有SD卡！");
                    }
                } else {
                    ToastUtils.showShort(this, "请允许打开相机！！");
                }
                break;

            // After a storage grant the gallery opens at once; after a denial only a toast is
            // shown.
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtils.showShort(this, "请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three kinds of clicks arrive here: the title's back icon, the avatar dialog buttons and
     * logout (matched by view IDs), and the settings rows (matched by the string IDs given to each
     * MineItem).
     */
    @Override
    public void onClick(@NonNull View v)
    {
        switch (v.getId())
        {
            case R.id.vg_left:
                finish();
                break;
            case R.id.btn_cancel:
                mHeadChangeDialog.dismiss();
                break;
            case R.id.btn_photo:
                mHeadChangeDialog.dismiss();
                autoObtainStoragePermission();

                break;
            case R.id.btn_tak:
                mHeadChangeDialog.dismiss();
                autoObtainCameraPermission();
                break;
            // The avatar row only opens the chooser dialog; the photo and camera buttons each
            // dismiss it before the permission check starts.
            case R.string.settings_personal_headimg:
                mHeadChangeDialog.show();
                break;
            case R.string.settings_personal_nickname:
                updateNicknameWindow();
                break;
            case R.string.settings_personal_multilan:
                updateLangWindow();
                break;
            case R.string.settings_personal_gender:
                updateGenderWindow();
                break;
            case R.string.settings_personal_phone:
                updatePhone();
                break;
            case R.string.settings_personal_wechat:
                bindWechat();
                break;
            // Clears every stored preference for mContext, not just the login keys, and then
            // closes this screen.
            case R.id.settings_logout:
                SharePrefUtil.clear(mContext);
                finish();
                break;
        }
    }

    private void bindWechat(){

    }

    private void updatePhone(){

    }

    /**
     * langSel is 0, 1 or 2 for Chinese, English or Thai, as chosen in onClickListener; the result
     * only produces a toast and closes the dialog.
     */
    private void multiLangSel(int langSel){
        //获取用户ID
        String userId = SharePreCacheHelper.getUserID(this);
        String urlHeader = HttpConstant.setDefaultLang(null);
        // userId is added to the URL without encoding, unlike in updateNicknameEntity.
        String url = urlHeader + "?userId=" + userId + "&lang=" + langSel;
        ServerMiddleware.getInstance().reqCommonExpression(url, new CommonReq() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(MSG_UPDATE_FAIL);
            }
        });
    }

    /**
     * Shared by the gender and language pickers and by all three cancel buttons; the nickname
     * confirm button has its own listener, because it must read the EditText.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Choosing an option sends the request but leaves the dialog open; the handler cancels
            // it when MSG_UPDATE_SUCCESS or MSG_UPDATE_FAIL arrives.
            switch (v.getId()) {
                case R.id.settings_personal_lang_chinese:
                    multiLangSel(0);
                    break;
                case R.id.settings_personal_lang_english:
                    multiLangSel(1);
                    break;
                case R.id.settings_personal_lang_tailand:
                    multiLangSel(2);
                    break;
                case R.id.settings_personal_gender_female:
                    updateGenderEntity(2);
                break;
                case R.id.settings_personal_gender_male:
                    updateGenderEntity(1);
                    break;
                // Each of the three pickers has its own cancel ID, and all of them close the one
                // shared dialog.
                case R.id.settings_personal_nickname_cancel:
                case R.id.settings_personal_lang_cancel:
                case R.id.settings_personal_gender_cancel:
                    bottomDialog.cancel();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sends the boolean as the literal text "true" or "false" to the same endpoint that
     * multiLangSel uses.
     */
    private void setPush(boolean push){
        //获取用户ID
        String userId = SharePreCacheHelper.getUserID(this);
        String urlHeader = HttpConstant.setDefaultLang(null);
        String url = urlHeader + "?userId=" + userId + "&lang=" + push;
        ServerMiddleware.getInstance().reqCommonExpression(url, new CommonReq() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(MSG_UPDATE_FAIL);
            }
        });
    }

    /**
     * 更新服务端昵称
     * @param _nickname
     */
    private void updateNicknameEntity(String _nickname){
        //获取用户ID
        String userId = SharePreCacheHelper.getUserID(this);
        // Both values are percent-encoded, so a nickname with spaces, '&', '=' or Chinese
        // characters stays one query value.
        String urlHeader = HttpConstant.updateNickname(null);
        String url = urlHeader + "?userId=" + encodeQueryValue(userId) + "&nickname=" + encodeQueryValue(_nickname);
        ServerMiddleware.getInstance().reqCommonExpression(url, new CommonReq() {
            @Override
            public void onSuccess() {
                // The label update is queued before the success toast, and both go on the same
                // queue in order, so the new name shows before the dialog closes.
                handler.sendMessage(Message.obtain(handler, MSG_UPDATE_NICKNAME, _nickname));
                handler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(MSG_UPDATE_FAIL);
            }
        });
    }

    /**
     * Form-encodes as UTF-8: a space becomes '+', and '&' becomes "%26". For example, "A B&C"
     * becomes "A+B%26C".
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch cannot run in practice; it
            // turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /***
     * 更新服务端性别
     * @param _gender
     */
    private void updateGenderEntity(int _gender){
        //获取用户ID
        String userId = SharePreCacheHelper.getUserID(this);
        // _gender is 1 or 2, from onClickListener; the same values select the label in the
        // handler.
        String urlHeader = HttpConstant.updateGender(null);
        String url = urlHeader + "?userId=" + userId + "&gender=" + _gender;
        ServerMiddleware.getInstance().reqCommonExpression(url, new CommonReq() {
            @Override
            public void onSuccess() {
                // The int is autoboxed to Integer, which matches the (int) cast in the
                // MSG_UPDATE_GENDER case.
                handler.sendMessage(Message.obtain(handler, MSG_UPDATE_GENDER,_gender));
                handler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(MSG_UPDATE_FAIL);
            }
        });
    }

    /**
     * Inflates a new view on each call, so the editor starts empty and does not show the current
     * nickname.
     */
    private void updateNicknameWindow(){
        View nicknameView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_personal_nickname, null);
        //初始化控件
        final EditText nicknameEditor = nicknameView.findViewById(R.id.settings_personal_nickname_editor);
        TextView cancel = nicknameView.findViewById(R.id.settings_personal_nickname_cancel);
        TextView confirm = nicknameView.findViewById(R.id.settings_personal_nickname_confirm);
        cancel.setClickable(true);
        confirm.setClickable(true);
        // Cancel goes through the shared listener; confirm is handled inline so that it can read
        // nicknameEditor.
        cancel.setOnClickListener(onClickListener);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText() on an EditText returns an Editable rather than null, so the isEmpty
                // check is the one that matters; whitespace-only names still pass.
                String name = nicknameEditor.getText().toString();
                if (name != null && !name.isEmpty()){

                    updateNicknameEntity(name);
                } else {
                    ToastUtils.showShort(mContext, "请重新输入名称");
                }
            }
        });

        //将布局设置给Dialog
        bottomDialog.setContentView(nicknameView);
        //获取当前Activity所在的窗体
        Window dialogWindow = bottomDialog.getWindow();
        //获得窗体的属性
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) nicknameView.getLayoutParams();
        // The cast works only after setContentView, because that call gives the view layout params
        // from the dialog's content parent. If dp2px(16) returns 48, a 1080 px screen gives a
        // width of 1032 px.
        lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
        lp.bottomMargin = DensityUtil.dp2px(this, 8f);//设置Dialog距离底部的距离
          //将属性设置给窗体
        nicknameView.setLayoutParams(lp);
        bottomDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置弹出窗体的进出动画
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();//显示对话框
    }

    /**
     * Picking male or female sends the update but does not close the dialog itself; the handler
     * closes it on the response.
     */
    private void updateGenderWindow(){
        View genderView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_personal_gender, null);
        //初始化控件
        final TextView male = genderView.findViewById(R.id.settings_personal_gender_male);
        final TextView female = genderView.findViewById(R.id.settings_personal_gender_female);
        TextView cancel = genderView.findViewById(R.id.settings_personal_gender_cancel);

        male.setClickable(true);
        female.setClickable(true);
        cancel.setClickable(true);
        male.setOnClickListener(onClickListener);
        female.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        //将布局设置给Dialog
        bottomDialog.setContentView(genderView);
        //获得窗体的属性
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) genderView.getLayoutParams();
        // Same sizing as the nickname dialog: 16 dp narrower than the screen, with an 8 dp bottom
        // margin.
        lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
        lp.bottomMargin = DensityUtil.dp2px(this, 8f);//设置Dialog距离底部的距离
        //将属性设置给窗体
        genderView.setLayoutParams(lp);
        bottomDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);;
        //设置弹出窗体的进出动画
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();//显示对话框
    }

    /**
     * Offers three languages plus cancel; after the change only a toast is shown, and the lang
     * label stays "中文" as set in genGroups.
     */
    private void updateLangWindow(){
        View langView = LayoutInflater.from(this).inflate(R.layout.fragment_settings_personal_lang, null);
        //初始化控件
        TextView chinese = langView.findViewById(R.id.settings_personal_lang_chinese);
        TextView english = langView.findViewById(R.id.settings_personal_lang_english);
        TextView tailand = langView.findViewById(R.id.settings_personal_lang_tailand);
        TextView cancel = langView.findViewById(R.id.settings_personal_lang_cancel);

        chinese.setClickable(true);
        english.setClickable(true);
        tailand.setClickable(true);
        cancel.setClickable(true);
        chinese.setOnClickListener(onClickListener);
        english.setOnClickListener(onClickListener);
        tailand.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);


        //将布局设置给Dialog
        bottomDialog.setContentView(langView);
        // Like the other pickers, these params exist only after setContentView has attached
        // langView to the dialog.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) langView.getLayoutParams();
        lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
        lp.bottomMargin = DensityUtil.dp2px(this, 8f);//设置Dialog距离底部的距离
        langView.setLayoutParams(lp);
        bottomDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);;
        //设置弹出窗体的进出动画
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();//显示对话框
    }

    //保存Bitmap到文件

    private boolean saveImage(Bitmap bitmap, String filePath) {
        // Returns true only after the whole write and close succeed; any exception is logged and
        // turned into false.
        try {
            File file = new File(filePath);
            // Creates missing parent directories first, so FileOutputStream does not fail on a
            // path that does not exist yet.
            File fileParent = file.getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            // Deletes the old file first; the stream then also opens with append false, so the old
            // contents are replaced.
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath, false));
            // Quality 100 is the highest JPEG setting; the format and quality are fixed no matter
            // what the source image was.
            bitmap.compress(CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (Exception e) {
            Slog.e("", e);
            return false;
        }
    }

    /**
     * Anything other than MEDIA_MOUNTED, including a read-only mount, counts as no card and is
     * reported with a toast.
     */
    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * From API 23 on, a missing read permission is requested first, and the gallery opens from
     * onRequestPermissionsResult; otherwise the gallery opens at once.
     */
    private void autoObtainStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        STORAGE_PERMISSIONS_REQUEST_CODE);


            } else {
                PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
            }
        } else {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }

    }

    /**
     * Has three paths: both permissions held, so the camera starts now; either one missing, so a
     * request is made and the camera starts later from onRequestPermissionsResult; or below API
     * 23, so the camera starts with no storage check.
     */
    private void autoObtainCameraPermission() {

        // Taking a photo needs both CAMERA and READ_EXTERNAL_STORAGE; if either is missing, both
        // are requested together. Below API 23 they come with the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both checks must pass, so a user who grants only the camera is asked again for both.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                //有调起相机拍照。
                if (hasSdcard()) {
                    imageUri = Uri.fromFile(fileUri);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    }else{
                        //通过FileProvider创建一个content类型的Uri
                        imageUri = FileProvider.getUriForFile(this, "com.zz.fileprovider", fileUri);
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    }
                } else {
                    ToastUtils.showShort(this, "设备没有SD卡！");
                }

            } else {
                //如果拒绝过或者不需要再请求权限时:
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                    ToastUtils.showShort(this, "您已经拒绝过一次");
                }
                // The request is made whether or not the rationale toast was shown; the rationale
                // check only adds a message.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        CAMERA_PERMISSIONS_REQUEST_CODE);


            }
        } else {
            // Below API 23 file Uris are allowed, so no FileProvider is needed here.
            imageUri = Uri.fromFile(fileUri);
            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        }
    }

    /**
     * Runs on each resume and shows a loading dialog that both callbacks dismiss.
     */
    private void reqMyInfo(){
        String userId = SharePreCacheHelper.getUserID(mContext);

        String urlHeader = HttpConstant.reqUserInfo();
        String url = urlHeader + "?userId=" + userId;
        String progressMsg = mContext.getString(R.string.g_loading_ext);
        showProgressDialog(mContext, progressMsg);
        // The response is parsed into PersonalBean by MeanModel; a null bean is ignored, so the
        // labels keep their old text.
        middleware.reqUserRegister(url, new MeanModel<PersonalBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(PersonalBean _PersonalBean) {
                dismissProgressDialog();
                if(_PersonalBean != null){
                    handler.sendMessage(Message.obtain(handler, MSG_UPDATE_ALL_PAGE, _PersonalBean));
                }
            }
        });
    }

    /**
     * Sends two messages instead of setting the views directly, which reuses the gender-label
     * mapping in the handler.
     */
    private void refreshAllPage(PersonalBean _personalBean){
        // Converts the bean's gender to an int so the MSG_UPDATE_GENDER case can unbox it.
        int gender = Integer.valueOf(_personalBean.getGender());
        handler.sendMessage(Message.obtain(handler, MSG_UPDATE_GENDER, gender));;
        handler.sendMessage(Message.obtain(handler, MSG_UPDATE_NICKNAME, _personalBean.getNickname()));
    }

    /**
     * Reloads on each return to the foreground, including after the gallery, camera or crop
     * screens.
     */
    protected void onResume() {
        super.onResume();
        reqMyInfo();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes the loading dialog from reqMyInfo if the screen leaves the foreground before the
        // response arrives.
        dismissProgressDialog();
    }

    /**
     * Adds no teardown of its own beyond the base class.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
