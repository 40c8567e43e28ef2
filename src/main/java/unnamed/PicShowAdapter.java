/*
 * Feeds a gallery that appears endless: getCount reports Integer.MAX_VALUE, and each position maps
 * to image position % real count. getView tags each page's ImageView with the URL plus the
 * position, and separately with the raw URL, then asks the shared ImageLoader for the image. An
 * immediate bitmap hides the progress bar and is shown; later results go to PicShowImageCallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.view.AdGallery;

public class PicShowAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片下载器实例

	private LayoutInflater inflater;

	private Context context;

	private ImgListBean imgList;

	AdGallery gallery;

	public PicShowAdapter(Context context, ImgListBean imgList,
			AdGallery gallery) {

		this.context = context;
		this.imgList = imgList;
		this.gallery = gallery;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader.init(this.context);
	}

	public int getImgCount() {

		// The real number of images. It must be non-zero, because getItem and getView take
		// positions modulo it; position 7 with 3 images maps to image 1.
		return imgList.getImgList().size();
	}

	public int getCount() {

		// The huge count lets the gallery scroll on practically without end, with positions
		// wrapping onto the real images.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {

		// Every position wraps to a real image.
		return imgList.getImgList().get(position % getImgCount());
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		PicShowViewHolder holder = null;

		if (view == null) {

			holder = new PicShowViewHolder();
			view = inflater.inflate(R.layout.pic_show_item, null);
			holder.pic = (ImageView) view.findViewById(R.id.pic);
			holder.loadBar = (ProgressBar) view.findViewById(R.id.load_bar);
			// Each page fills the gallery in both directions.
			view.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			view.setTag(holder);
		} else {

			holder = (PicShowViewHolder) view.getTag();
		}

		String imgUrl = imgList.getImgList().get(
				position % getImgCount()).getMsg();
		// The tag keeps the raw position, so position 7 gives imgUrl + "_list_7" even though it
		// shows image 1.
		String tag = imgUrl + "_list_" + position;
		String cacheKey = imgUrl + "_list";// 该键值用于缓存管理
		holder.pic.setTag(tag);
		// A second tag under R.id.img_url_id stores the bare URL for code that reads it by that
		// key.
		holder.pic.setTag(R.id.img_url_id, imgUrl);

		// A null or empty URL skips loading entirely, and the progress bar is left as it was.
		if (null != imgUrl && !"".equals(imgUrl)) {
			Bitmap bitmap = this.imageLoader.load(
					tag, 
					cacheKey, 
					imgUrl, 
					ImageLoader.ImageType.TYPE_1,
					"_thumb", 
					0, 
					0, 
					true, 
					new PicShowImageCallback(this));
			if (null != bitmap) {
				// The bar is hidden only when a bitmap is available now; for deferred loads it
				// stays visible here.
				holder.loadBar.setVisibility(View.GONE);
				holder.pic.setImageBitmap(bitmap);
			}
		}

		return view;
	}

	class PicShowViewHolder {
		public ImageView pic;

		public ProgressBar loadBar;

		private PicShowViewHolder() {
		}
	}
}
