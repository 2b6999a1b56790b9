/*
 * Shows local image files in ImageViews through Universal Image Loader with one shared set of
 * options, and lets callers pause and resume the loader.
 */
package com.dalvetec.worker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dalvetec.worker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 后台加载本地图片的缩略图，滑动时可暂停
 */
public class ImageWork {
	private final DisplayImageOptions options;

	public ImageWork(Context context) {
		// One placeholder covers loading, an empty path and failure, and decoded images are cached
		// in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_project_loading_multiselect)
				.showImageForEmptyUri(R.drawable.bg_project_loading_multiselect)
				.showImageOnFail(R.drawable.bg_project_loading_multiselect)
				.cacheInMemory(true)
				.build();
	}

	/** 按ImageView的大小缩小加载path处的图片 */
	public void loadImage(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, options);
	}

	public void setPauseWork(boolean pauseWork) {
		if (pauseWork) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}
}
