package com.dalvetec.worker.modules.myteam;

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
class Pictures {

	/** A small JPEG file. */
	static File photo(File dir, String name) throws IOException {
		File photo = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return photo;
	}

	/**
	 * Clicks the picture slot, picks "相册" in the chooser, and answers the album with the
	 * picture's path and the crop screen with the cropped picture (here the same file).
	 */
	static void pick(Activity activity, View slot, File photo) {
		slot.performClick();
		PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		chooser.getContentView().findViewById(R.id.process2).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent album = shadow.getNextStartedActivity();
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		Intent crop = shadow.getNextStartedActivity();
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropImagePath", photo.getPath()));
		ShadowLooper.idleMainLooper();
	}
}
