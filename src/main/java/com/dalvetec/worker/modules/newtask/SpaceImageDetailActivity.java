/*
 * Shows one image full screen, chosen by intent extras, and closes with result 505 on a tap, a
 * back press or when there is nothing to show. onCreate reads the extras and builds one of three
 * screens. With isShowIdCard set, it inflates a layout with an extra overlay image. Otherwise a
 * bare ImageView is filled from static BaseApplication bitmaps when bitmapIndex is given, or from
 * uri through FinalBitmap. The FinalBitmap instance is created in onCreate and its caches are
 * cleared in onDestroy.
 */
package com.dalvetec.worker.modules.newtask;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivityForNoTitle;
import com.dalvetec.worker.base.BaseApplication;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.tsz.afinal.FinalBitmap;

/**
 * 放大显示图片的界面
 * 
 */
@SuppressWarnings("ALL")
public class SpaceImageDetailActivity extends BaseActivityForNoTitle {

	private ImageView imageView;
	private FinalBitmap fb;
	private String uri;
	/**
	 * 2：头像加载，3：身份证正面，4：身份证反面，8：按位置取已缓存的图片
	 */
	private int bitmapIndex;
	/**
	 * Key into BaseApplication.mBitmapMapinvitation, read only when bitmapIndex is 8; it is -1
	 * when the extra is absent.
	 */
	private Integer position;
	/**
	 * Chooses between the invitation and non-invitation static bitmaps for indexes 2, 3 and 4.
	 */
	private Boolean invitation;
	private boolean isShowIdCard = false;

	@Override
	protected void setListeners() {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initProcessDataCallback() {

	}

	/**
	 * A back press gives the same 505 result as a tap on the image or a failed load, so the caller
	 * sees one code for all of them.
	 */
	@Override
	public void onBackPressed() {

		LogUtils.d("图片消失", "图片消失");
		setResult(505);
		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bitmapIndex = getIntent().getIntExtra("bitmapIndex", -1);
		position = getIntent().getIntExtra("position", -1);
		invitation = getIntent().getBooleanExtra("invitation", false);
		uri = getIntent().getStringExtra("uri");
		isShowIdCard = getIntent().getBooleanExtra("isShowIdCard", false);
		// Created before the branch so the uri path can use it and onDestroy can clear its caches.
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.bg_loadbanner);
		// Overlay path: the overlay view starts hidden and is shown only once an image is in
		// place.
		if (isShowIdCard) {
			View root = View.inflate(this,
					R.layout.item_spaceimage_shuiyin, new RelativeLayout(this));
			ImageView img_photo = (ImageView) root
					.findViewById(R.id.img_photo);
			ImageView img_photo_id_mc = (ImageView) root
					.findViewById(R.id.img_photo_id_mc);
			img_photo_id_mc.setVisibility(View.GONE);
			img_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.d("图片消失", "图片消失");
					setResult(505);
					finish();
				}
			});
			// A uri wins over bitmapIndex here; the overlay stays hidden if loading fails, since
			// only onLoadingComplete makes it visible.
			if (!TextUtils.isEmpty(uri)) {
				ImageLoader mImageLoader = ImageLoader.getInstance();
				mImageLoader.displayImage(uri, img_photo,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								img_photo_id_mc.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								img_photo_id_mc.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			} else {
				// Without a uri only indexes 3 and 4 fill the view; any other index leaves
				// img_photo empty but the screen still opens.
				if (bitmapIndex == 3) {
					// 身份证正面
					img_photo
							.setImageBitmap(invitation ? BaseApplication.idcardfrontinvitation
									: BaseApplication.idcardfrontphoto);
					img_photo_id_mc.setVisibility(View.VISIBLE);
				} else if (bitmapIndex == 4) {
					// 身份证反面
					img_photo
							.setImageBitmap(invitation ? BaseApplication.idcardbackinvitation
									: BaseApplication.idcardbackphoto);
					img_photo_id_mc.setVisibility(View.VISIBLE);
				}
			}
			setContentView(root);
		} else {// 放大没有水印的图片
			// Any bitmapIndex other than -1 takes this branch, and uri is then ignored.
			if (bitmapIndex != -1) {
				imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtils.d("图片消失", "图片消失");
						setResult(505);
						finish();
					}
				});

				setContentView(imageView);
				// Indexes other than 2 and 8 leave the view blank.
				if (bitmapIndex == 2) {// 头像加载
					imageView
							.setImageBitmap(invitation ? BaseApplication.headinvitation
									: BaseApplication.headphoto);
				} else if (bitmapIndex == 8) {
					// 先判断是否有，没有的话，提示出来
					if (BaseApplication.mBitmapMapinvitation != null
							&& BaseApplication.mBitmapMapinvitation.size() > 0
							&& BaseApplication.mBitmapMapinvitation
									.get(position) != null) {
						imageView.setImageBitmap(BaseApplication.mBitmapMapinvitation
								.get(position));
					} else {
						// A missing entry ends the screen at once with the same 505 result as a
						// normal close.
						ToastUtils.showShortToastMsg(this, "图片加载失败");
						setResult(505);
						finish();
					}
				}
			} else {// 空间图片展示
				if (!TextUtils.isEmpty(uri)) {
					imageView = new ImageView(this);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LogUtils.d("图片消失", "图片消失");
							setResult(505);
							finish();
						}
					});
					setContentView(imageView);
					// The loading drawable configured above shows until the image at uri is
					// displayed.
					fb.display(imageView, uri);
				} else {// 图片加载失败，退出此界面
					ToastUtils.showShortToastMsg(this, "图片加载失败");
					setResult(505);
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the general, disk and memory caches of this FinalBitmap and drops the reference,
		// so a second call does nothing.
		if (fb != null) {
			fb.clearCache();
			fb.clearDiskCache();
			fb.clearMemoryCache();
			fb = null;
		}
		super.onDestroy();
	}
}
