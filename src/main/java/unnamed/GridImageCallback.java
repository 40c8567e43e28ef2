/*
 * Receives image loader events for ImageGridAdapter and updates the matching views by searching
 * the adapter's ListView for tags. The image tag, and the same tag plus "_progress", are the ones
 * set by ImageGridAdapter.loadImage. When a row has been recycled for another item, no view
 * carries the tag and the event changes nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

/**
 * 图片下载回调
 */	
 class GridImageCallback extends ImageLoadCallback {
	final ImageGridAdapter adapter;

	GridImageCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onProgress(Object tag, String url, long totalSize, long percent) {
		// Progress is shown as a whole percent, so 42 becomes "42%", and the label is made
		// visible.
		View progressView = adapter.listView.findViewWithTag(tag + "_progress"); 
		if(progressView != null && progressView instanceof TextView) {
			TextView textView = (TextView)progressView;
			if(textView != null) {
				textView.setText(percent + "%");
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		View imgView = adapter.listView.findViewWithTag(tag); 
		if(imgView != null && imgView instanceof ImageView) {
			ImageView imageView = (ImageView)imgView;
			// The image is displayed through the adapter's cache, and the progress label is then
			// hidden.
			adapter.imageCache.display(bitmap, imageView);
		}

		View progressView = adapter.listView.findViewWithTag(tag + "_progress"); 
		if(progressView != null && progressView instanceof TextView) {
			TextView textView = (TextView)progressView;
			if(textView != null) {
				textView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoadFailed(Object tag, String url, ImageLoadError error) {
		View imgView = adapter.listView.findViewWithTag(tag); 
		if(imgView != null && imgView instanceof ImageView) {
			ImageView imageView = (ImageView)imgView;
			// A failed load shows the failure drawable in place of the image.
			adapter.imageCache.display(R.drawable.load_pic_fail, imageView);
		}

		View progressView = adapter.listView.findViewWithTag(tag + "_progress"); 
		if(progressView != null && progressView instanceof TextView) {
			TextView textView = (TextView)progressView;
			if(textView != null) {
				textView.setVisibility(View.GONE);
			}
		}
	}

}
