/*
 * Handles loader events for ImagePagerAdapter pages. It looks up views in the adapter's ViewPager
 * by the tags set in instantiateItem: key for the image, key + "_spinner" and key + "_progress".
 * When a page has been destroyed or is not attached, the lookup returns null and that part of the
 * event is ignored. Finished and failed images are drawn through the adapter's shared displayer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.image.browse.PhotoView;

class PagerImageCallback extends ImageLoadCallback {
	final ImagePagerAdapter adapter;

	PagerImageCallback(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onStart(Object key, String url) {
		// 设置进度条显示
		View spinnerView = adapter.viewPager.findViewWithTag(key+"_spinner");
		if (spinnerView != null && spinnerView instanceof ProgressBar) {
			ProgressBar spinner=(ProgressBar) spinnerView;
			if (spinner != null) {
				spinner.setVisibility(View.VISIBLE);
			}
		}
	
		
	}
	@Override
	public void onProgress(Object key, String url, long total, long percent) {
		
		View progressView = adapter.viewPager.findViewWithTag(key+"_progress");
		if (progressView != null && progressView instanceof TextView) {
			TextView tv=(TextView) progressView;
			if (tv != null) {
				// The percent is shown with a percent sign; total is not used.
				tv.setText(percent + "%");
				tv.setVisibility(View.VISIBLE);
			}
			
		}
		
	}
	@Override
	public void onLoadSuccess(Object key, String url, Bitmap bitmap) {
		View imageView = adapter.viewPager.findViewWithTag(key);
		View spinnerView = adapter.viewPager.findViewWithTag(key+"_spinner");
		View progressView = adapter.viewPager.findViewWithTag(key+"_progress");
		PhotoView photoView=null;
		ProgressBar spinner=null;
		TextView progress=null;
		// Each view is resolved separately, so a missing spinner or progress view does not stop
		// the image from being shown.
		if (imageView != null && imageView instanceof PhotoView) {
			photoView=(PhotoView) imageView;
		}
		if (spinnerView != null && spinnerView instanceof ProgressBar) {
			spinner=(ProgressBar) spinnerView;
		}
		
		if (progressView != null && progressView instanceof TextView) {
			progress=(TextView) progressView;
			
		}
		//成功
		if (photoView!=null&&bitmap!=null&&!bitmap.isRecycled()) {
			if (spinner != null) {
				spinner.setVisibility(View.GONE);
			}
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			
			adapter.displayer.display(bitmap, photoView);
		}
		//失败
		else if (photoView!=null&&(bitmap==null||bitmap.isRecycled())){
			if (spinner != null) {
				spinner.setVisibility(View.GONE);
			}
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			
			adapter.displayer.display(R.drawable.load_pic_fail,
					photoView);
		}
		
	}
	@Override
	public void onLoadFailed(Object key, String url, ImageLoadError error) {
		// Only the spinner is hidden here; any percentage text already shown stays visible.
		View spinnerView = adapter.viewPager.findViewWithTag(key+"_spinner");
		if (spinnerView != null && spinnerView instanceof ProgressBar) {
			ProgressBar spinner=(ProgressBar) spinnerView;
			if (spinner != null) {
				spinner.setVisibility(View.GONE);
				
			}
			
		}
		View imageView = adapter.viewPager.findViewWithTag(key);
		if (imageView != null && imageView instanceof PhotoView) {
			PhotoView photoView=(PhotoView) imageView;
			adapter.displayer.display(R.drawable.load_pic_fail,
					photoView);
		}
		
	}
	
	

}
