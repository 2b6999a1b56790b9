package com.dalvetec.worker.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvetec.worker.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Hands a screen a picture the way the album and the crop screen answer it. */
public class Pictures {

	/** A small JPEG file. */
	public static File photo(File dir, String name) throws IOException {
		File photo = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return photo;
	}

	/**
	 * Clicks the picture slot, picks "相册" (the chooser's entry album) in the chooser, and answers
	 * the album with the picture's path and the crop screen with the cropped picture (here the
	 * same file).
	 */
	public static void pick(Activity activity, View slot, int album, File photo) {
		slot.performClick();
		PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		chooser.getContentView().findViewById(album).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent albumIntent = shadow.getNextStartedActivity();
		shadow.receiveResult(albumIntent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		Intent crop = shadow.getNextStartedActivity();
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropImagePath", photo.getPath()));
		ShadowLooper.idleMainLooper();
	}
}
