/*
 * Shows a live camera preview on a surface and captures JPEG photos through the legacy Camera API.
 * The surface callbacks drive the lifecycle: creation opens the back camera and starts the
 * preview, a size change stops and reconfigures it, and destruction releases it. Every
 * configuration goes through setParameters2, which picks preview and picture sizes close to the
 * screen with getBestSize and applies the focus mode and portrait rotation. A capture stops the
 * preview and hands the JPEG bytes to the listener, so start must be called to resume, and
 * changeCamera swaps between back and front devices on the same surface.
 */
package com.dalvetec.worker.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dalvetec.worker.utils.CameraUtils;
import com.dalvetec.worker.utils.LogUtils;

import java.io.IOException;
import java.util.List;

public class MyCameraPreview extends SurfaceView implements
        SurfaceHolder.Callback, AutoFocusCallback {
    private SurfaceHolder holder;
    private Camera camera;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Tracks which facing is open so changeCamera knows which way to switch; it starts as back,
     * matching what surfaceCreated opens.
     */
    private int CAMERA_FACING = CameraInfo.CAMERA_FACING_BACK;

    /**
     * Only the JPEG callback is registered, so data holds compressed image bytes. The preview
     * stays stopped after this until start is called.
     */
    private PictureCallback pictureCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d("data.length", data.length + "");
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onCameraStopped(data, camera);
            }
        }
    };

    public interface OnCameraStatusListener {
        public void onCameraStopped(byte[] data, Camera camera);
    }

    private OnCameraStatusListener listener;

    public MyCameraPreview(Context context) {
        super(context);
        initHolder();
    }

    public MyCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    public MyCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHolder();
    }

    public MyCameraPreview(Context context, AttributeSet attrs, int defStyle,
                           int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initHolder();
    }

    private void initHolder() {
        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer type is what older platforms need for camera preview surfaces; newer
        // platforms set it themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Shows a toast instead of opening when the device reports no camera hardware. If
        // attaching the display fails, the camera is released so the device is not left held.
        if (CameraUtils.checkCameraHardware(getContext())) {
            camera = getCameraInstance(-1);
            if (camera != null) {
                setParameters2(camera.getParameters());
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                    camera.release();
                    camera = null;
                }
            }
        } else {
            Toast.makeText(getContext(), "摄像头打开失败！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the device when the surface goes away; any failure here is only printed.
        try {
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (camera != null) {
            try {
                // The preview has to be stopped before its size can change. Exceptions from
                // stopping a preview that is not running are ignored.
                camera.stopPreview();
            } catch (Exception e) {
            }
            setParameters2(camera.getParameters());
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passing -1 selects the back facing. Opens the first camera whose facing matches; if none
     * matches or opening fails, falls back to camera 0, and returns null when that also throws.
     * For example, asking for the front camera on a device with only a back camera returns camera
     * 0.
     */
    private Camera getCameraInstance(int BACKORFRONT) {
        int CAMERA_FACING = BACKORFRONT;
        if (CAMERA_FACING == -1) {
            CAMERA_FACING = CameraInfo.CAMERA_FACING_BACK;
        }
        Camera c = null;
        try {
            CameraInfo cameraInfo = new CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();

            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == CAMERA_FACING && c == null) {
                    try {
                        c = Camera.open(camIdx);
                        LogUtils.d("打开后置摄像头", "打开后置摄像头成功");
                    } catch (RuntimeException e) {
                        Toast.makeText(getContext(), "摄像头打开失败！",
                                Toast.LENGTH_SHORT).show();
                        LogUtils.d("打开后置摄像头", "打开后置摄像头失败");
                    }
                }
            }
            if (c == null) {
                c = Camera.open(0);
                LogUtils.d("打开默认摄像头", "打开默认摄像头成功");
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "摄像头打开失败！", Toast.LENGTH_SHORT)
                    .show();
            LogUtils.d("打开默认摄像头", "打开默认摄像头失败");
        }
        return c;
    }

    /**
     * Logs every supported picture and preview size for diagnostics and changes no state.
     */
    private void getSupportedSizes() {
        List<Size> pictureSizes = camera.getParameters()
                .getSupportedPictureSizes();
        int length = pictureSizes.size();
        for (int i = 0; i < length; i++) {
            Log.d("SupportedPictureSizes : ",
                    String.valueOf(pictureSizes.get(i).width) + "x"
                            + pictureSizes.get(i).height);
        }

        List<Size> previewSizes = camera.getParameters()
                .getSupportedPreviewSizes();
        length = previewSizes.size();
        for (int i = 0; i < length; i++) {
            Log.d("SupportedPreviewSizes : ",
                    String.valueOf(previewSizes.get(i).width) + "x"
                            + previewSizes.get(i).height);
        }

    }

    /**
     * Needs an open camera, since it reads supported sizes from it and sets the orientation and
     * parameters on it. Preview and picture sizes are chosen separately from the same screen
     * dimensions, so the two may differ.
     */
    private void setParameters2(Camera.Parameters mparameters) {
        getSupportedSizes();
        List<Size> sizes = mparameters.getSupportedPreviewSizes();
        List<Size> sizes2 = mparameters.getSupportedPictureSizes();
        Size optimalSize = getBestSize(sizes, getScreenWH().widthPixels,
                getScreenWH().heightPixels);
        Size optimalSize2 = getBestSize(sizes2, getScreenWH().widthPixels,
                getScreenWH().heightPixels);
        mparameters.setPreviewSize(optimalSize.width, optimalSize.height);
        mparameters.setPictureFormat(ImageFormat.JPEG);
        mparameters.setPictureSize(optimalSize2.width, optimalSize2.height);
        mparameters.setJpegQuality(100);

        Log.d("optimalSize", "optimalSize.width:" + optimalSize.width
                + "optimalSize.height:" + optimalSize.height);
        Log.d("optimalSize2", "optimalSize2.width:" + optimalSize2.width
                + "optimalSize2.height:" + optimalSize2.height);
        Log.d("wh", "w:" + getScreenWH().widthPixels + "h:"
                + getScreenWH().heightPixels);

        // Continuous picture focus is applied only when the camera supports it; otherwise the
        // default focus mode stays.
        if (mparameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mparameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // In any orientation other than landscape, this rotates both the on-screen preview and the
        // requested JPEG rotation by 90 degrees.
        if (this.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            camera.setDisplayOrientation(90);
            mparameters.setRotation(90);


        }
        camera.setParameters(mparameters);
    }

    /**
     * Compares each size's width/height ratio with the screen's height/width ratio. Among sizes
     * within 0.1 of that target, it takes the one whose height is nearest the screen width; if
     * none qualify, it takes the nearest height regardless of ratio. For example, a 1080x1920
     * screen gives a target of 1.78; of 1920x1080, 1280x720 and 640x480, the 640x480 size (1.33)
     * is skipped and 1920x1080 wins with a difference of 0.
     */
    private Size getBestSize(List<Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) h / w;
        if (sizes == null) {
            return null;
        }
        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetWidth = w;
        for (Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetWidth) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetWidth);
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - targetWidth) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetWidth);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Ignored when no camera is open; exceptions from the capture request are printed, not
     * rethrown.
     */
    public void takePicture() {
        if (camera != null) {
            try {
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnCameraStatusListener(OnCameraStatusListener listener) {
        this.listener = listener;
    }

    /**
     * The focus result is ignored; focus only starts the autofocus cycle.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    public void start() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void focus() {
        if (camera != null) {
            camera.autoFocus(MyCameraPreview.this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the surface to take exactly the size offered by the parent, whatever the measure
        // mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    private DisplayMetrics getScreenWH() {
        DisplayMetrics resMetrics = this.getResources().getDisplayMetrics();
        return resMetrics;
    }

    /**
     * Returns the new facing constant on success and -1 when nothing switched, which happens with
     * fewer than two cameras, no open camera, or a failed open or preview. The old device is
     * released first because opening a camera that is still held fails.
     */
    public int changeCamera() {
        int CameraFlag = -1;
        int number = Camera.getNumberOfCameras();
        if (number > 1 && camera != null) {
            if (CAMERA_FACING == CameraInfo.CAMERA_FACING_BACK) {
                camera.stopPreview();
                camera.release();
                camera = null;
                // If opening fails, camera stays null and no preview runs until the surface is
                // created again.
                camera = getCameraInstance(CameraInfo.CAMERA_FACING_FRONT);
                if (camera != null) {
                    setParameters2(camera.getParameters());
                    try {
                        camera.setPreviewDisplay(holder);
                        camera.startPreview();
                        // Facing is updated only after the preview starts. If getCameraInstance
                        // fell back to camera 0, the field still records the requested facing.
                        CAMERA_FACING = CameraInfo.CAMERA_FACING_FRONT;
                        CameraFlag = CameraInfo.CAMERA_FACING_FRONT;
                    } catch (IOException e) {
                        e.printStackTrace();
                        camera.release();
                        camera = null;
                    }
                }
            } else if (CAMERA_FACING == CameraInfo.CAMERA_FACING_FRONT) {
                camera.stopPreview();
                camera.release();
                camera = null;
                camera = getCameraInstance(CameraInfo.CAMERA_FACING_BACK);
                if (camera != null) {
                    setParameters2(camera.getParameters());
                    try {
                        camera.setPreviewDisplay(holder);
                        camera.startPreview();
                        CAMERA_FACING = CameraInfo.CAMERA_FACING_BACK;
                        CameraFlag = CameraInfo.CAMERA_FACING_BACK;
                    } catch (IOException e) {
                        e.printStackTrace();
                        camera.release();
                        camera = null;
                    }
                }
            }
        }
        return CameraFlag;
    }
}
