/*
 * Lists picture folders, each row showing the folder name with its picture count and a thumbnail
 * of the folder's first picture. Thumbnails are requested from the shared ImageLoader. A bitmap
 * already available is shown at once through the LRU displayer, and later results reach
 * PicFileImageCallback, which finds the row's ImageView in listView by tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PicFileDetailBean;

import java.util.List;

public class PicFileAdapter extends BaseAdapter {

	private Context context;

	private List<PicFileDetailBean> files;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();// 图片下载器实例

	/**
	 * Shared with PicFileImageCallback, which draws late results and the failure drawable through
	 * it.
	 */
	LruImageCache imageDisplayer = new LruImageCache(50);
	
	/**
	 * Searched by PicFileImageCallback for the ImageView tagged for a request.
	 */
	ListView listView = null;
	
	public PicFileAdapter(Context context, ListView listView, List<PicFileDetailBean> files) {
		this.context = context;
		this.files = files;
		this.listView = listView;
	}
	
	@Override
	public int getCount() {
		// files must not be null here, unlike the null-tolerant counts in the other adapters.
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PicFileViewHolder holder = null;
		if (convertView == null) {

			holder = new PicFileViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pic_file_item, null);
			holder.thumb = (ImageView) convertView.findViewById(R.id.pic_file_img);
			holder.title = (TextView) convertView.findViewById(R.id.pic_file_detail);
			convertView.setTag(holder);
		} else {

			holder = (PicFileViewHolder) convertView.getTag();
		}

		PicFileDetailBean fileDetail = files.get(position);
		
		// The title is the name followed by the count in parentheses, e.g. "Camera(12)";
		// String.valueOf turns a null name into "null".
		holder.title.setText(new StringBuilder(String.valueOf(fileDetail.getFileName()))
			.append("(").append(fileDetail.getCounts()).append(")").toString());
		
		String firstPicPath = fileDetail.getFirstPicPath();
		
		// 设置tag值
		String tag = firstPicPath + "_pic_file_list_" + position;
		// The position in the tag lets the callback tell apart rows whose folders share a first
		// picture.
		holder.thumb.setTag(tag);
		
		String cacheKey = firstPicPath + "_pic_file_list";// 该键值用于缓存管理
		
		// This is the width set in the layout; for match_parent or wrap_content it is a negative
		// constant rather than pixels.
		final int width = holder.thumb.getLayoutParams().width;
		
		Bitmap bitmap = imageLoader.load(tag, cacheKey,
				firstPicPath, ImageLoader.ImageType.TYPE_3, "_thumb", 1, width, width,
				true, new PicFileImageCallback(this));

		// Only an immediately available bitmap is drawn here; results that come later are drawn by
		// the callback.
		if (null != bitmap) {
			imageDisplayer.display(bitmap, holder.thumb);
		}
		
		return convertView;
	}
	
	final class PicFileViewHolder {

		public ImageView thumb;

		public TextView title;

		private PicFileViewHolder() {
		}
	}
}
