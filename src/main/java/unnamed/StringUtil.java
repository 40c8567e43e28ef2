/*
 * String helpers: a blank check, and an input cap that wraps Android's LengthFilter to show a
 * toast whenever it cuts input.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null、空串或只有空白都算空
	 */
	public static boolean isEmpty(String s) {
		// trim strips characters up to U+0020, so a string of spaces and tabs counts as empty but
		// one holding a full-width space does not.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 限制输入框最多 maxLength 个字符；超出的部分不输入，tip 不为 null 时提示一次
	 */
	public static void limitLength(final Context context, EditText editText, final int maxLength, final String tip) {
		// setFilters replaces any filters already on the field.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// LengthFilter returns null when the input fits whole, and a shortened, possibly
				// empty, replacement when it doesn't, so a non-null result means text was cut.
				CharSequence result = super.filter(source, start, end, dest, dstart, dend);
				if (result != null && tip != null) {
					Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
				}
				return result;
			}
		} });
	}
}
