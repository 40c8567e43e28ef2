/*
 * Works out a grid column width and schedules work for the next frame. Both choose between a
 * platform call on API 16 and later and a fallback for older releases.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.GridView;

import com.torvivex.client.activity4648.R;

/**
 * 
 * 功能：根据屏幕信息来计算view的宽度
 *
 */
public class DisplayUtils {
	/**
	 * @see android.widget.GridView#getColumnWidth()
	 */
	public static int getColumnWidth(GridView gridView, Context context,int numColumns) {
        if (Build.VERSION.SDK_INT >= 16) {
            return gridView.getColumnWidth();
        } else {
            // The total spacing is two outer margins of dp_10 plus numColumns + 1 gaps of dp_5.
            // For example, with 20 px and 10 px and 3 columns, the total is 40 + 40 = 80, so a 720
            // px screen gives (720 - 80) / 3 = 213, and integer division drops the remainder.
            final int saHorizontalSpacingDim = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
            final int dim = context.getResources().getDimensionPixelSize(R.dimen.dp_5);
            final int totalSpacing = saHorizontalSpacingDim * 2 + dim * (numColumns + 1);

            // On this path the context must be an Activity, or the cast throws ClassCastException.
            // numColumns must be above zero, or the division throws.
            return (DisplayUtil.getScreenWidth((Activity) context) - totalSpacing) / numColumns;
        }
    }
	
	 /**
     * 在下一帧执行 runnable，API 16 以下用 16ms 延时代替
     */
    public static void postFrame(final View view, final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            AnimationPostHelper.postOnAnimation(view, runnable);
        } else {
            // A fixed 16 ms delay takes the place of the next animation frame.
            view.postDelayed(runnable, 16);
        }
    }
}
