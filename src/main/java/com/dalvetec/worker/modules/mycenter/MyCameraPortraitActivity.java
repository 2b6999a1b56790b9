/*
 * Full-screen portrait camera screen that captures one photo, saves it as a JPEG under a directory
 * and file name taken from the starting intent, and returns the saved file's absolute path to the
 * caller. The preview view hands the shot's bytes to a status listener, which decodes them and
 * does the saving on a background thread. On success the thread sends a -1 message to mHandler; on
 * the main thread this hides the custom toast, sets RESULT_OK with an "insertImagePath" extra and
 * finishes. A save error instead posts a runnable that reports the failure and restarts the
 * preview. The same handler also hides the focus tip three seconds after the views are set up.
 */
package com.dalvetec.worker.modules.mycenter;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.MyCameraPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 自定义相机的使用
 */
public class MyCameraPortraitActivity extends BaseActivityForNoTitle {

    private MyCameraPreview mCamerapreView;
    private TextView takePic;
    private ImageView takePic_camera_change;
    private TextView text_tips_autoFocus;
    private ImageView img_headphoto_autoFocus;
    /**
     * Message code for hiding the focus tip, handled by mHandler next to the -1 save-result code.
     */
    private final int HIDDENTIPS = 222;
    /**
     * Target directory and file name for the saved photo. The name is fixed for the whole launch,
     * so each capture overwrites the previous file.
     */
    private String picPath;
    private String picName;
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Facing of the active camera. It starts as back-facing and changes only when changeCamera
     * returns something other than -1.
     */
    private int CAMERA_FACING = Camera.CameraInfo.CAMERA_FACING_BACK;

