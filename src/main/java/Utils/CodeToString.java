/*
 * Looks up the string resource error_<code>. If getIdentifier finds none it returns 0, and the
 * code itself is returned.
 */
package Utils;

import android.content.Context;

/**
 * 错误代码的说明文字，取自字符串资源 error_代码
 */
public class CodeToString {
	public static String GetErrorString(Context context, String code) {
		int id = context.getResources().getIdentifier("error_" + code, "string", context.getPackageName());
		if (id == 0) {
			return code;
		}
		return context.getString(id);
	}
}
