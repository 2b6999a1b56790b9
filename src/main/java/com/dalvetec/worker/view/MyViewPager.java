package com.dalvetec.worker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetec.worker.R;
import com.dalvetec.worker.domain.BinnerImgBean;
import com.dalvetec.worker.modules.newtask.SpaceImageDetail4MultipleActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends ViewPager {
	private boolean isShowBigImg = false;
	private Context context;
	private final int ROCK_TIMES = 5000; // 图片切换的时间间隔
	private ImageLoader imageLoader;
	private int prePosition;
	private TextView tv_desc;
	private LinearLayout ll_point;
	private List<String> titleList;
	private List<Bitmap> bitmapList;
	/**
	 * Server images; when non-null and non-empty, this list takes precedence over bitmapList for
	 * the page count, the dots and the titles' modulo.
	 */
	private ArrayList<BinnerImgBean> netBitmapList;
	/**
	 * Comma-joined list of every image URL, ending with a trailing comma, handed whole to the
	 * detail screen so it can show all images.
	 */
	private StringBuilder uri2;
	private List<String> imgUrls;
	private com.nostra13.universalimageloader.core.DisplayImageOptions optionsForTeamListPic;
	private ImageLoadingListener animateFirstListener;
	private MAdapter mAdapter;

	private Handler mHandler = new Handler() {

		// Each message advances one page and schedules the next one, so a single pending message
		// keeps the loop running; callers remove message 0 before sending so two loops never run
		// at once.
		public void handleMessage(Message msg) {
			setCurrentItem(getCurrentItem() + 1);
			mHandler.sendEmptyMessageDelayed(0, ROCK_TIMES);
		};
	};
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

	public void setIsShowBigImg(boolean isShowBigImg) {
		this.isShowBigImg = isShowBigImg;
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public MyViewPager(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public void initView(TextView tv_desc, LinearLayout ll_point) {
		this.tv_desc = tv_desc;
		this.ll_point = ll_point;
	}

	public void initTitle(List<String> titleList) {
		this.titleList = titleList;
	}

	public void initDrawableAfterNet(ArrayList<BinnerImgBean> netBitmapList) {
		this.netBitmapList = netBitmapList;
	}

	public void initDrawable(ArrayList<Bitmap> bitmapList) {// 在联网获取图片前，使用本地图片
		this.bitmapList = bitmapList;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	public void startRock() {
		// Clears the pages from any earlier call before a new adapter is set.
		removeAllViews();
		uri2 = new StringBuilder("");
		if (netBitmapList != null && netBitmapList.size() > 0) {
			imgUrls = new ArrayList<String>();
			for (int i = 0; i < netBitmapList.size(); i++) {
				BinnerImgBean binnerImgBean = netBitmapList.get(i);
				String uri = "http://" + binnerImgBean.getSavedHost()
						+ binnerImgBean.getSavedPath() + "";
				uri2.append(uri).append(",");
				imgUrls.add(uri);
			}
		}
		mAdapter = new MAdapter();
		setAdapter(mAdapter);
		prePosition = 0;
		if (tv_desc != null) {
			// Requires titleList to be non-null with at least one entry whenever tv_desc was
			// given.
			tv_desc.setText(titleList.get(prePosition));
		}
		int size = 0;
		if (netBitmapList != null && netBitmapList.size() > 0) {
			size = netBitmapList.size();
			if (ll_point != null) {
				initDots(ll_point, size);
			}
		} else {
			// With no server images, bitmapList must be non-null and non-empty, or the size and
			// modulo below fail.
			size = bitmapList.size();
			if (ll_point != null) {
				initDots(ll_point, size);
			}
		}
		int startItem;
		if (netBitmapList != null && netBitmapList.size() > 0) {
			// Starts near the middle of the 5000 pages on a multiple of the list size, so both
			// directions have room. With 3 images: 2500 - 2500 % 3 = 2499, which maps to image 0.
			startItem = 5000 / 2 - (5000 / 2) % netBitmapList.size();
		} else {
			startItem = 5000 / 2 - (5000 / 2) % bitmapList.size();
		}
		// Steps back one page here, and the +1 move after the listeners are attached lands on
		// startItem, so onPageSelected runs for it with image 0.
		setCurrentItem(startItem - 1);
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:

					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, ROCK_TIMES);
					break;
				}
				// Returning false leaves the event to the pager, so swiping still works; the
				// listener only resets the timer.
				return false;
			}
		});
		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (tv_desc != null) {
					// Titles are indexed modulo their own size, which can differ from the image
					// count.
					tv_desc.setText(titleList.get(position % titleList.size()));
				}
				try {
					if (ll_point != null
							&& ll_point.getChildAt(prePosition) != null) {
						ll_point.getChildAt(prePosition).setEnabled(false);

						if (netBitmapList != null && netBitmapList.size() > 0) {
							ll_point.getChildAt(
									position % netBitmapList.size())
									.setEnabled(true);

							prePosition = position % netBitmapList.size();
						} else {

							ll_point.getChildAt(position % bitmapList.size())
									.setEnabled(true);

							prePosition = position % bitmapList.size();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Failures here are logged and reported to the crash service instead of
					// stopping the page change.
					CrashReport.postCatchedException(e);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:

					// A user drag cancels the pending auto-advance; it is rescheduled by the touch
					// listener on ACTION_UP or ACTION_CANCEL.
					mHandler.removeMessages(0);
					break;
				}
			}

		});
		// Fires onPageSelected with the listeners in place, which sets the first title and dot.
		setCurrentItem(getCurrentItem() + 1);
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, ROCK_TIMES);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	private void initDots(LinearLayout ll_point, int size) {
		// Builds one 8dp square dot per image; only the first is enabled, matching prePosition = 0
		// set in startRock, and each later dot gets a 5dp left gap.
		ll_point.removeAllViews();
		for (int i = 0; i < size; i++) {
			View view = new View(context);
			view.setBackgroundResource(R.drawable.point_selector_white);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DpiAndPxUtils.dip2px(context, 8),
					DpiAndPxUtils.dip2px(context, 8));
			if (i != 0) {
				layoutParams.leftMargin = DpiAndPxUtils.dip2px(context, 5);
				view.setEnabled(false);

			} else {
				view.setEnabled(true);
			}
			view.setLayoutParams(layoutParams);
			ll_point.addView(view);
		}
	}

	public void setOptionsForTeamListPic(
			DisplayImageOptions optionsForTeamListPic) {
		this.optionsForTeamListPic = optionsForTeamListPic;
	}

	public void setAnimateFirstListener(ImageLoadingListener animateFirstListener) {
		this.animateFirstListener = animateFirstListener;
	}

	public void stopRock() {
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
	}

	private class MAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A fixed large count, mapped to real images by modulo in instantiateItem.
			return 5000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity test works because instantiateItem returns the added view itself as the
			// page key.
			return view == object;
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = null;
			if (imgUrls != null && imgUrls.size() > 0) {
				ImageView iv = new ImageView(context);
				iv.setScaleType(scaleType);
				final String imgUrl = imgUrls.get(position % imgUrls.size());
				// The custom options and listener are used only when both were set; otherwise the
				// loader's defaults apply.
				if (optionsForTeamListPic != null && animateFirstListener != null) {
					imageLoader.displayImage(imgUrl, iv,
							optionsForTeamListPic, animateFirstListener);
				} else {
					imageLoader.displayImage(imgUrl, iv);
				}
				if (isShowBigImg) {
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									SpaceImageDetail4MultipleActivity.class);
							intent.putExtra("uri", uri2.toString());
							// Passes the image index, not the page index, so the detail screen
							// opens on the tapped image.
							intent.putExtra("position", position % imgUrls.size());
							context.startActivity(intent);
						}
					});

				}

				container.addView(iv);
				view = iv;
			} else {
				ImageView iv = new ImageView(context);
				// The bitmap is set as a background, so scaleType has no effect on local images.
				Drawable imagebakground = new BitmapDrawable(context
						.getResources(),
						bitmapList.get(position % bitmapList.size()));
				// setBackground exists from API 16; older devices need setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					iv.setBackground(imagebakground);
				} else {
					iv.setBackgroundDrawable(imagebakground);
				}
				container.addView(iv);
				view = iv;
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
