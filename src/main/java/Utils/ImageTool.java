/*
 * Decodes image files at reduced size: bounds are read first, then a power-of-two sample size is
 * chosen.
 */
package Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按大小压缩读取图片
 */
public class ImageTool {
	public static Bitmap getimage(String path) {
		return getimage(path, 800);
	}

	/**
	 * 列表中的小图
	 */
	public static Bitmap getimageSmall(String path) {
		return getimage(path, 200);
	}

	static Bitmap getimage(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while a further halving still keeps a side at or above size. Example: 3000x2000
		// with size 800 gives sample 2, because 750 and 500 both fall below 800.
		while (options.outWidth / (sample * 2) >= size || options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
