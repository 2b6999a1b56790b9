/*
 * Shows one image file full screen from the "path" extra, and closes on a brief tap. The file is
 * decoded on a background thread, scaled down by a power of two toward the screen size, and stored
 * in baseBitmap; message 11 then lets mHandler show it on the main thread or leave the screen if
 * decoding failed. A layout listener measures the status bar once and gives the view the usable
 * screen size.
 */
package com.dalvetec.worker.modules.newtask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.view.SmoothScaleImageViewNew;

public class ShowBigImgActivity extends BaseActivityForNoTitle{

	private View baseView;
	private SmoothScaleImageViewNew img_smoothscale;
	private Bitmap baseBitmap;
	private int state_height;
	private ViewTreeObserver viewTreeObserver;

	@Override
	protected void findViews() {
		baseView = View.inflate(this, R.layout.activity_showbigimg_new, null);
		setContentView(baseView);
		img_smoothscale = (SmoothScaleImageViewNew) findViewById(R.id.img_smoothscale);
		viewTreeObserver = img_smoothscale.getViewTreeObserver();
		// 添加Layout完成后监听事件
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	
			@Override
			public void onGlobalLayout() {
				// 在这里获取到宽高值
				if (state_height == 0) {
					//测量状态栏高度
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					state_height = frame.top;
					int screen_W = DpiAndPxUtils.getScreenWidth(ShowBigImgActivity.this);
					int screen_H = DpiAndPxUtils.getScreenHeight(ShowBigImgActivity.this);
					// The view gets the screen height minus the status bar, e.g. 1920 minus 72
					// gives 1848.
					img_smoothscale.setScreen_H(screen_H - state_height);
					img_smoothscale.setScreen_W(screen_W);
				}
			}
		});
	}

	@Override
	protected void setListeners() {
		img_smoothscale.setOnTouchListener(new View.OnTouchListener() {
			private long startDate;
			private long endDate;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startDate = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					endDate = System.currentTimeMillis();
					// Less than 150 ms between press and release counts as a tap and closes the
					// screen; false is returned so the view still gets every event for its own
					// handling.
					if ((endDate - startDate) < 150) {
						ShowBigImgActivity.this.finish();
					}
					break;
				}
				return false;
			}
		});

	}

	@Override
	protected void initData() {
		String path = getIntent().getStringExtra("path");
		new Thread(){
			public void run() {
				// Decoding runs off the main thread; only the handler touches the view.
				decodeBitmapFromDisk(path, DpiAndPxUtils.getScreenWidth(ShowBigImgActivity.this), DpiAndPxUtils.getScreenHeight(ShowBigImgActivity.this));
			};
		}.start();
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case 11:
					// No bitmap means the file could not be decoded, so the screen returns
					// RESULT_CANCELED and goes back.
					if(baseBitmap==null){
						setResult(RESULT_CANCELED);
						ShowBigImgActivity.this.onBackPressed();
					}else{
						img_smoothscale.setImageBitmap(baseBitmap);
					}
					break;
			}
		}
	} ;



	@Override
	protected void initProcessDataCallback() {

	}
	public void decodeBitmapFromDisk(String path,int reqWidth,int reqHeight){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int size = calculateBitmapSize(opt, reqWidth, reqHeight);
		opt.inSampleSize = size;
		opt.inJustDecodeBounds = false;
		baseBitmap = BitmapFactory.decodeFile(path, opt);

		if(baseBitmap!=null){
			// A decoded image is shown after a 1000 ms delay, while a failure reports at once.
			mHandler.sendEmptyMessageDelayed(11,1000);
		}else{
			mHandler.sendEmptyMessage(11);
		}
	}

	/** 
	 * 计算得到应该压缩的大小 
	 * @param opt 已读取图片尺寸的Options
	 * @param reqWidth 目标宽度
	 * @param reqHeight 目标高度
	 * @return 采样倍数
	 */  
	public static int calculateBitmapSize(BitmapFactory.Options opt,int reqWidth,int reqHeight){  
		// The sizes come from the bounds-only decode. The factor doubles while both scaled sides
		// still exceed the target: 4000x3000 against 1080x1920 gives 4000>1080 and 3000>1920, so
		// 2; then 1500>1920 fails and 2 is returned.
		int height = opt.outHeight;  
		int width = opt.outWidth;  
		int beSize = 1;  
		if(height > reqHeight || width > reqWidth){ 
			while((height/beSize) > reqHeight && (width/beSize)>reqWidth){
				beSize = beSize * 2;  
			}
		} 
		return beSize;  
	}  

}
