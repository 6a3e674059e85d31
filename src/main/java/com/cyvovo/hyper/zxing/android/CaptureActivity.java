/*
 * Scans a QR code from the camera preview. onResume opens the camera and registers this activity
 * for preview frames, surfaceCreated shows the preview once a camera is open, and onPause clears
 * the callback and releases the camera. Each frame's luminance goes to a ZXing QR reader, and the
 * first successful decode puts the text and a thumbnail in the result intent and finishes.
 */
package com.cyvovo.hyper.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner: decodes camera preview frames and returns the text ("codedContent") and a grey
 * thumbnail of the frame ("codedBitmap").
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();
    /**
     * Set on the first decode so that frames still arriving before the activity closes are
     * ignored.
     */
    private boolean mDecoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(this);
        setContentView(mSurfaceView);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open throws when the camera is busy and returns null when there is no back
        // camera; either way the screen closes.
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            finish();
            return;
        }
        mCamera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is cleared before release so that no frame reaches a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDecoded || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the whole frame's first width*height bytes, the luminance plane of the preview
        // data, with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        // Frames without a readable code are skipped; finally resets the reader after every
        // attempt, success or not.
        try {
            result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            mReader.reset();
        }
        mDecoded = true;
        // The thumbnail is a grey, downscaled copy of the frame, e.g. 640 by 480 gives 320 by 240.
        int[] pixels = source.renderThumbnail();
        Bitmap bitmap = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        Intent intent = new Intent();
        intent.putExtra(DECODED_CONTENT_KEY, result.getText());
        intent.putExtra(DECODED_BITMAP_KEY, bitmap);
        setResult(RESULT_OK, intent);
        finish();
    }
}
