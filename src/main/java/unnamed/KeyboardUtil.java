/*
 * Wraps InputMethodManager to hide or show the soft keyboard, and guesses from the visible window
 * frame whether it is open.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

	/**
	 * 收起 view 所在窗口的软键盘
	 */
	public static void hide(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 给 view 弹出软键盘
	 */
	public static void show(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// The view takes focus first, since the input method shows the keyboard for the
			// focused view.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 窗口可见区域比根视图矮了四分之一以上，视为软键盘弹出
	 */
	public static boolean isShowing(Activity activity) {
		View root = activity.getWindow().getDecorView().getRootView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int height = root.getHeight();
		// For a root 1920 high, the keyboard counts as shown when visible.bottom is below 1440; a
		// zero height before layout gives false.
		return height > 0 && height - visible.bottom > height / 4;
	}
}
