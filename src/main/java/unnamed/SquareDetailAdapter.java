/*
 * Lays out a detail page as a list of SquareImgDetailBean rows, each drawn with one of five
 * layouts chosen from the bean's item type: title, text, large image, source with two vote
 * buttons, or comment. getItemViewType and getViewTypeCount make the list recycle a view only into
 * a row of the same type, so getView can cast the stored holder. Image rows start loads through
 * the shared ImageLoader, and ListImageLoadListener and ImageClickListener read back the
 * package-visible context, listView and imageCache fields. applyDigBury records one vote per bean.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.SquareImgDetailBean;

import java.util.HashMap;
import java.util.List;

/**
 * 图库详情适配器
 */
public class SquareDetailAdapter extends BaseAdapter {
	/** 上下文 **/
	Context context;
	/** 列表视图对象 **/
	ListView listView;
	/** LayoutInflater对象 **/
	private LayoutInflater inflater;
	/** 图片加载器 **/
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** itemview 类型- 标题 **/
	private final int viewTypeTitle = 0;
	/** itemview 类型- 内容 **/
	private final int viewTypeContent = 1;
	/** itemview 类型- 图片 **/
	private final int viewTypeImg = 2;
	/** itemview 类型- 来源 **/
	private final int viewTypeSource = 3;
	/** itemview 类型- 评论 * */
	private final int viewTypeComment = 4;
	/** 图片缓存 **/
	LruImageCache imageCache = new LruImageCache(500);
	/** 图库详情列表 **/
	private List<SquareImgDetailBean> items;
	/**
	 * Key under which DetailService.saveDigBury stores the vote; one key serves the whole adapter.
	 */
	private String digBuryKey;

