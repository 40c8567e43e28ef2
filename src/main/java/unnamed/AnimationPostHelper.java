/*
 * Runs a task when the view draws its next animation frame.
 */
package unnamed;

import android.view.View;

/**
 * 在下一帧执行（API 16 起的 View.postOnAnimation）
 */
public class AnimationPostHelper {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
