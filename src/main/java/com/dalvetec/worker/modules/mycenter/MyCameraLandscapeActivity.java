/*
 * Runs a full-screen landscape camera that takes one photo, saves it as a JPEG and returns its
 * absolute path to the caller. A tap on takePic calls MyCameraPreview.takePicture, and the
 * preview's status listener gets the JPEG bytes. A background thread writes them to
 * picPath/picName through insertImage. A saved path goes back to mHandler as message -1, which
 * sets the result and finishes. mHandler also hides the focus hint three seconds after the views
 * are set up.
 */
package com.dalvetec.worker.modules.mycenter;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * 拍照的横屏摄像
 *
 *	MyCameraPreview
 */
@SuppressWarnings("deprecation")
public class MyCameraLandscapeActivity extends BaseActivityForNoTitle {
	private MyCameraPreview mCamerapreView;
	public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private TextView takePic;
	private String picPath;
	private String picName;
	/**
	 * Message code that hides the auto-focus hint text.
	 */
	private final int HIDDENTIPS = 222;
	private TextView text_tips_autoFocus;
	private ImageView img_idcard_autoFocus;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what -1 carries the saved path. It is returned under the "insertImagePath" extra
			// with result code -1, which equals Activity.RESULT_OK.
			if(msg.what==-1){
				ToastUtils.hide();
				String insertImagePath = (String) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("insertImagePath",insertImagePath);
				setResult(-1, intent);
				finish();
			}else if(msg.what==HIDDENTIPS){
				text_tips_autoFocus.setVisibility(View.GONE);
			}
		};
	};
	@Override
	protected void findViews() {
		// Orientation, full-screen and keep-screen-on are set before setContentView so the first
		// layout already uses them.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_incell_camera);
		mCamerapreView = (MyCameraPreview) findViewById(R.id.surfaceView);
		takePic = (TextView) findViewById(R.id.takePic);
        
        //得到相片保存的相册路径
		text_tips_autoFocus = (TextView) findViewById(R.id.text_tips_autoFocus);
		img_idcard_autoFocus = (ImageView) findViewById(R.id.img_idcard_autoFocus);
        Intent intent = getIntent();
        // Caller-supplied location. An empty extra falls back to "DJPictures" under external
        // storage and the name "djphoto.jpg".
        picPath = intent.getStringExtra("picPath");
        picName = intent.getStringExtra("picName");
        if(TextUtils.isEmpty(picPath)){
        	picPath = Environment.getExternalStorageDirectory()+"/DJPictures/";
        }
        if(TextUtils.isEmpty(picName)){
        	// With the fixed default name, each shot replaces the last one, because insertImage
        	// deletes an existing file first.
        	picName = "djphoto.jpg";
        }
        
        mCamerapreView.setOnCameraStatusListener(new MyCameraPreview.OnCameraStatusListener() {
			@Override
			public void onCameraStopped(final byte[] data,Camera camera) {
				// The decoded bitmap is re-encoded by insertImage. If decoding gives null, the raw
				// JPEG bytes are written instead.
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
				final byte[] jpegData = data;
				Log.d("jpegData", jpegData.length + "");
				ToastUtils.showCustomToast(null,MyCameraLandscapeActivity.this);
				// File writing runs off the UI thread, and the result returns through mHandler.
				// When insertImage returns null, the loading toast is hidden, a failure hint is
				// shown and the preview starts again for another shot.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs on the worker thread, so file I/O stays off the UI thread.
						String insertImagePath = insertImage(getContentResolver(), picName,System.currentTimeMillis(), picPath, picName, bitmap,jpegData); 
						
						if(!TextUtils.isEmpty(insertImagePath)){
							Message msg = Message.obtain(mHandler);
							msg.what = -1;
							msg.obj = insertImagePath;
							mHandler.sendMessage(msg);
			        	}else{
			        		mHandler.post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.hide();
									Toast.makeText(MyCameraLandscapeActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
									mCamerapreView.start();
								}
							});
			        	}
					}
				});
				thread.start();
			}
		});

        takePic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picture arrives later through onCameraStopped above, not as a return value.
				mCamerapreView.takePicture();
			}
		});
        img_idcard_autoFocus.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN starts focusing, and returning true consumes every touch on
				// this image.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Toast.makeText(MyCameraLandscapeActivity.this, "对焦中...", Toast.LENGTH_SHORT).show();
					mCamerapreView.focus();
				break;

				default:
					break;
				}
				return true;
			}
		});
        
       // HIDDENTIPS is handled in mHandler and only hides the hint text, not the image.
       mHandler.sendEmptyMessageDelayed(HIDDENTIPS, 3000);//三秒钟后隐藏掉  提示对焦的文字
        
	}
	
	

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initProcessDataCallback() {
	}
	
	
	/**
	 * 将相片保存到指定目录
	 *  
	 * @param cr 传入的ContentResolver对象 getContentResolver()
	 * @param name 所保存图片的名称
	 * @param dateTaken 拍摄时间  System.currentTimeMillis()
	 * @param directory 所保存图片的目录
	 * @param filename 所保存图片的文件名
	 * @param source 相机返回的bitmap图片对象
	 * @param jpegData 相机jpeg数据（如果bitmap对象为null不能为null）
	 * @return 返回文件的绝对路径，出错返回null
	 */
	private String insertImage(ContentResolver cr,
	         String name,
	         long dateTaken,
	         String directory,
	         String filename,
	         Bitmap source,
	         byte[] jpegData) {

	     // Closed in finally whatever happens, and any error while closing is ignored.
	     OutputStream outputStream = null;
	     final String pathName = directory + filename;
	     try {
	         final File dir = new File(directory);
	         // Creates any missing parent directories before the file is made inside them.
	         if (!dir.exists()) {
	             dir.mkdirs();
	         }
	         final File file = new File(directory, filename);
	         if (file.exists()) {
	             // Removing an old file first lets createNewFile succeed, so an earlier photo with
	             // the same name is replaced.
	             file.delete();
	         }
	         if (file.createNewFile()) {
	             outputStream = new FileOutputStream(file);
	             if (source != null) {
	                 // Quality 100 keeps the JPEG re-encoding as close to lossless as the format
	                 // allows.
	                 source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
	             } else {
	                 outputStream.write(jpegData);
	             }
	         }
	         LogUtils.d("insertImage", "insertImage");
	         return file.getAbsolutePath();
	     } catch (FileNotFoundException e) {
	       // IO failures fall through to return null, which makes the caller show the failure
	       // toast and restart the preview.
	       e.printStackTrace();
	     } catch (IOException e) {
	       e.printStackTrace();
	     } finally {
	         if (outputStream != null) {
	             try {
	                 outputStream.close();
	             } catch (Throwable t) {
	             }
	         }
	     }
	     return null;
	 }

}
