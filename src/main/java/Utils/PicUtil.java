/*
 * Writes a bitmap as a PNG into a folder, which it creates if needed; any exception gives false.
 */
package Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class PicUtil {
	/**
	 * 以PNG保存到 Path/Name，成功返回true
	 */
	public static boolean saveImageToSD(Bitmap bitmap, String Path, String Name) {
		try {
			new File(Path).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(Path, Name));
			// PNG is lossless, so 100 is ignored; compress's own success flag is returned.
			boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return result;
		} catch (Exception e) {
			return false;
		}
	}
}
