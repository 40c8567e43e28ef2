/*
 * Backs a grid of picture slots, each an AddPicItemBean placed at the index its bean reports in a
 * list sized to the input map. getView sizes every cell as a square and tags the upload views with
 * the picture path. When isAddPic() is false it shows the add icon with an AddPicClickListener;
 * otherwise it shows upload status and loads a thumbnail through the shared ImageLoader. Bitmaps
 * that arrive later are applied by AddPicImageCallback, which searches gridView for the matching
 * tag. setItems rebuilds the list the same way the constructor does, then refreshes the grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class AddPicAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Slot list whose index is the grid position. It is pre-filled with empty beans so that the
	 * map's beans can replace slots in any order.
	 */
	private List<AddPicItemBean> items = new ArrayList<AddPicItemBean>();

	/**
	 * Read by AddPicImageCallback to find cells by tag, and used to compute column widths in
	 * getView.
	 */
	GridView gridView = null;

	/**
	 * Told the bean's own position when a loaded picture is tapped.
	 */
	PicSelectListener picSelectListener = null;
	ImageLoader imageLoader = ImageLoader.getInstance();// 图片下载器实例

	private Context context;

	public AddPicAdapter(Context context, HashMap<String, AddPicItemBean> items,
			GridView gridView, PicSelectListener picSelectListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// One empty bean per map entry makes every index from 0 to size - 1 valid, so the
		// remove/add pairs below work in whatever order the HashMap yields entries.
		for (int i = 0; i < items.size(); i++) {
			AddPicItemBean itemBean = new AddPicItemBean();
			this.items.add(itemBean);
		}

		Iterator<Entry<String, AddPicItemBean>> it = items.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<String, AddPicItemBean> entry = it.next();
			AddPicItemBean bean = items.get(entry.getKey());
			int position = bean.getPosition();
			// A bean's position must lie in 0..size-1 or remove throws. For a 3-entry map with
			// positions 0, 1 and -1, the beans end up at indexes 0, 1 and 2.
			if (-1 != position) {
				this.items.remove(position);
				this.items.add(position, bean);
			} else {
				// A position of -1 takes the last slot, at index map size - 1.
				this.items.remove(items.size() - 1);
				this.items.add(items.size() - 1, bean);
			}
		}

		this.gridView = gridView;
		this.picSelectListener = picSelectListener;
		// The loader is initialised with the context here, before any getView call asks it for
		// images.
		imageLoader.init(context);
	}

	public void setItems(HashMap<String, AddPicItemBean> items) {
		// Clearing first keeps the slot count equal to the new map's size rather than adding to
		// the old one.
		this.items.clear();
		for (int i = 0; i < items.size(); i++) {
			AddPicItemBean itemBean = new AddPicItemBean();
			this.items.add(itemBean);
		}
		Iterator<Entry<String, AddPicItemBean>> it = items.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<String, AddPicItemBean> entry = it.next();
			AddPicItemBean bean = items.get(entry.getKey());
			int position = bean.getPosition();
			if (-1 != position) {
				this.items.remove(position);
				this.items.add(position, bean);
			} else {
				this.items.remove(items.size() - 1);
				this.items.add(items.size() - 1, bean);
			}
		}

		// Redraws the grid so it picks up the rebuilt slot list.
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return (null != items) ? items.size() : 0;
	}

	public Object getItem(int position) {
		// An index equal to the size returns a fresh Object instead of throwing; other
		// out-of-range indexes still fail in List.get.
		return (position == this.items.size()) ? new Object() : items
				.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("AddPicAdapter--getView=>" + position);

		// Holder pattern: inflating and findViewById run only for new cells, and recycled cells
		// reuse the holder stored in their tag.
		AddPicViewHolder holder = null;
		if (convertView == null) {

			holder = new AddPicViewHolder();
			convertView = inflater.inflate(R.layout.add_pic_item, null);
			holder.uploadStateLayout = (RelativeLayout) convertView
					.findViewById(R.id.upload_state_layout);
			holder.picLayout = (RelativeLayout) convertView
					.findViewById(R.id.pic_layout);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic_img);
			holder.progressView = (TextView) convertView.findViewById(R.id.progress_view);
			holder.uploadControl = (ImageButton) convertView.findViewById(R.id.upload_control);
			convertView.setTag(holder);
		} else {

			holder = (AddPicViewHolder) convertView.getTag();
		}

		AddPicItemBean bean = items.get(position);
		// Resets the image to the add icon first, so a recycled cell does not keep an earlier
		// bitmap while a new one loads.
		holder.pic.setImageResource(R.drawable.add_pic_icon);
		
		// The picture and overlay layouts become squares of the width getColumnWidth returns for
		// argument 5; their layout params are changed in place.
		int columnWidth = DisplayUtils.getColumnWidth(gridView, context, 5);
		ViewGroup.LayoutParams params = holder.picLayout.getLayoutParams();
		params.height = columnWidth;
		params.width = columnWidth;

		ViewGroup.LayoutParams uploadParams = holder.uploadStateLayout.getLayoutParams();
		uploadParams.height = columnWidth;
		uploadParams.width = columnWidth;

		// 为上传进度条添加tag属性
		holder.uploadStateLayout.setTag(bean.getPicPath() + "upload_state_layout");
		holder.progressView.setTag(bean.getPicPath() + "progress_view");
		holder.uploadControl.setTag(bean.getPicPath() + "upload_control");
		
		if (!bean.isAddPic()) {
			holder.uploadStateLayout.setVisibility(View.GONE);
			holder.pic.setOnClickListener(new AddPicClickListener(this));
		} else {

			// Status 1 shows "100%" without the control, status 2 shows the bean's progress with
			// the control, and status 3 shows progress or "0%" when it is empty. Any other status
			// leaves these views as a recycled cell had them.
			if (bean.getUploadStatus() == 1) {
				holder.uploadStateLayout.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.uploadControl.setVisibility(View.GONE);
				holder.progressView.setText("100%");
			} else if (bean.getUploadStatus() == 2) {
				holder.uploadStateLayout.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.uploadControl.setVisibility(View.VISIBLE);
				holder.progressView.setText(bean.getProgress());
			} else if (bean.getUploadStatus() == 3) {
				holder.uploadStateLayout.setVisibility(View.VISIBLE);
				holder.progressView.setVisibility(View.VISIBLE);
				holder.uploadControl.setVisibility(View.GONE);
				if (null == bean.getProgress() || "".equals(bean.getProgress())) {
					holder.progressView.setText("0%");
				} else {
					holder.progressView.setText(bean.getProgress());
				}
			}

			// The decode size uses argument 3, independent of the cell size set above.
			int picWidth = DisplayUtils.getColumnWidth(gridView, context, 3);

			// Adding the grid position makes the tag unique per cell even when paths repeat.
			// AddPicImageCallback matches this exact tag, so a cell retagged for another position
			// is skipped.
			String add_pic_grid_key = bean.getPicPath() + "_grid_" + position;
			holder.pic.setTag(add_pic_grid_key);

			String group_grid_key = bean.getPicPath() + "_grid";// 该键值用于缓存管理

			// 加载图片
			Bitmap bitmap = imageLoader.load(add_pic_grid_key, group_grid_key,
					bean.getPicPath(), ImageLoader.ImageType.TYPE_3, "_thumb", 1, picWidth,
					picWidth, true, new AddPicImageCallback(this));

			// A bitmap returned now is shown at once; otherwise the add icon stays until the
			// callback finds the view.
			if (null != bitmap) {
				holder.pic.setImageBitmap(bitmap);
			}

			// The listener captures the bean's stored position, which may differ from the grid
			// position passed to getView.
			holder.pic
					.setOnClickListener(new PicClickListener(bean
							.getPosition()));
			holder.uploadControl.setOnClickListener(new UploadControlListener(this));
		}

		return convertView;
	}

	class AddPicViewHolder {
		public RelativeLayout uploadStateLayout;
		public RelativeLayout picLayout;
		public ImageView pic;
		public TextView progressView;
		public ImageButton uploadControl;

		private AddPicViewHolder() {
		}
	}

	/**
	 * Forwards the position it was built with to the adapter's picSelectListener.
	 */
	class PicClickListener implements View.OnClickListener {

		private int position;

		public PicClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			picSelectListener.onSelect(position);
		}

	}
	
	

}
