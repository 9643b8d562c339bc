/*
 * Hands out the shared Universal Image Loader instance and display options. The options cache in
 * memory and on disk, and show no_picture when loading fails.
 */
package Utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalmevex.SpeedParts.R;

/**
 * 网络图片加载
 */
public class ImageLoaderTools {
	public static ImageLoader GetImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialises only on the first call; later calls reuse the same configured singleton.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		return imageLoader;
	}

	public static DisplayImageOptions GetOptions() {
		return new DisplayImageOptions.Builder().showImageOnFail(R.drawable.no_picture)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
