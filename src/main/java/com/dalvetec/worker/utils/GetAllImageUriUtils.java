/*
 * Queries MediaStore for JPEG and PNG paths, newest first, and puts each path under its parent
 * folder, building one ImageFolder per folder with its list of ImageModel entries.
 */
package com.dalvetec.worker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.dalvetec.worker.domain.ImageFolder;
import com.dalvetec.worker.domain.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取设备上的图片（MediaStore），按所在文件夹分组
 */
public class GetAllImageUriUtils {

	/** 所有jpg、png图片，新的在前；每个文件夹一组，按其最新图片的先后排列 */
	public static List<ImageFolder> getImages(Context context) {
		// Insertion order keeps the folders in the order in which their newest image was met.
		Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor yields an empty list rather than null.
		if (cursor == null) {
			return new ArrayList<ImageFolder>();
		}
		try {
			int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				File parent = path == null ? null : new File(path).getParentFile();
				// Rows with no path, or with a path that has no parent folder, are skipped.
				if (parent == null) {
					continue;
				}
				// Folders are keyed by absolute path, so two images in the same folder share one
				// ImageFolder.
				ImageFolder folder = folders.get(parent.getAbsolutePath());
				if (folder == null) {
					folder = new ImageFolder();
					folder.setDir(parent.getAbsolutePath());
					folders.put(parent.getAbsolutePath(), folder);
				}
				ImageModel imageModel = new ImageModel();
				imageModel.setPath(path);
				folder.getImageModels().add(imageModel);
			}
		} finally {
			// Closing in finally releases the cursor even when reading the rows fails.
			cursor.close();
		}
		LogUtils.d("getImages", folders.size() + "个文件夹");
		return new ArrayList<ImageFolder>(folders.values());
	}

	/**
	 * True on API level 11 and above.
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
