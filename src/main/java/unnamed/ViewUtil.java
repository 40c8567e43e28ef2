package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 视图相关：收起软键盘
 */
public class ViewUtil {

	public static void hideKeyboard(Context context, View view) {
		KeyboardUtil.hide(context, view);
	}

	public static void hideSoftInput(Context context, View view) {
		KeyboardUtil.hide(context, view);
	}
}
