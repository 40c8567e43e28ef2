/*
 * Shows one emoticon image per EmotBean in a grid, reusing cell views through a holder kept in
 * each view's tag. getView tags the cell's views with the position, the bean and its image URL,
 * then asks the shared ImageLoader for the bitmap. A bitmap returned at once is drawn through the
 * LruImageCache, and otherwise EmoticonImageCallback supplies it later. The first cell always
 * shows its selected mark.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.EmotBean;

import java.util.List;

public class EmoticonGridAdapter extends BaseAdapter {

	private Context context = null;
	private List<EmotBean> emoticons = null;

	private GridView gridView = null;
	/**
	 * The loader comes from getInstance, and the constructor calls init on it with this adapter's
	 * context.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Each adapter builds its own cache, and here it is used only to draw a loaded bitmap onto an
	 * image view.
	 */
	LruImageCache imageCache = new LruImageCache(500);	

	public EmoticonGridAdapter(Context context, List<EmotBean> emoticons,
			GridView gridView) {
		super();
		this.context = context;
		this.emoticons = emoticons;
		this.gridView = gridView;
		imageLoader.init(context);
	}

	/**
	 * Holds the two image views so findViewById runs only when a cell is first inflated.
	 */
	final class EmoticonViewHolder {
		public ImageView faceView;
		public ImageView selectedFaceView;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return emoticons.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return emoticons.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoticonViewHolder emoticonViewHolder = null;
		if (convertView == null) {
			emoticonViewHolder = new EmoticonViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sign_grid_adapter_view, null);
			emoticonViewHolder.faceView = (ImageView) convertView
					.findViewById(R.id.sign_face);
			emoticonViewHolder.selectedFaceView = (ImageView) convertView
					.findViewById(R.id.sign_selected_face);
			convertView.setTag(emoticonViewHolder);
		} else {
			emoticonViewHolder = (EmoticonViewHolder) convertView.getTag();
		}
		
		// Tags are set again on every bind, so a recycled cell carries this row's position, bean
		// and URL rather than its previous row's.
		emoticonViewHolder.selectedFaceView.setTag(position);
		emoticonViewHolder.faceView.setTag(emoticons.get(position));
		emoticonViewHolder.faceView.setTag(R.id.img_url_id,
				emoticons.get(position).getImgurl());
		// A non-null result is shown at once. Otherwise EmoticonImageCallback receives the image
		// later.
		Bitmap iconBitmap = imageLoader.load(
				emoticons.get(position), emoticons.get(position)
						.getImgurl(), ImageLoader.ImageType.TYPE_0,
				null, 0, 0, true, new EmoticonImageCallback(this));
		if (iconBitmap != null) {
			imageCache.display(iconBitmap, emoticonViewHolder.faceView);
		}
		// Hidden first and shown only for position 0, because a recycled cell can still be VISIBLE
		// from the row it showed before.
		emoticonViewHolder.selectedFaceView.setVisibility(View.GONE);
		if (position == 0) {
			emoticonViewHolder.selectedFaceView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