    @Override
    protected void findViews() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_incell_camera_portrait);
        mCamerapreView = (MyCameraPreview) findViewById(R.id.surfaceView);
        takePic = (TextView) findViewById(R.id.takePic);
        takePic_camera_change = (ImageView) findViewById(R.id.takePic_camera_change);
        text_tips_autoFocus = (TextView) findViewById(R.id.text_tips_autoFocus);
        img_headphoto_autoFocus = (ImageView) findViewById(R.id.img_headphoto_autoFocus);

        picPath = getIntent().getStringExtra("picPath");
        picName = getIntent().getStringExtra("picName");
        // Without extras the photo goes to "<external storage>/DJPictures/djphoto.jpg". An extra
        // that is present but empty also falls back to the default.
        if (TextUtils.isEmpty(picPath)) {
            picPath = Environment.getExternalStorageDirectory() + "/DJPictures/";
        }
        if (TextUtils.isEmpty(picName)) {
            picName = "djphoto.jpg";
        }

        mCamerapreView.setOnCameraStatusListener(new MyCameraPreview.OnCameraStatusListener() {
            @Override
            public void onCameraStopped(final byte[] data, Camera camera) {
                // The full JPEG is decoded once here, and the bitmap is used by both branches of
                // the save thread.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                final byte[] jpegData = data;

                Log.d("jpegData", jpegData.length + "");

                // Stays visible until the -1 message or a failed save calls ToastUtils.hide(). If
                // saving returns null or an empty path, no -1 message is sent and the activity stays open.
                ToastUtils.showCustomToast(null, MyCameraPortraitActivity.this);
                final int facing = CAMERA_FACING;
                // Compressing and writing the file run off the main thread. Results return through
                // mHandler, because finish() and the toasts must run on the main thread.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // CAMERA_FACING is read when the shot arrives, so a camera switch right
                        // after the shot does not affect the rotation.
                        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//前置摄像头的操作
                            Matrix matrix = new Matrix();
                            // Bitmap.createBitmap moves the transformed bounds back to the origin,
                            // so the pivot does not shift the output. A 180° turn keeps the
                            // original width and height.
                            matrix.postRotate(180f, 0.5f, 0.5f);
                            Bitmap iconBmpFL = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                            // Because a non-null bitmap is passed, insertImage re-encodes the
                            // rotated image. The raw jpegData is written only when source is null.
                            String insertImagePath = insertImage(getContentResolver(), picName, System.currentTimeMillis(),
                                    picPath, picName, iconBmpFL, jpegData);
                            if (!TextUtils.isEmpty(insertImagePath)) {
                                Message msg = Message.obtain(mHandler);
                                msg.what = -1;
                                msg.obj = insertImagePath;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // Back camera: the decoded bitmap is re-encoded as-is at JPEG quality
                            // 100, not written as the original bytes.
                            String insertImagePath = insertImage(getContentResolver(), picName, System.currentTimeMillis(),
                                    picPath, picName, bitmap, jpegData);
                            if (!TextUtils.isEmpty(insertImagePath)) {
                                Message msg = Message.obtain(mHandler);
                                msg.what = -1;
                                msg.obj = insertImagePath;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
                thread.start();
            }
        });

        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCamerapreView.takePicture();
            }
        });

        takePic_camera_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is treated as a failed switch and the toast asks for a front camera. Any
                // other return value becomes the new facing used by later shots.
                int CAMERA = mCamerapreView.changeCamera();
                if (CAMERA == -1) {
                    ToastUtils.showShortToastMsg(MyCameraPortraitActivity.this, "请确保您的设备有前置摄像头");
                } else {
                    CAMERA_FACING = CAMERA;
                }
            }
        });

        // Focus runs only on ACTION_DOWN, so each touch triggers it once. Returning true consumes
        // the whole gesture.
        img_headphoto_autoFocus.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Toast.makeText(MyCameraPortraitActivity.this, "对焦中...", Toast.LENGTH_SHORT).show();
                        mCamerapreView.focus();
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        // Sends HIDDENTIPS after 3000 ms, and mHandler then hides text_tips_autoFocus.
        mHandler.sendEmptyMessageDelayed(HIDDENTIPS,3000);//3秒以后隐藏提示信息
    }

    /**
     * Creates the directory if needed and replaces any existing file. It writes either the
     * compressed bitmap or the raw bytes, then returns the absolute path. On FileNotFoundException
     * or IOException it posts the failure UI and returns null, so the caller sends no -1 message.
     */
    private String insertImage(ContentResolver cr, String title, long dateTaken, String directory, String filename, Bitmap source, byte[] jpegData) {
        OutputStream outputStream = null;
        String filePath = directory + filename;
        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(directory, filename);
            // The old file is removed first so createNewFile can create a fresh one with the same
            // name.
            if (file.exists()) {
                file.delete();
            }
            if (file.createNewFile()) {
                outputStream = new FileOutputStream(file);
                if (source != null) {
                    source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else {
                    outputStream.write(jpegData);
                }
            }
            LogUtils.d("insertImage", "insertImage");
            return file.getAbsolutePath();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            showSaveFailed();
        } catch (IOException ex) {
            ex.printStackTrace();
            showSaveFailed();
        } finally {
            // The stream is closed whether or not writing succeeded. Errors from close are
            // swallowed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
        }
        return null;
    }

    /**
     * Posted to mHandler because insertImage runs on the worker thread, while toasts and the
     * preview must be touched on the main thread.
     */
    private void showSaveFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.hide();
                ToastUtils.showShortToastMsg(MyCameraPortraitActivity.this, "图片保存失败");
                // Restarting the preview lets the user take the picture again after a failed save.
                mCamerapreView.start();
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -1 comes only from the save thread, carrying the absolute path of the written file
            // in msg.obj.
            if (msg.what == -1) {
                ToastUtils.hide();
                String insertImagePath = (String) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("insertImagePath", insertImagePath);
                MyCameraPortraitActivity.this.setResult(RESULT_OK, intent);
                MyCameraPortraitActivity.this.finish();
            }else if(msg.what == HIDDENTIPS){
                text_tips_autoFocus.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initProcessDataCallback() {

    }

    @Override
    public void onBackPressed() {
        // Cancelling returns an intent with no "insertImagePath", so callers get no path.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
