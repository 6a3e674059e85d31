/*
 * Robolectric tests for ActivityPersonalInfo: editing nickname, gender, language and the push
 * switch, and changing the head portrait from the gallery or the camera. open() logs a phone
 * number in and waits until the screen shows that user's nickname; each edit then waits for the
 * success toast and checks the value read back from the server or, through stored(), from the
 * server's user map. The portrait tests answer each pick, capture and crop request as the other
 * app would, by writing a picture file and delivering a result. They then check that the activity
 * saved a 200 by 200 JPEG, and that denied permissions or a missing card block the flow.
 */
package com.cyvovo.hyper.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.cyvovo.hyper.AppTest;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.ui.settings.ActivityPersonalInfo;
import com.cyvovo.hyper.ui.settings.DialogHeadChange;
import com.suke.widget.SwitchButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Personal info edits and head portrait, on ActivityPersonalInfo. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AppTest {

    /**
     * Blocks until the nickname field equals the expected name, so callers know the user data has
     * loaded before reading other fields.
     */
    private static ActivityPersonalInfo open(String phone, String nickname) throws Exception {
        logIn(phone);
        ActivityPersonalInfo a = start(ActivityPersonalInfo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalInfo.class)).get();
        waitFor(() -> text(a, R.id.settings_nickname).equals(nickname));
        return a;
    }

    /** Taps a row, then a button of its bottom sheet; waits for the answer. */
    private static void choose(Activity a, int row, int button) {
        // The sheet is taken as the latest dialog, so this only works if the row tap shows a new
        // dialog.
        a.findViewById(row).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Clearing toasts first stops an earlier success toast from ending the wait at once.
        ShadowToast.reset();
        sheet.findViewById(button).performClick();
        waitFor(() -> "更新成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
    }

    /**
     * Returns the toast text and whether the sheet is still showing, joined by a comma. An empty
     * name gives the re-entry prompt with the sheet left open ("…,true"); an accepted name gives
     * the success toast with the sheet closed ("…,false").
     */
    private static String rename(Activity a, String name) {
        a.findViewById(R.string.settings_personal_nickname).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.settings_personal_nickname_editor)).setText(name);
        ShadowToast.reset();
        sheet.findViewById(R.id.settings_personal_nickname_confirm).performClick();
        // Waits for any toast, not only the success one, so the rejection case can also be read.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast() + "," + sheet.isShowing();
    }

    /** The stand-in's stored value of a user field. */
    private static Object stored(String phone, String field) throws Exception {
        // Reads the private mUsers map of the server object by reflection and takes the entry
        // keyed by phone. If the field is renamed this throws NoSuchFieldException; if the phone
        // has no entry, u is null and getClass() throws.
        Field users = server.getClass().getDeclaredField("mUsers");
        users.setAccessible(true);
        Object u = ((Map<?, ?>) users.get(server)).get(phone);
        Field f = u.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(u);
    }

    @Test
    public void editsNicknameGenderLanguageAndPush() throws Exception {
        String phone = "13500000011";
        ActivityPersonalInfo a = open(phone, "用户0011");
        // The mobile field keeps the first three and last four digits: 13500000011 is shown as
        // 135****0011.
        assertEquals("135****0011", text(a, R.id.settings_mobile));
        assertEquals("未知", text(a, R.id.settings_gender));
        assertEquals("中文", text(a, R.id.settings_lang));

        assertEquals("请重新输入名称,true", rename(a, ""));
        // The name holds an ampersand and non-ASCII text, and the later server read checks it
        // arrived unchanged.
        assertEquals("更新成功!,false", rename(a, "Tom & 小明"));
        assertEquals("Tom & 小明", text(a, R.id.settings_nickname));
        assertEquals("Tom & 小明", new JSONObject(get("hyper/req_personal?userId=" + phone)).getJSONObject("userContent").getString("nickname"));

        choose(a, R.string.settings_personal_gender, R.id.settings_personal_gender_female);
        assertEquals("女", text(a, R.id.settings_gender));
        // The female choice is stored on the server as sex "2".
        assertEquals("2", new JSONObject(get("hyper/req_personal?userId=" + phone)).getJSONObject("userContent").getString("sex"));

        choose(a, R.string.settings_personal_multilan, R.id.settings_personal_lang_english);
        // Language has no read endpoint in this test, so the stored field is read directly;
        // English is stored as "1".
        assertEquals("1", stored(phone, "lang"));

        SwitchButton push = a.findViewById(R.id.settings_push_switch);
        // The expected state is the opposite of the current one, so the test works whether push
        // starts on or off.
        boolean on = !push.isChecked();
        ShadowToast.reset();
        push.toggle();
        waitFor(() -> "更新成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(on, stored(phone, "push"));
    }

    /**
     * Creates parent folders first, since the target may sit in a folder that does not exist yet.
     * Writes a blank ARGB bitmap of w by h at quality 100 in the given format.
     */
    private static void writePicture(File file, Bitmap.CompressFormat format, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
    }

    /** Checks the crop request, answers it as the crop screen would and returns the saved file. */
    private static File crop(Activity a, IntentForResult crop) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("com.zz.fileprovider", crop.intent.getData().getAuthority());
        assertEquals(0xa2, crop.requestCode);
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        assertEquals(200, crop.intent.getIntExtra("outputY", 0));
        // The crop output path comes from the request itself, then is compared with the fixed file
        // in external storage.
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg"), out);
        // Writes a PNG where the crop screen would, so assertSavedJpeg can show the activity
        // re-encoded it.
        writePicture(out, Bitmap.CompressFormat.PNG, 200, 200);
        // receiveResult finds the matching request from the intent and delivers RESULT_OK with no
        // data; the activity must read the file itself.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return out;
    }

    private static void assertSavedJpeg(File file) throws Exception {
        // A JPEG starts with the bytes FF D8, so reading two bytes is enough to tell it from the
        // PNG that crop() wrote.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, head);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds only the size is decoded, filling outWidth and outHeight without
        // building a bitmap.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        assertEquals(200, o.outWidth);
        assertEquals(200, o.outHeight);
    }

    @Test
    public void changesHeadPortraitFromGalleryAndCamera() throws Exception {
        // Storage is mounted and both permissions are granted up front, so taps go straight to the
        // pick and capture intents with no permission request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityPersonalInfo a = open("13500000012", "用户0012");

        a.findViewById(R.string.settings_personal_headimg).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DialogHeadChange && sheet.isShowing());
        sheet.findViewById(R.id.btn_photo).performClick();
        assertFalse(sheet.isShowing());
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0xa0, pick.requestCode);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
        // The 400 by 300 gallery picture differs from the 200 by 200 crop result, so the size
        // check confirms the cropped file was the one saved.
        writePicture(picked, Bitmap.CompressFormat.PNG, 400, 300);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertSavedJpeg(crop(a, shadowOf(a).getNextStartedActivityForResult()));

        a.findViewById(R.string.settings_personal_headimg).performClick();
        // Taps the sheet kept from the first round, so the test relies on the row showing the same
        // sheet instance again.
        sheet.findViewById(R.id.btn_tak).performClick();
        IntentForResult take = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        assertEquals(0xa1, take.requestCode);
        Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zz.fileprovider", photo.getAuthority());
        // The camera app can only write the photo if the intent grants write access to the
        // provider URI.
        assertTrue((take.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        writePicture(new File(Environment.getExternalStorageDirectory(), "photo.jpg"), Bitmap.CompressFormat.JPEG, 640, 480);
        // Answers with no data, as a camera writing to EXTRA_OUTPUT does; the test placed
        // photo.jpg in external storage first.
        shadowOf(a).receiveResult(take.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop must start from the same URI that was handed to the camera.
        assertEquals(photo, crop.intent.getData());
        assertSavedJpeg(crop(a, crop));
    }

    @Test
    public void headPortraitAsksForPermissionsAndACard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityPersonalInfo a = open("13500000013", "用户0013");
        a.findViewById(R.string.settings_personal_headimg).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_photo).performClick();
        // No permissions are granted here, so the gallery tap requests storage with request code
        // 0x04.
        assertEquals(0x04, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(0x04, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("请允许打操作SDCard！！", ShadowToast.getTextOfLatestToast());
        a.onRequestPermissionsResult(0x04, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        sheet.findViewById(R.id.btn_tak).performClick();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        // Camera and storage are asked together; one denial is enough for the camera refusal
        // toast.
        a.onRequestPermissionsResult(0x03, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("请允许打开相机！！", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Both permissions are granted but the card is reported removed, so the no-card toast is
        // expected instead of a capture.
        a.onRequestPermissionsResult(0x03, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("设备没有SD卡！", ShadowToast.getTextOfLatestToast());
        // Drains every queued start-for-result and checks that none is an image capture.
        for (IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction()));
        }
    }
}
