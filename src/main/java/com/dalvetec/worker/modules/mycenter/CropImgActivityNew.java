/*
 * Lets the user crop an image given as a content Uri and returns the saved file's path. initData
 * decodes the image at about screen size into a CropImageView, and the right title button saves
 * the cropped bitmap as a JPEG under DJPictures and returns RESULT_OK with its path. Back, a
 * missing Uri or an image that can't be decoded each end the screen with RESULT_CANCELED.
 */
package com.dalvetec.worker.modules.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.dalvetec.worker.R;
import com.dalvetec.worker.base.BaseActivity;
import com.dalvetec.worker.modules.newtask.ShowBigImgActivity;
import com.dalvetec.worker.utils.DpiAndPxUtils;
import com.dalvetec.worker.utils.LogUtils;
import com.dalvetec.worker.utils.ToastUtils;
import com.open.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：显示"uri"的图片，用户调整裁剪框后确定，裁剪后的图片存为文件，
 * 路径以"cropImagePath"返回（RESULT_OK）；"picName"为存储的文件名（可无）
 */
public class CropImgActivityNew extends BaseActivity {

	private CropImageView crop_image;
	private String picName;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_crop_img_new);
		crop_image = (CropImageView) findViewById(R.id.crop_image);
		picName = getIntent().getStringExtra("picName");
		// Without picName, each crop is written to the same fixed file and replaces the last one.
		if (TextUtils.isEmpty(picName)) {
			picName = "/cropphoto.jpg";
		}
	}

	@Override
	protected void setListeners() {
		setTitleBar(false, true, "", "确定", "裁剪图片", R.drawable.icon_back_title, -1);
		getButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cropImagePath = saveCropImage(crop_image.getCropBitmap());
				// A failed save keeps the screen open and sets no result, so the user can try
				// again.
				if (cropImagePath == null) {
					ToastUtils.showShortToastMsg(CropImgActivityNew.this, "图片保存失败");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("cropImagePath", cropImagePath);
				setResult(RESULT_OK, intent);
				showPreActivity(null, true);
			}
		});
	}

	@Override
	protected void initData() {
		Uri uri = getIntent().getParcelableExtra("uri");
		LogUtils.d("CropImgActivityNew", "uri:" + uri);
		Bitmap bitmap = uri == null ? null : decodeUri(uri);
		if (bitmap == null) {
			ToastUtils.showShortToastMsg(this, "图片加载失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		crop_image.setImageBitmap(bitmap);
	}

	/** 按屏幕大小缩小读入 */
	private Bitmap decodeUri(Uri uri) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The first pass reads only the width and height, so the full image is never allocated
			// just to size it.
			opt.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opt);
			in.close();
			opt.inSampleSize = ShowBigImgActivity.calculateBitmapSize(opt, DpiAndPxUtils.getScreenWidth(this), DpiAndPxUtils.getScreenHeight(this));
			// The first pass used up the stream, so the real decode, with the sample size applied,
			// reads from a newly opened one.
			opt.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
			in.close();
			return bitmap;
		} catch (IOException e) {
			// A missing source shows up as FileNotFoundException, which is an IOException, so that
			// case also returns null here.
			e.printStackTrace();
			return null;
		}
	}

	/** 存到DJPictures下，返回绝对路径，失败为null */
	private String saveCropImage(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/DJPictures");
		dir.mkdirs();
		File file = new File(dir, picName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The quality is 90 of 100. The saved image is a crop of the sampled-down decode, not
			// of the full-size original.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void initProcessDataCallback() {

	}

	@Override
	public void onBackPressed() {
		// The left title button also ends up here, so both ways out report RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		showPreActivity(null, true);
	}
}
