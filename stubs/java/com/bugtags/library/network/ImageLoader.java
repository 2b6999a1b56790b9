// Stand-in for the Bugtags SDK's ImageLoader: hands the picture at a URL to the app's image loader.
package com.bugtags.library.network;

import android.widget.ImageView;

public final class ImageLoader {

	private ImageLoader() {
	}

	public static void load(ImageView view, String url) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
	}
}
