/*
 * Provides a pull-to-refresh header backed by one inflated layout. Its child views are looked up
 * once in initViews, and each setter forwards straight to one of them. The reported height is a
 * fixed 50 dp converted to pixels, not a measured size. setPullState does nothing, so callers
 * change the header only through the other setters.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

public class PullRefreshHeader  implements PullHeaderView{
	private Context context;
	private View headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private int headerHeight = 0;
	
	public PullRefreshHeader(Context context) {
		this.context = context;
		initViews();
	}
	
    public static int dpToPx(Context context,float  dp){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // at density 1.5, 50 dp gives 75.5, which becomes 75; at density 2.625, it gives 131.75,
        // which becomes 131.
        return (int)(dp * metrics.density + 0.5f);
    }
	
	private void initViews() {
		// Inflated with a null parent, so the layout's root gets no parent layout params; the host
		// view attaches it.
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_down_refresh_head, null);
		
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		
		// The height is not read from the inflated layout, so it must be kept in step with
		// pull_down_refresh_head by hand.
		headerHeight = dpToPx(context, 50);
	}

	@Override
	public View getHeaderView() {
		return headerView;
	}

	@Override
	public void setArrowVisibility(int visibility) {
		arrowImage.setVisibility(visibility);
	}

	@Override
	public void setPullState(int state, boolean deviatedDirection) {
	}

	@Override
	public void startArrowAnimation(Animation animation) {
		arrowImage.startAnimation(animation);
	}

	@Override
	public void setTips(String tips) {
		tipsText.setText(tips);
	}

	@Override
	public int getHeaderHeight() {
		return  headerHeight;
	}

	@Override
	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	@Override
	public void setLastUpdated(String lastUpdateText) {
		lastUpdatedText.setText(lastUpdateText);
	}

	@Override
	public void clearArrowAnimation() {
		arrowImage.clearAnimation();
	}

	@Override
	public void setLastUpdatedVisibility(int visibility) {
		lastUpdatedText.setVisibility(visibility);
	}

}
