// Stand-in for the afinal library's FinalBitmap: loads an image from an http/https URL or a local
// file off the main thread and shows it on a View. It keeps only an in-memory cache (no disk cache).
package net.tsz.afinal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

	private static final int TIMEOUT_MS = 15000;

	// One memory cache shared by all instances, keyed by the uri passed to display(), sized in bytes.
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// The uri each view was last asked to show (main thread only), so a recycled view never gets an
	// older request's image.
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private int loadingResId;
	private Bitmap loadingBitmap;
	private int failResId;

	private FinalBitmap(Context ctx) {
		Context app = ctx.getApplicationContext();
		resources = (app != null ? app : ctx).getResources();
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	/** The image shown while loading (replaces a loading Bitmap set earlier). */
	public FinalBitmap configLoadingImage(int resId) {
		loadingResId = resId;
		loadingBitmap = null;
		return this;
	}

	/** The image shown while loading (replaces a loading resource set earlier). */
	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingBitmap = bitmap;
		loadingResId = 0;
		return this;
	}

	/** The image shown when loading fails. */
	public FinalBitmap configLoadfailImage(int resId) {
		failResId = resId;
		return this;
	}

	/**
	 * Shows uri (http/https URL, file:// URI or file path) on view: an ImageView gets it with
	 * setImageBitmap, any other View as its background. Call on the main thread.
	 */
	public void display(final View view, final String uri) {
		if (view == null) {
			return;
		}
		pending.put(view, uri);
		Bitmap cached = uri == null ? null : MEMORY_CACHE.get(uri);
		if (cached != null) {
			setBitmap(view, cached);
			return;
		}
		if (loadingBitmap != null) {
			setBitmap(view, loadingBitmap);
		} else if (loadingResId != 0) {
			setResource(view, loadingResId);
		}
		if (uri == null || uri.isEmpty()) {
			showFail(view);
			return;
		}
		final int failRes = failResId;
		FinalHttp.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					MEMORY_CACHE.put(uri, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						if (bitmap != null) {
							setBitmap(view, bitmap);
						} else if (failRes != 0) {
							setResource(view, failRes);
						}
					}
				});
			}
		});
	}

	/** Clears the memory cache (there is no disk cache). */
	public void clearCache() {
		MEMORY_CACHE.evictAll();
	}

	/** Clears the memory cache. */
	public void clearMemoryCache() {
		MEMORY_CACHE.evictAll();
	}

	/** There is no disk cache here: this only clears the memory cache, like clearCache(). */
	public void clearDiskCache() {
		MEMORY_CACHE.evictAll();
	}

	private void showFail(View view) {
		pending.remove(view);
		if (failResId != 0) {
			setResource(view, failResId);
		}
	}

	private void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(resources, bitmap));
		}
	}

	private static void setResource(View view, int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	/** Loads and decodes the image, or returns null on any failure. Runs off the main thread. */
	private static Bitmap load(String uri) {
		try {
			String lower = uri.toLowerCase(Locale.ROOT);
			if (lower.startsWith("http://") || lower.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				try (InputStream in = conn.getInputStream()) {
					return BitmapFactory.decodeStream(in);
				} finally {
					conn.disconnect();
				}
			}
			return BitmapFactory.decodeFile(lower.startsWith("file://") ? Uri.parse(uri).getPath() : uri);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
