/*
 * Supplies ViewPager pages that each show one zoomable image from a post-detail bean. Each page
 * gets a string key built from the bean's message and its position. Its image, spinner and
 * progress views are tagged with that key and its suffixes, and the same key is passed to the
 * image loader. PagerImageCallback later finds those views by tag inside viewPager and updates
 * them. A bitmap the loader returns right away is shown at once; otherwise the placeholder stays
 * until the callback fires.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.browse.PhotoView;

import java.util.List;

/**
 * Desc：用于图片的广播，用于帖子详情页面的查看大图 
 */
public class ImagePagerAdapter extends PagerAdapter {

	private List<PostDetailTypeBean> beans;
	private Context context;
	private LayoutInflater inflater;	

	/**
	 * Package-visible so that PagerImageCallback can draw finished or failed images through the
	 * same displayer; viewPager is shared the same way.
	 */
	LruImageCache displayer = new LruImageCache(500);
	ViewPager viewPager;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ImagePagerAdapter(Context context,
			List<PostDetailTypeBean> beans,ViewPager viewPager) {
		this.context = context;
		this.beans = beans;
		this.inflater = LayoutInflater.from(this.context);
		this.viewPager=viewPager;
		// init runs on the shared loader singleton each time an adapter is built.
		this.imageLoader.init(this.context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, because the view is added to the pager explicitly just
		// below.
		View itemView = inflater.inflate(R.layout.item_pager_image, container,
				false);
		PhotoView imageView = (PhotoView) itemView.findViewById(io.rong.app.R.id.image);		
		ProgressBar spinner = (ProgressBar) itemView.findViewById(R.id.loading);
		TextView progress=(TextView) itemView.findViewById(R.id.progress);
		// If addView throws, the error is printed and the page is still returned and loaded.
		try {
			((ViewPager) container).addView(itemView, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		PostDetailTypeBean bean = beans.get(position);
		imageView.setImageResource(R.drawable.nopic);
		// Example: msg "a.jpg" at position 2 gives the key "a.jpg_detail_2", with tags
		// "a.jpg_detail_2_spinner" and "a.jpg_detail_2_progress". These suffixes must match those
		// PagerImageCallback searches for. Position keeps the tags apart when two pages share a
		// message, while cacheKey ("a.jpg_list") leaves it out.
		String key=bean.getMsg()+"_detail_"+position;
		String cacheKey=bean.getMsg()+"_list";
		imageView.setTag(key);
		spinner.setTag(key+"_spinner");
		progress.setTag(key+"_progress");
		Bitmap bitmap = imageLoader.load(key, cacheKey, bean.getMsg(),
				ImageLoader.ImageType.TYPE_1, "_thumb", 0, 0, false, new PagerImageCallback(this));
		if (bitmap != null) {
			spinner.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
		
			displayer.display(bitmap, imageView);
		}

		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position,
			Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
