/*
 * Runs the multi-select picture picker over four JPEG files in a temporary folder, which a content
 * provider registered under the media store's authority lists for it. The picker groups the paths
 * by folder and limits picks to the picNums extra of 2. It returns the picked paths joined with
 * commas in the result intent's path extra, while a tap on a thumbnail starts the large preview
 * instead. Tests tick checkboxes through tick() and confirm through the title's right button with
 * confirm().
 */
package com.dalvetec.worker.modules.newtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetec.worker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PicsMultiSelectActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private String camera1;
	private String camera2;
	private String camera3;
	private String download1;
	private PicsMultiSelectActivity activity;
	private GridView grid;

	/** Pictures on the device: image files, and the media store's rows for them, newest first. */
	@Before
	public void setUp() throws IOException {
		camera1 = image("DCIM/Camera/a.jpg");
		camera2 = image("DCIM/Camera/b.jpg");
		download1 = image("Download/c.png");
		camera3 = image("DCIM/Camera/d.jpg");
		// Paths are set before the provider is registered, in the order the provider returns its
		// rows: the third file is in Download, the rest are in Camera.
		MediaStoreImages.paths = new String[] { camera1, camera2, download1, camera3 };
		Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
		// picNums 2 caps how many pictures may be picked.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicsMultiSelectActivity.class).putExtra("picNums", 2);
		activity = Robolectric.buildActivity(PicsMultiSelectActivity.class, intent).setup().get();
		grid = (GridView) activity.findViewById(R.id.gridview_multiselect);
	}

	/** The media store's image table, as the device's media provider answers it. */
	public static class MediaStoreImages extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; setUp fills it before
		 * registering.
		 */
		public static String[] paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes the caller's projection as its columns, and each row carries one
			// value, the path. MatrixCursor.addRow accepts that only when the query asks for
			// exactly one column.
			MatrixCursor rows = new MatrixCursor(projection);
			for (String path : paths) {
				rows.addRow(new Object[] { path });
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Writes a real 800x600 JPEG at quality 90 under the folder, creating parent folders first. It
	 * returns the absolute path, the same string the provider lists.
	 */
	private String image(String name) throws IOException {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Clicks the checkbox of the grid child at position; children are the laid-out views, so only
	 * positions on screen are valid.
	 */
	private void tick(int position) {
		grid.getChildAt(position).findViewById(R.id.cb_imageview).performClick();
	}

	private void confirm() {
		activity.findViewById(R.id.title_reuse_right_ll).performClick();
	}

	@Test
	public void picksPicturesByFolderAndReturnsTheirPaths() {
		TextView folderName = (TextView) activity.findViewById(R.id.foldername_multiselect);
		// The Camera folder, holding three of the four pictures, is shown first.
		assertEquals("/Camera", folderName.getText().toString());
		assertEquals(3, grid.getAdapter().getCount());

		tick(0);
		// another folder, from the folder list
		folderName.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView folders = (ListView) popup.getContentView().findViewById(R.id.pics_multiselect_listview);
		assertEquals(2, folders.getAdapter().getCount());
		// Choosing the second folder switches to Download; the looper is idled before the grid
		// count is read so the grid has refreshed.
		shadowOf(folders).performItemClick(1);
		assertEquals("/Download", folderName.getText().toString());
		ShadowLooper.idleMainLooper();
		assertEquals(1, grid.getAdapter().getCount());
		tick(0);
		// Picks survive the folder switch: one from Camera and one from Download make 2 of 2.
		assertEquals("确定(2/2)", ((TextView) activity.findViewById(R.id.title_right)).getText().toString());

		confirm();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Paths come back comma-joined in the order they were picked.
		assertEquals(camera1 + "," + download1, shadowOf(activity).getResultIntent().getStringExtra("path"));
	}

	@Test
	public void refusesAConfirmWithNoneOrTooManyPictures() {
		// Confirming with nothing picked is refused with a toast.
		confirm();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		tick(0);
		tick(1);
		// The third tick exceeds the limit of 2 and the toast says so.
		tick(2);
		assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
		// The toast is reset so the next assertion proves the confirm itself shows the limit
		// message again.
		ShadowToast.reset();
		confirm();
		assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Backing out gives RESULT_CANCELED.
		activity.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void aPictureOpensLargeInThePreview() {
		// Tapping the image rather than its checkbox starts the preview with that picture's path;
		// the second child is camera2.
		grid.getChildAt(1).findViewById(R.id.iv_imageView).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowBigImgActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(camera2, preview.getStringExtra("path"));

		ShowBigImgActivity big = Robolectric.buildActivity(ShowBigImgActivity.class, preview).setup().get();
		ImageView image = (ImageView) big.findViewById(R.id.img_smoothscale);
		// The preview decodes in the background, so the main looper is advanced in 100 ms steps,
		// for at most 10 seconds of real time, until the image view has its drawable.
		long end = System.currentTimeMillis() + 10000;
		while (image.getDrawable() == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// decoded at half size: the 800x600 picture is sampled down towards the 320px screen
		assertEquals(400, image.getDrawable().getIntrinsicWidth());
	}
}
