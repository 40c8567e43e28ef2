/*
 * Contract a pull-to-refresh header implements so the scroll view can drive its look: the arrow
 * and its animation, the progress indicator, the tip text and the last-updated line.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * 下拉刷新的头部：PullDownScrollView 通过它改变头部的显示
 */
public interface PullHeaderView {
	View getHeaderView();

	int getHeaderHeight();

	void setArrowVisibility(int visibility);

	void startArrowAnimation(Animation animation);

	void clearArrowAnimation();

	void setProgressVisibility(int visibility);

	void setTips(String tips);

	void setLastUpdated(String lastUpdateText);

	void setLastUpdatedVisibility(int visibility);

	/**
	 * 状态改变时通知头部。deviatedDirection 为 true 表示由“松开刷新”退回到“下拉刷新”。
	 */
	void setPullState(int state, boolean deviatedDirection);
}