	/**
	 * listView must be the view this adapter fills, because the load listeners look up rows in it
	 * by tag.
	 */
	public SquareDetailAdapter(Context context, List<SquareImgDetailBean> items, ListView listView, String digBuryKey) {
		this.context = context;
		this.digBuryKey = digBuryKey;
		this.items = items;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置顶或踩
	 * 
	 * @param view
	 * @param type
	 *            设置类型：digg or bury
	 */
	final void applyDigBury(View view, String type) {
		// Works only when the view's tag is a SquareImgDetailBean, which getView places on both
		// vote buttons of a source row; any other tag is ignored.
		Object tag = view.getTag();
		if (tag instanceof SquareImgDetailBean) {
			SquareImgDetailBean detailBean = (SquareImgDetailBean) tag;
			// The vote is kept in the bean's map under "setDigBury", so it outlives recycling of
			// the row and getView redraws it from there.
			String setDigBury = (String) detailBean.getMap().get("setDigBury");
			// A bean already marked "digg" or "bury" only shows a toast for the earlier vote and
			// returns, so each bean takes one vote; after a digg, a bury tap shows favour_yet and
			// changes nothing.
			if ("digg".equals(setDigBury) || "bury".equals(setDigBury)) {
				if ("digg".equals(setDigBury))
					Toast.makeText(context, R.string.favour_yet, Toast.LENGTH_SHORT).show();
				else if ("bury".equals(setDigBury))
					Toast.makeText(context, R.string.disfavor_yet, Toast.LENGTH_SHORT).show();
				return;
			}
			// Any type other than "digg" is drawn with the disfavour background below.
			detailBean.getMap().put("setDigBury", type);
			// 保存设置状态
			DetailService.getInstance().saveDigBury(digBuryKey, type);
			if ("digg".equals(type))
				view.setBackgroundResource(R.drawable.favour_yet_btn);
			else
				view.setBackgroundResource(R.drawable.disfavour_yet_btn);
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// getItem returns null only when items is null; that case and item types outside 0 to 4,
		// such as 7, fall back to the content layout.
		SquareImgDetailBean detailBean = (SquareImgDetailBean) getItem(position);
		if (detailBean == null)
			return viewTypeContent;
		if (detailBean.getItemType() == 0)
			return viewTypeTitle;
		else if (detailBean.getItemType() == 1)
			return viewTypeContent;
		else if (detailBean.getItemType() == 2)
			return viewTypeImg;
		else if (detailBean.getItemType() == 3)
			return viewTypeSource;
		else if (detailBean.getItemType() == 4) {
			return viewTypeComment;
		}
		return viewTypeContent;
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns, 0 to 4, because the list
	 * keeps one recycle pool per type and getView casts the recycled tag to that type's holder.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		TitleHolder titleHolder = null;
		ContentHolder contentHolder = null;
		ImgHolder imgHolder = null;
		SourceHolder sourceHolder = null;
		CommentHolder commentHolder = null;
		if (convertView == null) {
			switch (type) {
			case viewTypeTitle:
				titleHolder = new TitleHolder();
				convertView = inflater.inflate(R.layout.view_holder_title, null);
				titleHolder.title = (TextView) convertView.findViewById(io.rong.app.R.id.title);
				convertView.setTag(titleHolder);
				break;
			case viewTypeContent:
				contentHolder = new ContentHolder();
				convertView = inflater.inflate(R.layout.view_holder_content, null);
				contentHolder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(contentHolder);
				break;
			case viewTypeImg:
				imgHolder = new ImgHolder();
				convertView = inflater.inflate(R.layout.view_holder_img, null);
				imgHolder.image = (ImageView) convertView.findViewById(R.id.img);
				imgHolder.progress = (TextView) convertView.findViewById(R.id.p_d);
				convertView.setTag(imgHolder);
				break;
			case viewTypeSource:
				sourceHolder = new SourceHolder();
				convertView = inflater.inflate(R.layout.view_holder_source, null);
				sourceHolder.favour = (Button) convertView.findViewById(R.id.favour);
				sourceHolder.disfavour = (Button) convertView.findViewById(R.id.disfavour);
				sourceHolder.source = (TextView) convertView.findViewById(R.id.source);
				convertView.setTag(sourceHolder);
				break;
			case viewTypeComment:
				commentHolder = new CommentHolder();
				convertView = inflater.inflate(R.layout.view_holder_comment, null);
				commentHolder.layout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
				commentHolder.name = (TextView) convertView.findViewById(R.id.personal_name);
				commentHolder.image = (ImageView) convertView.findViewById(R.id.personal_pic);
				commentHolder.time = (TextView) convertView.findViewById(R.id.post_time);
				commentHolder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(commentHolder);
				break;
			}
		} else {
			// The cast holds because the list hands a recycled view only to a row of the same view
			// type.
			switch (type) {
			case viewTypeTitle:
				titleHolder = (TitleHolder) convertView.getTag();
				break;
			case viewTypeContent:
				contentHolder = (ContentHolder) convertView.getTag();
				break;
			case viewTypeImg:
				imgHolder = (ImgHolder) convertView.getTag();
				break;
			case viewTypeSource:
				sourceHolder = (SourceHolder) convertView.getTag();
				break;
			case viewTypeComment:
				commentHolder = (CommentHolder) convertView.getTag();
				break;
			}
		}
		// Reads items directly; getCount returns zero for a null list, so this runs only when a
		// list exists.
		SquareImgDetailBean detailBean = items.get(position);
		switch (type) {
		case viewTypeTitle:
			titleHolder.title.setText(detailBean.getTitle());
			break;
		case viewTypeContent:
			contentHolder.content.setText(detailBean.getContent());
			break;
		case viewTypeImg:
			// The placeholder goes first so a recycled row does not keep the previous picture
			// while this one loads.
			imgHolder.image.setImageResource(R.drawable.nopic);
			// For imgUrl "pic" at position 3 the image tag is "pic_detail_3", the progress tag
			// "pic_detail_3_progress" and the cache key "pic_detail". The position keeps two rows
			// with the same URL apart, while their cache key is the same.
			String tag = detailBean.getImgUrl() + "_detail_" + position;
			String cacheKey = detailBean.getImgUrl() + "_detail";
			// The bare URL goes under img_url_id for ImageClickListener, apart from the plain tag
			// used for load lookups.
			imgHolder.image.setTag(R.id.img_url_id, detailBean.getImgUrl());
			imgHolder.image.setTag(tag);
			imgHolder.progress.setTag(tag + "_progress");
			imgHolder.image.setOnClickListener(new ImageClickListener(SquareDetailAdapter.this));
			// A non-null return is shown at once; results passed to ListImageLoadListener reach
			// this view through the tag set above, or are dropped if the row now has another tag.
			Bitmap cacheBitmap = imageLoader.load(tag, cacheKey, detailBean.getImgUrl(),
					ImageLoader.ImageType.TYPE_1, "_thumb", 0, 0, true, new ListImageLoadListener(
							SquareDetailAdapter.this));
			if (cacheBitmap != null)
				imageCache.display(cacheBitmap, imgHolder.image);
			break;
		case viewTypeSource:
			sourceHolder.source.setText(detailBean.getTitle());
			HashMap<String, Object> map = detailBean.getMap();
			// Both buttons carry the bean, so applyDigBury, which reads the bean from a view's
			// tag, can work from either of them.
			sourceHolder.favour.setTag(detailBean);
			sourceHolder.disfavour.setTag(detailBean);
			// The vote saved in the bean's map picks which button shows its voted background.
			if ("digg".equals(map.get("setDigBury")))
				sourceHolder.favour.setBackgroundResource(R.drawable.favour_yet_btn);
			else if ("bury".equals(map.get("setDigBury")))
				sourceHolder.disfavour.setBackgroundResource(R.drawable.disfavour_yet_btn);
			sourceHolder.favour.setOnClickListener(new DiggClickListener(SquareDetailAdapter.this));
			sourceHolder.disfavour.setOnClickListener(new BuryClickListener(SquareDetailAdapter.this));
			break;
		case viewTypeComment:
			commentHolder.name.setText(detailBean.getTitle());
			commentHolder.time.setText(detailBean.getTime());
			commentHolder.content.setText(detailBean.getContent());
			// The default icon covers the row until the avatar arrives. The "_comment_" tag can
			// never equal an image row's "_detail_" tag for the same URL and position.
			commentHolder.image.setImageResource(R.drawable.default_user_icon);
			String tag_comment = detailBean.getImgUrl() + "_comment_" + position;
			String cacheKey_comment = detailBean.getImgUrl()+"_comment";
			commentHolder.image.setTag(tag_comment);
			Bitmap cacheBitmap_comment = imageLoader.load(tag_comment, cacheKey_comment, detailBean.getImgUrl(), ImageLoader.ImageType.TYPE_0,
					null, 0, 0, 0, true, new CommentImageLoadListener(
							SquareDetailAdapter.this));
			if (cacheBitmap_comment != null)
				imageCache.display(cacheBitmap_comment, commentHolder.image);
			
			break;
		}
		return convertView;
	}

	/**
	 * 标题内容 Holder 对象
	 * 
	 */
	class TitleHolder {
		/** 标题 **/
		public TextView title;

		/**
		 * The private constructor still lets the enclosing adapter create holders, since an outer
		 * class may use its inner classes' private members.
		 */
		private TitleHolder() {}
	}

	/**
	 * 评论列表 Holder 对象
	 * 
	 */
	class CommentHolder {
		/** 区域 **/
		public RelativeLayout layout;
		/** 用户昵称 **/
		public TextView name;
		/** 头像 **/
		public ImageView image;
		/** 评论时间 **/
		public TextView time;
		/** 评论内容 **/
		public TextView content;

		private CommentHolder() {}
	}

	/**
	 * 大图内容 Holder 对象
	 * 
	 */
	class ImgHolder {

		/** 图片 **/
		public ImageView image;

		/** 进度 **/
		public TextView progress;

		private ImgHolder() {}
	}

	/**
	 * 内容 Holder 对象
	 * 
	 */
	class ContentHolder {
		/** 内容 **/
		public TextView content;

		private ContentHolder() {}
	}

	/**
	 * 来源 Holder 对象
	 * 
	 */
	class SourceHolder {
		/** 顶 **/
		public Button favour;
		/** 踩 **/
		public Button disfavour;
		/** 来源 **/
		public TextView source;

		private SourceHolder() {}
	}
}
