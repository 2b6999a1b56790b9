/*
 * Pages through one or more images from a comma-separated "uri" extra, starting at the "position"
 * extra and showing a "current/total" label. Each page inflates the same layout as
 * ShowBigImgActivity, loads its image through Universal Image Loader, and, like that screen, sizes
 * its view once the status bar is measured. A brief tap or back finishes with result code 505; an
 * empty list shows a toast and leaves.
 */
package com.dalvetec.worker.modules.newtask;

import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.dalvetec.worker.view.SmoothScaleImageViewNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图浏览,左右滑动查看大图
 *
 */
public class SpaceImageDetail4MultipleActivity extends BaseActivityForNoTitle{
	
	private String uri;
	private List<String> imgUris;
	private int position;
	/**
	 * One placeholder drawable covers loading, empty URIs and failures; images are cached in
	 * memory and on disk.
	 */
	protected DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.bg_loadbanner)
	.showImageForEmptyUri(R.drawable.bg_loadbanner)
	.showImageOnFail(R.drawable.bg_loadbanner)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	private TextView viewpager_spaceimage_index;
	
	@Override
	protected void findViews() {
		View baseView = View.inflate(this, R.layout.activity_spaceimagedetail4multiple, null);
		ViewPager viewpager_spaceimage = (ViewPager) baseView.findViewById(R.id.viewpager_spaceimage);
		viewpager_spaceimage_index = (TextView) baseView.findViewById(R.id.viewpager_spaceimage_index);
		uri = getIntent().getStringExtra("uri");
		position = getIntent().getIntExtra("position", 0);
		// Empty pieces are dropped, so "a.jpg,,b.jpg" gives two pages.
		if(uri != null && uri.contains(",")){
			String[] split = uri.split(",");
			imgUris = new ArrayList<String>();
			for (int i = 0; i < split.length; i++) {
				if(!TextUtils.isEmpty(split[i])){
					imgUris.add(split[i]);
				}
			}
		}else{
			imgUris = new ArrayList<String>();
			if(!TextUtils.isEmpty(uri)){
				imgUris.add(uri);
			}
		}
		if(imgUris.size()>0){
			ImagePagerAdapter adapter = new ImagePagerAdapter(imgUris.size());
			viewpager_spaceimage.setAdapter(adapter);
			viewpager_spaceimage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					viewpager_spaceimage_index.setText((position+1)+"/"+imgUris.size());
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			// The layout is set only when there is at least one image; otherwise the screen leaves
			// without showing it.
			setContentView(baseView);
			viewpager_spaceimage.setCurrentItem(position);
			// The label is set directly so it is right for the starting page: position 2 of 5
			// images shows "3/5".
			viewpager_spaceimage_index.setText((position+1)+"/"+imgUris.size());
		}else{
			ToastUtils.showShortToastMsg(this, "图片加载失败");
			onBackPressed();
		}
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

	@Override
	public void onBackPressed() {
		LogUtils.d("图片消失","图片消失");
		// Every exit, tap or back, reports 505 to the caller.
		setResult(505);
		finish();
	}
	
	
	
	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Fixed when the adapter is built from imgUris.size(); the list is not changed afterwards.
		 */
		private int size;

		public ImagePagerAdapter(int size) {
			this.size = size;
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View inflate = View.inflate(SpaceImageDetail4MultipleActivity.this, R.layout.activity_showbigimg_new, null);
			final SmoothScaleImageViewNew img_smoothscale = (SmoothScaleImageViewNew) inflate.findViewById(R.id.img_smoothscale);
			ViewTreeObserver viewTreeObserver = img_smoothscale.getViewTreeObserver();
			// 添加Layout完成后监听事件
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				// Each page keeps its own measurement, and its listener removes itself after a
				// nonzero status bar top is found.
				private int state_height;
	
			@Override
				public void onGlobalLayout() {
					// 在这里获取到宽高值
					if (state_height == 0) {
						//测量状态栏高度
						Rect frame = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
						state_height = frame.top;
						int screen_W = DpiAndPxUtils.getScreenWidth(SpaceImageDetail4MultipleActivity.this);
						int screen_H = DpiAndPxUtils.getScreenHeight(SpaceImageDetail4MultipleActivity.this);
						img_smoothscale.setScreen_H(screen_H - state_height);
						img_smoothscale.setScreen_W(screen_W);
						img_smoothscale.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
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
						if ((endDate - startDate) < 150) {
							// A press shorter than 150 ms closes the whole viewer, not just the
							// page.
							onBackPressed();
						}
						break;
					}
					return false;
				}
			});
			ImageLoader.getInstance().displayImage(imgUris.get(position), img_smoothscale, displayImageOptions);
			// The page view itself is returned as the key, which isViewFromObject matches by
			// identity, and destroyItem removes the same view.
			container.addView(inflate);
			return inflate;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
	
	
	
}
