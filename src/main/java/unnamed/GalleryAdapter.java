/*
 * Feeds a Gallery with ad images that seem to repeat without end, and drives automatic scrolling
 * of that gallery. The adapter reports a huge count and maps each position back onto the ad list
 * by remainder. getView sizes each image from the screen width and scale, shows a placeholder,
 * then asks the shared ImageLoader for the picture, passing a GalleryImageCallback for results
 * that come later. startAutoScroll always stops any earlier timer and task before scheduling new
 * ones.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AdBean;

import java.util.List;
import java.util.TimerTask;

public class GalleryAdapter extends BaseAdapter {

	private RepeatTimer autoScroller = null;
	private TimerTask scrollTask = null;
	private Context context = null;
	private List<AdBean> ads = null;
	Gallery gallery = null;
	private float scale = 1.0f;
	private Drawable defaultDrawableA = null;
	private Drawable defaultDrawableB = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GalleryAdapter(Context context, List<AdBean> ads, Gallery gallery,
			float scale) {
		this.context = context;
		this.ads = ads;
		this.gallery = gallery;
		this.scale = scale;
		imageLoader.init(this.context);
	}

	/**
	 * Cancels the timer and the task and clears both fields, so it can run when nothing is
	 * scheduled.
	 */
	public void stopAutoScroll() {
		if (autoScroller != null && autoScroller.getTimer() != null) {
			autoScroller.getTimer().cancel();
		}
		if (scrollTask != null) {
			scrollTask.cancel();
		}
		autoScroller = null;
		scrollTask = null;
	}

	public void startAutoScroll(Handler handler) {
		stopAutoScroll();
		autoScroller = new RepeatTimer();
		scrollTask = new AdScrollTask(this.context, handler, gallery,
				autoScroller, 5000L, 5000L);
		// First scroll after 5000 ms, then every 5000 ms.
		autoScroller.schedule(scrollTask, 5000L, 5000L);
	}

	public void setAds(List<AdBean> ads) {
		this.ads = ads;
		this.notifyDataSetChanged();
	}

	public int getAdCount() {
		return ads == null ? 0 : ads.size();
	}

	@Override
	public int getCount() {
		// A near-endless count lets the user keep scrolling; getItem folds each position back onto
		// the real list.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Position 7 with 3 ads gives 7 % 3 = 1, the second ad; with no ads this returns null and
		// getView returns no view.
		return this.getAdCount() == 0 ? null : ads.get(position
				% (this.getAdCount()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class GalleryViewHolder {
		ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdBean ad = (AdBean) getItem(position);
		if (ad == null)
			return null;
		ImageView imageView = null;
		if (convertView == null) {
			imageView = new ImageView(context);
			// A 1080-pixel-wide screen with scale 0.6 gives 648 pixels of height.
			int height = (int) (context.getResources().getDisplayMetrics().widthPixels * this.scale);
			GalleryViewHolder holder = new GalleryViewHolder();
			holder.image = imageView;
			imageView.setTag(holder);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, height));
			convertView = imageView;
		} else {
			GalleryViewHolder holder = (GalleryViewHolder) convertView.getTag();
			imageView = holder.image;
		}
		String imgPath = ad.getImgUrl();
		// The per-position key becomes the view tag so a late result can find this view; the base
		// key is shared by every position with the same URL.
		String imgCacheKey = ad.getImgUrl() + "_list_" + position;
		String baseCacheKey = ad.getImgUrl() + "_list";
		imageView.setTag(imgCacheKey);
		// Exact float comparison picks the placeholder; each drawable is loaded once, then reused.
		if (scale == 0.6f) {
			if (defaultDrawableA == null) {
				defaultDrawableA = context.getResources().getDrawable(
						R.drawable.ad_53);
			}
			imageView.setImageDrawable(defaultDrawableA);
		} else {
			if (defaultDrawableB == null) {
				defaultDrawableB = context.getResources().getDrawable(
						R.drawable.ad61);
			}
			imageView.setImageDrawable(defaultDrawableB);
		}
		if (imgPath != null && !"".equals(imgPath)) {
			Bitmap bitmap = this.imageLoader.load(imgCacheKey, baseCacheKey, imgPath,
					ImageLoader.ImageType.TYPE_1, "_thumb", 0, 0, true, new GalleryImageCallback(this));
			// A bitmap returned here was ready at once; otherwise the placeholder stays until the
			// callback delivers.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
}
