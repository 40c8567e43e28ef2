/*
 * Turns a post's detail list into ListView rows of eight kinds: author header, text, image, GIF,
 * block text, block image, block GIF and table. The constructor reads the settings once: the image
 * switch, the text size mode and the floor labels as a JSON array. getItemViewType maps each
 * item's type to a row kind. getView inflates a holder for that kind the first time and takes it
 * back from the view tag on reuse, then binds the item. Images are requested from the shared
 * ImageLoader with a view tag and a cache key. A bitmap returned at once is shown through
 * imageCache. bindHeader sets up the title and ad gallery, whose clicks come back to onItemClick.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.UserInfoActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.SheetBean;
import com.torvivex.client.bean.SheetCellBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.view.AdGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ImageLoader.ImageType;

/**
 * 主题阅读适配器
 */
public class PostDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	
	/**
	 * Used for resources, inflation and starting activities, and cast to Activity in several
	 * places, so it must be an Activity.
	 */
	Context context = null;
	/**
	 * Source of every row; while it is null getCount returns 0, and getView reads it without a
	 * null check.
	 */
	PostDetialListBean postDetail = null;
	/**
	 * onItemClick reads the clicked ad from this adapter by gallery position.
	 */
	GalleryAdapter adGalleryAdapter = null;
	/**
	 * Assigned in bindHeader from the header layout; this adapter is its item click listener.
	 */
	AdGallery adGallery = null;
	
	/**
	 * Turned off only when the stored "img_on_off" value is exactly "false".
	 */
	private boolean showImages = true; // 是否加载图片
	/**
	 * "h" and "l" pick the large and small dimensions; any other value falls back to the medium
	 * set in applyTextSize.
	 */
	private String textSizeMode = "m"; // 文字大小模式
	/**
	 * Used here only to put bitmaps returned at once by the loader onto image views.
	 */
	LruImageCache imageCache = new LruImageCache(500); // 图片缓存
	/**
	 * Loaded from resources on first use and then shared by every row.
	 */
	private Drawable defaultAvatar = null; // 默认头像缩略图
	private Drawable defaultPicture = null; // 默认图片缩略图
	private Drawable defaultFace = null; // 默认表情图
	/**
	 * Filled once in the constructor; the author row's floor label reads entry 0 and entries by
	 * floor number.
	 */
	private List<String> floorNames = new ArrayList<String>(); // 楼层名称
	
	/**
	 * These values are returned by getItemViewType and must stay within 0 to 7, because
	 * getViewTypeCount reports 8 and ListView needs each type below that count.
	 */
	private final int TYPE_AUTHOR = 0;
	private final int TYPE_TEXT = 1;
	private final int TYPE_IMAGE = 2;
	private final int TYPE_GIF = 3;
	private final int TYPE_BLOCK_TEXT = 4;
	private final int TYPE_BLOCK_IMAGE = 5;
	private final int TYPE_BLOCK_GIF = 6;
	private final int TYPE_SHEET = 7;
	
	// 表格
	private int columnWidth = 0; // 表格一列的宽度
	// 图片加载
	private ImageLoader bitmapLoader = ImageLoader.getInstance();
	
	/**
	 * One margin unit in pixels, a 160th of the screen width by integer division: a 720 px screen
	 * gives 4.
	 */
	private int marginUnit;
	/**
	 * Its target is handed to each ReplyClickListener through this adapter.
	 */
	ReplyTargetListener replyTargetListener;
	/**
	 * Receives ad clicks of type "8" in onItemClick.
	 */
	private PageCallback pageCallback;
	ListView listView;
	
	private LayoutInflater inflater;

	/**
	 * Reads the settings once, so changes made while the adapter lives are not picked up until a
	 * new one is built.
	 */
	public PostDetailAdapter(Context context,
			PostDetialListBean postDetail,
			ListView listView,
			ReplyTargetListener replyTargetListener, 
			PageCallback pageCallback) {
		// The cast throws ClassCastException unless the context is an Activity.
		this.marginUnit = DisplayUtil.getScreenWidth((Activity) context) / 160;
		this.replyTargetListener = replyTargetListener;
		this.pageCallback = pageCallback;
		this.context = context;
		this.postDetail = postDetail;
		this.listView = listView;
		this.inflater = LayoutInflater.from(this.context);
		
		// 判断是否允许加载文中的图片以及文字大小
		if("false".equals(PrefsUtil.getString(this.context, "img_on_off"))){
			// A missing or other value keeps images on.
			this.showImages = false;
		}
		// Stored as is; applyTextSize matches it against "h" and "l".
		this.textSizeMode = PrefsUtil.getFontSize(this.context);
		
		// The loader is a shared singleton, and every new adapter calls init on it again.
		bitmapLoader.init(this.context);
		
		String floorNames = PrefsUtil.getFloorNames(this.context);
		// With no stored names the defaults are written and read back, so they are used at once.
		if("".equals(floorNames)){
			SettingsHelper.setDefaults(this.context.getApplicationContext(), true);
			floorNames = PrefsUtil.getFloorNames(this.context);
		}
		// On a JSON error, names parsed before the bad entry stay in the list. An empty list makes
		// floor labels fall back to the number followed by "#".
		try {
			JSONArray jsonArray = new JSONArray(floorNames);
			for(int i=0; i<jsonArray.length(); i++) {
				this.floorNames.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 合併多餘空行
	 * @param sourceText
	 * @return
	 */
	private String collapseBlankLines(String sourceText) {
		// Each pass replaces pairs of newlines and recurses until none remain: "a\n\n\nb" becomes
		// "a\n\nb", then "a\nb". Text without a double newline, including "", comes back
		// unchanged.
		if(sourceText.contains("\n\n")) {
			return collapseBlankLines(sourceText.replace("\n\n", "\n"));
		} else {
			return sourceText;
		}
	}
    
    /**
     * 設置字體大小
     * @param view
     */
    private void applyTextSize(TextView view) {
    	// The group comes from the view's plain tag: "title", "content", or anything else, such as
    	// "block_content" or no tag. The tag must be set before this call. getDimension returns
    	// pixels, so the size is set in PX units so that it is not scaled again.
    	if("title".equals(view.getTag())) {
	    	if("h".equals(textSizeMode)) {
	    		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.title_h_ts));
			} else if("l".equals(textSizeMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.title_l_ts));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.title_m_ts));
			}
    	} else if("content".equals(view.getTag())) {
    		if("h".equals(textSizeMode)) {
	    		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.content_h_ts));
			} else if("l".equals(textSizeMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.content_l_ts));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.content_m_ts));
			}
    	} else {
    		if("h".equals(textSizeMode)) {
	    		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.h_ts));
			} else if("l".equals(textSizeMode)) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.l_ts));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.m_ts));
			}
    	}
	}
	
	/**
	 * 绑定头标题
	 * @param header
	 */
	@SuppressWarnings("deprecation")
	public void bindHeader(LinearLayout header, String title, Handler handler) {
		// The header must hold a TextView with id postlist_top and an AdGallery with id
		// ad_gallery; findViewById returns null otherwise and the calls below throw.
		TextView topView = (TextView) header.findViewById(R.id.postlist_top);
		adGallery = (AdGallery) header.findViewById(R.id.ad_gallery);
		// The gallery starts hidden. Nothing in this method shows it again; ad loading goes
		// through AdLoadListener, which gets this adapter and the handler.
		adGallery.setVisibility(View.GONE);
		adGallery.setSpacing(10);
		adGallery.setOnItemClickListener(this);
        
        // 主题标题
        topView.setTag("title");
    	// The "title" tag is set first so that the title dimensions are chosen.
    	applyTextSize(topView);
        topView.setText(title);
        
        AdManager adManager = AdManager.getInstance();
        // init runs before loadAds on the shared manager; the false flag and "1" are passed
        // through unchanged.
        adManager.init(this.context);
		
        // 初始化广告栏
		adManager.loadAds(handler, false, "1", new AdLoadListener(this, handler));
		
	}
	
	/**
	 * 初始化帖子数据
	 * @param data
	 */
	public void setData(PostDetialListBean data) {
		// A null argument is stored without notifyDataSetChanged. The old rows stay on screen
		// until the list lays out again, and getCount then returns 0.
		this.postDetail = data;
		if(this.postDetail!=null){
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (this.postDetail != null) {
			// One row per entry of the message list, so positions index that list directly.
			return this.postDetail.getForummsginfo().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (this.postDetail != null) {
			return this.postDetail.getForummsginfo().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * 头像框
	 */
	public class AuthorViewHolder {
		public ImageView avatar;
		public ImageView replyIcon;
		public TextView nameView;
		public TextView timeView;
		public TextView floorView;
	}
	
	/**
	 * 文字框
	 */
	public class TextViewHolder {
		public LinearLayout container;
    	public TextView contentView;
	}
	
	/**
	 * 图片框
	 */
	public class ImageViewHolder {
		public LinearLayout container;
		public ImageView image;
    	public ProgressBar progressBar;
    	public TextView progressLabel;
	}
	
	/**
	 * GIF框
	 */
	public class GifViewHolder {
		public LinearLayout container;
		public ImageView gifView;
	}
	
	/**
	 * 块状文字框
	 */
	public class BlockTextViewHolder {
		public LinearLayout container;
    	public TextView contentView;
	}
	
	/**
	 * 块状图片框
	 */
	public class BlockImageViewHolder {
		public LinearLayout container;
		public ImageView image;
	}
	
	/**
	 * 块状GIF框
	 */
	public class BlockGifViewHolder {
		public LinearLayout container;
		public ImageView gifView;
	}
	
	/**
	 * 表格框
	 */
	public class SheetViewHolder {
		public GridLayout sheetGrid;
	}
	
	@Override
	public int getItemViewType(int position) {
		// itemType values 0 to 7 map to the constant of the same value. A null item or any other
		// value falls back to TYPE_TEXT: itemType 9 is drawn as a text row.
		ThreadDetailBean item = (ThreadDetailBean)getItem(position);
		if(item==null) {
			return TYPE_TEXT;
		} else if(item.getItemType()==0) {
			return TYPE_AUTHOR;
		} else if(item.getItemType()==1) {
			return TYPE_TEXT;
		} else if(item.getItemType()==2) {
			return TYPE_IMAGE;
		} else if(item.getItemType()==3) {
			return TYPE_GIF;
		} else if(item.getItemType()==4) {
			return TYPE_BLOCK_TEXT;
		} else if(item.getItemType()==5) {
			return TYPE_BLOCK_IMAGE;
		} else if(item.getItemType()==6) {
			return TYPE_BLOCK_GIF;
		} else if(item.getItemType()==7) {
			return TYPE_SHEET;
		} else {
			return TYPE_TEXT;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must be at least one more than the largest value getItemViewType can return.
		return 8;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The holder branch depends on this type. ListView hands back only a recycled view that
		// was created for the same type.
		final int viewType = getItemViewType(position);
		
		// 头像框
		AuthorViewHolder authorViewHolder = null;
		// 文字框
		TextViewHolder textViewHolder = null;
		// 图片框
		ImageViewHolder imageViewHolder = null;
		// GIF框
		GifViewHolder gifViewHolder = null;
		// 块状文字框
		BlockTextViewHolder blockTextViewHolder = null;
		// 块状图片框
		BlockImageViewHolder blockImageViewHolder = null;
		// 块状GIF框
		BlockGifViewHolder blockGifViewHolder = null;
		// 表格框
		SheetViewHolder sheetViewHolder = null;
		
		// Inflating with a null parent drops the root layout parameters from the XML; the ListView
		// supplies its own.
		if(convertView==null) {
			switch(viewType) {
				case TYPE_AUTHOR:
					authorViewHolder = new AuthorViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_1, null);
					authorViewHolder.avatar = (ImageView) convertView.findViewById(R.id.personal_pic);
					authorViewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.thread_reply_icon);
					authorViewHolder.nameView = (TextView) convertView.findViewById(R.id.personal_name);
					authorViewHolder.timeView = (TextView) convertView.findViewById(R.id.post_time);
					authorViewHolder.floorView = (TextView) convertView.findViewById(R.id.floor);
					convertView.setTag(authorViewHolder);
					break;
				case TYPE_TEXT:
					textViewHolder = new TextViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_2, null);
					textViewHolder.container = (LinearLayout) convertView.findViewById(R.id.view_hold_2);
					textViewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
					convertView.setTag(textViewHolder);
					break;
				case TYPE_IMAGE:
					imageViewHolder = new ImageViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_3, null);
					imageViewHolder.container = (LinearLayout) convertView.findViewById(R.id.view_hold_3);
					imageViewHolder.image = (ImageView) convertView.findViewById(R.id.img);
					imageViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
					imageViewHolder.progressLabel = (TextView) convertView.findViewById(R.id.progress);
					convertView.setTag(imageViewHolder);
					break;
				case TYPE_GIF:
					gifViewHolder = new GifViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_4, null);
					gifViewHolder.container = (LinearLayout) convertView.findViewById(R.id.view_hold_4);
					gifViewHolder.gifView = (ImageView) convertView.findViewById(R.id.gif);
					convertView.setTag(gifViewHolder);
					break;
				case TYPE_BLOCK_TEXT:
					blockTextViewHolder = new BlockTextViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_5, null);
					blockTextViewHolder.container = (LinearLayout) convertView.findViewById(R.id.view_hold_5);
					blockTextViewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
					convertView.setTag(blockTextViewHolder);
					break;
				case TYPE_BLOCK_IMAGE:
					blockImageViewHolder = new BlockImageViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_6, null);
					blockImageViewHolder.container = (LinearLayout) convertView.findViewById(R.id.view_hold_6);
					blockImageViewHolder.image = (ImageView) convertView.findViewById(R.id.img);
					convertView.setTag(blockImageViewHolder);
					break;
				case TYPE_BLOCK_GIF:
					blockGifViewHolder = new BlockGifViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_7, null);
					blockGifViewHolder.container = (LinearLayout) convertView.findViewById(R.id.view_hold_7);
					blockGifViewHolder.gifView = (ImageView) convertView.findViewById(R.id.gif);
					convertView.setTag(blockGifViewHolder);
					break;
				case TYPE_SHEET:
					sheetViewHolder = new SheetViewHolder();
					convertView = inflater.inflate(R.layout.view_holder_8, null);
					HorizontalScrollView scrollView = (HorizontalScrollView) convertView.findViewById(R.id.view_hold_8);
					// The grid is built in code and kept in the holder, so each bind of a table
					// row refills the same grid.
					sheetViewHolder.sheetGrid = new GridLayout(context);
					// Only the margins set on each cell apply, so the gaps are exactly one margin
					// unit.
					sheetViewHolder.sheetGrid.setUseDefaultMargins(false); // 不使用默认之外边距
					scrollView.addView(sheetViewHolder.sheetGrid);
					convertView.setTag(sheetViewHolder);
					break;
			}
		} else {
			// The casts rely on the holder tag set during inflation. A plain setTag on the row
			// view itself would break reuse.
			switch(viewType) {
			case TYPE_AUTHOR:
				authorViewHolder = (AuthorViewHolder) convertView.getTag();
				break;
			case TYPE_TEXT:
				textViewHolder = (TextViewHolder) convertView.getTag();
				break;
			case TYPE_IMAGE:
				imageViewHolder = (ImageViewHolder) convertView.getTag();
				break;
			case TYPE_GIF:
				gifViewHolder = (GifViewHolder) convertView.getTag();
				break;
			case TYPE_BLOCK_TEXT:
				blockTextViewHolder = (BlockTextViewHolder) convertView.getTag();
				break;
			case TYPE_BLOCK_IMAGE:
				blockImageViewHolder = (BlockImageViewHolder) convertView.getTag();
				break;
			case TYPE_BLOCK_GIF:
				blockGifViewHolder = (BlockGifViewHolder) convertView.getTag();
				break;
			case TYPE_SHEET:
				sheetViewHolder = (SheetViewHolder) convertView.getTag();
				break;
			}
		}
		
		// Read without a null check; getView is only reached for positions below getCount.
		final ThreadDetailBean item = postDetail.getForummsginfo().get(position);
		
		switch(viewType) {
			case TYPE_AUTHOR:
				applyTextSize(authorViewHolder.nameView);
				applyTextSize(authorViewHolder.timeView);
				applyTextSize(authorViewHolder.floorView);
				// A null or empty author shows "匿名".
				if (item.getAuthor() == null || "".equals(item.getAuthor())) {
					authorViewHolder.nameView.setText("匿名");
				} else {
					authorViewHolder.nameView.setText(item.getAuthor());
				}
				authorViewHolder.timeView.setText(item.getDateline());
				int floor = item.getFloor();
				if(floorNames.size()<1) {
					authorViewHolder.floorView.setText(floor+"#");
				} else {
					// Floors below size show the name at that index; others show the number
					// followed by the first name. With five names, floor 4 shows entry 4 and floor
					// 5 shows "5" followed by entry 0. With no names at all, the label is the
					// number and "#".
					if(floor<floorNames.size()) {
						authorViewHolder.floorView.setText(floorNames.get(floor));
					} else {
						authorViewHolder.floorView.setText(floor+floorNames.get(0));
					}
				}
				
				// 当前跟踪的图片的tag
				authorViewHolder.avatar.setTag(R.id.img_url_id, item.getAvatarUrl());
				// 默认图片
				if(defaultAvatar==null) {
					// Loaded once and shared.
					defaultAvatar = context.getResources().getDrawable(R.drawable.default_user_icon);
				}
				// The default drawable is set before loading, so a recycled view does not keep
				// showing the previous row's avatar.
				authorViewHolder.avatar.setImageDrawable(defaultAvatar);
				// 列表图片载入监视器
				PostAvatarLoadListener avatarListener = new PostAvatarLoadListener(this);
				// The tag carries the position while the cache key does not: avatar "a.png" at
				// position 3 gives tag "a.png_list_3" and cache key "a.png_list". The plain tag holds
				// that tag.
				// The keyed tag under img_url_id is stored separately and is not replaced by it.
				String avatarTag = item.getAvatarUrl() + "_list_" + position;
				authorViewHolder.avatar.setTag(avatarTag);
				String avatarCacheKey = item.getAvatarUrl() + "_list";
				// A bitmap returned here is shown at once. On null the default stays, and
				// avatarListener is the callback handed to the loader.
				Bitmap bitmap = bitmapLoader.load(avatarTag, avatarCacheKey, item.getAvatarUrl(), ImageType.TYPE_0, null, 0, 0, 0, true, avatarListener);
				if(bitmap!=null) {
					imageCache.display(bitmap, authorViewHolder.avatar);
				}
				
				// A new listener is made on each bind, so it always carries the author id of the
				// current item.
				authorViewHolder.avatar.setOnClickListener(new UserInfoClickListener(item.getAuthorid()));
				
				// 回复控件
				String replyText = "回复 " + item.getAuthor() + "[" + item.getFloor() + "]";
				// For author "abc" on floor 3 the text is "回复 abc[3]". The listener gets
				// position+1, one past this row's index.
				authorViewHolder.replyIcon.setOnClickListener(new ReplyClickListener(this, position+1, item, replyText));
				break;
				
			case TYPE_TEXT:
				if(item.getPdTypeBean()!=null) {
					// The "content" tag is set before applyTextSize so the content dimensions
					// apply. The second tag, under its own key, is an empty string.
					textViewHolder.contentView.setLineSpacing(0, 1.2f);
					textViewHolder.contentView.setText(item.getPdTypeBean().getMsg());
					textViewHolder.contentView.setTag("content");
					applyTextSize(textViewHolder.contentView);
					textViewHolder.contentView.setTag(R.id.thread_detail_view_item_long_click_listener, "");
				}
				break;
				
			case TYPE_IMAGE:
				// With images off nothing in the row is touched.
				if(this.showImages){
					PostDetailTypeBean pdImg = item.getPdTypeBean();
					
					// 当前跟踪的图片的tag
					imageViewHolder.image.setTag(R.id.img_url_id, pdImg.getMsg());
			    	
					// 添加图片点击事件
					imageViewHolder.image.setOnClickListener(new PostImageClickListener(this));
					
					// 默认图片
					if(defaultPicture==null) {
						// Loaded once and shared, like the avatar default.
						defaultPicture = context.getResources().getDrawable(R.drawable.nopic);
					}
					imageViewHolder.image.setImageDrawable(defaultPicture);
					
					// 列表图片载入监视器
					PostImageLoadListener imageListener = new PostImageLoadListener(this);
					// Same tagging scheme as the avatar, with the position in the tag but not in
					// the cache key. This load uses TYPE_1 and the "_thumb" argument instead.
					String imageTag = pdImg.getMsg() + "_list_" + position;
					imageViewHolder.image.setTag(imageTag);
					String imageCacheKey = pdImg.getMsg() + "_list";
					Bitmap imageBitmap = bitmapLoader.load(imageTag, imageCacheKey, pdImg.getMsg(), ImageType.TYPE_1, "_thumb", 0, 0, true, imageListener);
					if(imageBitmap!=null) {
						imageCache.display(imageBitmap, imageViewHolder.image);
					}
				}
				break;
				
			case TYPE_GIF:
				PostDetailTypeBean pdGif = item.getPdTypeBean();
				
				// 当前跟踪的图片的tag
				gifViewHolder.gifView.setTag(R.id.img_url_id, pdGif.getMsg());
				// This plain tag is replaced by faceTag before the load. Only the URL under
				// img_url_id remains from these two calls.
				gifViewHolder.gifView.setTag(pdGif);
				
				// 默认图片
				if(defaultFace==null) {
					defaultFace = context.getResources().getDrawable(R.drawable.noface);
				}
				gifViewHolder.gifView.setImageDrawable(defaultFace);
				
				// 列表图片载入监视器
				PostFaceLoadListener faceListener = new PostFaceLoadListener(this);
				// For GIF "f.gif" at position 7 the tag is "f.gif_list_7" and the cache key
				// "f.gif_list".
				String faceTag = pdGif.getMsg() + "_list_" + position;
				gifViewHolder.gifView.setTag(faceTag);
				String faceCacheKey = pdGif.getMsg() + "_list";
				Bitmap facebitmap = bitmapLoader.load(faceTag, faceCacheKey, pdGif.getMsg(), ImageType.TYPE_0, null, 0, 0, true, faceListener);
				if(facebitmap!=null) {
					imageCache.display(facebitmap, gifViewHolder.gifView);
				}
				break;
			
			case TYPE_BLOCK_TEXT:
				if(item.getPdTypeBean()!=null) {
					// The "block_content" tag matches neither named group in applyTextSize, so the
					// general size set applies; the text colour is fixed from resources.
					blockTextViewHolder.contentView.setLineSpacing(0, 1.2f);
					blockTextViewHolder.contentView.setText(item.getPdTypeBean().getMsg());
					blockTextViewHolder.contentView.setTag("block_content");
					blockTextViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.post_title_click));
					applyTextSize(blockTextViewHolder.contentView);
					blockTextViewHolder.contentView.setTag(R.id.thread_detail_view_item_long_click_listener, "");
				}
				break;
				
			case TYPE_SHEET:
				try{
					// Any exception thrown while reading the sheet or building its cells goes to
					// the catch below.
					SheetBean itemSheet = item.getSheet();
					int rowCount = itemSheet.getMaxRow();
					int columnCount = itemSheet.getMaxColumn();
					// Cells left from the last bind are removed first, so the grid is rebuilt from
					// scratch each time.
					sheetViewHolder.sheetGrid.removeAllViews();
					sheetViewHolder.sheetGrid.setRowCount(rowCount);
					sheetViewHolder.sheetGrid.setColumnCount(columnCount);
					// Width given to one grid column. It is stored in a field and recomputed for
					// every sheet row that is bound. It takes the window width, subtracts (columns
					// + 7) margin units and halves the rest: with a 720 px window, marginUnit 4 and 3
					// columns that is (720 - 40) / 2 = 340 px.
					columnWidth = (DisplayUtil.getWindowWidth((Activity) context) - (columnCount + 7)*marginUnit)/2;
					
					// The list index i is used as the grid row, so the rows list is read in order
					// from row 0.
					for(int i=0; i<itemSheet.getRows().size(); i++) {
						// 该行循环开始
						int cellsNum = itemSheet.getRows().get(i).getCells().size();
						for(int j=0; j<cellsNum; j++){
							// 该列循环开始
							final SheetCellBean cell = itemSheet.getRows().get(i).getCells().get(j);
							// A cell with no content adds no view, so its grid slot stays empty.
							if(cell.getContents().size()<1) { // 没有内容
								continue;
							}
							
							// A cell with exactly one content item is added straight to the grid.
							// A cell with several is wrapped in a LinearLayout in the else branch.
							if(cell.getContents().size()<2) {
								int msgType = cell.getContents().get(0).getMsgType();
								if(msgType==0) {
									TextView tv = (TextView) inflater.inflate(R.layout.view_holder_8_textview, null);
									
									GridLayout.LayoutParams params = new GridLayout.LayoutParams();
									// The column starts at getCSpecStart and covers colSpan
									// columns.
									params.columnSpec = GridLayout.spec(cell.getCSpecStart(), cell.getColSpan());
									// Only cells that reach the last row get a bottom margin. With
									// rowCount 4, a cell at row 2 with rowSpan 2 gives 2+2-1 = 3
									// and gets one.
									if(i==rowCount-1 || cell.getRowSpan()+i-1==rowCount-1) {
										params.bottomMargin=1*marginUnit;
									}
									// The right margin goes to the last cell in the row's cell
									// list, chosen by list index, not by grid column.
									if(j==cellsNum-1) {
										params.rightMargin=1*marginUnit;
									}
									// Every cell gets a top and left margin, so neighbours are one
									// unit apart.
									params.topMargin = 1*marginUnit;
									params.leftMargin = 1*marginUnit;
									params.rowSpec = GridLayout.spec(i, cell.getRowSpan(), GridLayout.FILL);
									tv.setLayoutParams(params);
									// A cell spans colSpan columns plus the gaps between them.
									// With a column width of 340 and marginUnit 4, span 2 gives
									// 2*340 + 1*4 = 684 px.
									tv.setWidth(cell.getColSpan()*columnWidth + (cell.getColSpan()-1)*marginUnit);
									String cellText = cell.getContents().get(0).getMsg();
									// Empty text shows "-".
									if("".equals(cellText)) {
										cellText = "-";
									}
									tv.setText(cellText);
									sheetViewHolder.sheetGrid.addView(tv);
								} else if(msgType==1) {
									// Both views are inflated with no parent, so they start
									// without layout parameters.
									LinearLayout picLL = (LinearLayout) inflater.inflate(R.layout.view_holder_8_linearlayout, null);
									ImageView iv = (ImageView) inflater.inflate(R.layout.view_holder_8_imageview, null);
									
									GridLayout.LayoutParams params = new GridLayout.LayoutParams();
									params.columnSpec = GridLayout.spec(cell.getCSpecStart(), cell.getColSpan());
									if(i==rowCount-1 || cell.getRowSpan()+i-1==rowCount-1) {
										params.bottomMargin=1*marginUnit;
									}
									if(j==cellsNum-1) {
										params.rightMargin=1*marginUnit;
									}
									params.topMargin = 1*marginUnit;
									params.leftMargin = 1*marginUnit;
									params.rowSpec = GridLayout.spec(i, cell.getRowSpan(), GridLayout.FILL);
									params.width = cell.getColSpan()*columnWidth + (cell.getColSpan()-1)*marginUnit;
									
									picLL.setLayoutParams(params);
									sheetViewHolder.sheetGrid.addView(picLL);
									// The image is added to its holder only after the holder is in
									// the grid. getLayoutParams below reads the
									// LinearLayout.LayoutParams that addView generates, and
									// without this step it would return null.
									picLL.addView(iv);
									LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) iv.getLayoutParams();
									lp.width = params.width;
									// params.height keeps the GridLayout.LayoutParams default of
									// WRAP_CONTENT.
									lp.height = params.height;
									
									String picUrl = cell.getContents().get(0).getMsg();
									// 列表图片载入监视器
									LayoutImageLoadListener tfaceListener = new LayoutImageLoadListener(this, picLL);
									// Unlike list rows, the tag and the cache key are the same and
									// carry no position, so cells with one URL share a key.
									iv.setTag(picUrl+"_cell_list");
									Bitmap cellPicBitmap = bitmapLoader.load(picUrl+"_cell_list", picUrl+"_cell_list", picUrl, ImageType.TYPE_0, null, 0, 0, true, tfaceListener);
									if(cellPicBitmap!=null) {
										imageCache.display(cellPicBitmap, iv);
									}
								}
							} else {
								// The wrapper gets the same spec, margins and width rules as
								// single-content cells.
								LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.view_holder_8_linearlayout, null);
								
								GridLayout.LayoutParams params = new GridLayout.LayoutParams();
								params.columnSpec = GridLayout.spec(cell.getCSpecStart(), cell.getColSpan());
								if(i==rowCount-1 || cell.getRowSpan()+i-1==rowCount-1) {
									params.bottomMargin=1*marginUnit;
								}
								if(j==cellsNum-1) {
									params.rightMargin=1*marginUnit;
								}
								params.topMargin = 1*marginUnit;
								params.leftMargin = 1*marginUnit;
								params.rowSpec = GridLayout.spec(i, cell.getRowSpan(), GridLayout.FILL);
								params.width = cell.getColSpan()*columnWidth + (cell.getColSpan()-1)*marginUnit;
								
								linearLayout.setLayoutParams(params);
								sheetViewHolder.sheetGrid.addView(linearLayout);
								
								// 遍历单元格内容
								for(int k=0; k<cell.getContents().size(); k++) {
									int msgType = cell.getContents().get(k).getMsgType();
									if(msgType==0) {
										TextView tv = (TextView) inflater.inflate(R.layout.view_holder_8_textview, null);
										// Every text item gets the full cell width.
										tv.setWidth(cell.getColSpan()*columnWidth + (cell.getColSpan()-1)*marginUnit);
										
										String cellText = cell.getContents().get(k).getMsg();
										if("".equals(cellText)) {
											cellText = "-";
										}
										tv.setText(cellText);
										linearLayout.addView(tv);
									} else if(msgType==1) {
										ImageView iv = (ImageView) inflater.inflate(R.layout.view_holder_8_imageview, null);
										
										linearLayout.addView(iv);
										// As above, these parameters exist only because addView
										// ran first.
										LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) iv.getLayoutParams();
										lp.width = params.width;
										lp.height = params.height;
										
										String picUrl = cell.getContents().get(k).getMsg();
										// 列表图片载入监视器
										LayoutImageLoadListener tfaceListener = new LayoutImageLoadListener(this, linearLayout);
										iv.setTag(picUrl+"_cell_list");
										Bitmap cellPicBitmap = bitmapLoader.load(picUrl+"_cell_list", picUrl+"_cell_list", picUrl, ImageType.TYPE_0, null, 0, 0, true, tfaceListener);
										if(cellPicBitmap!=null) {
											imageCache.display(cellPicBitmap, iv);
										}
									}
								}
							}
						}
					}
				} catch(Exception e) {
					// On any failure the grid is cleared and a single error image is shown. It
					// sits in row 0 with margins on all sides and no column spec set.
					e.printStackTrace();
					// 清空所有内容
					sheetViewHolder.sheetGrid.removeAllViews();
					
					LinearLayout picLL = (LinearLayout) inflater.inflate(R.layout.view_holder_8_linearlayout, null);
					ImageView iv = (ImageView) inflater.inflate(R.layout.view_holder_8_imageview, null);
					
					GridLayout.LayoutParams params = new GridLayout.LayoutParams();
					params.bottomMargin=1*marginUnit;
					params.rightMargin=1*marginUnit;
					params.topMargin = 1*marginUnit;
					params.leftMargin = 1*marginUnit;
					params.rowSpec = GridLayout.spec(0, 1, GridLayout.FILL);
					picLL.setLayoutParams(params);
					sheetViewHolder.sheetGrid.addView(picLL);
					picLL.addView(iv);
					
					iv.setImageResource(R.drawable.loading_sheet_error);
				}
				break;
				
			case TYPE_BLOCK_IMAGE:
				break;
				
			case TYPE_BLOCK_GIF:
				break;
		}
		
		return convertView;
	}
	
	/**
	 * 跳转到个人中心
	 *
	 */
	class UserInfoClickListener implements View.OnClickListener {
		/**
		 * The author id taken from the item when the listener was made.
		 */
		private String uid;
		public UserInfoClickListener(String uid) {
			this.uid = uid;
		}
		
		@Override
		public void onClick(View view) {
			//跳转到个人资料页
			if(uid != null && !"".equals(uid) && !"null".equals(uid) ) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("uid", uid);
				// overridePendingTransition is called right after startActivity, so the left slide
				// animation applies to this switch.
				context.startActivity(intent);
	    		((Activity) context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
			} else {
				Toast.makeText(context, R.string.no_visitor_info, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes adGalleryAdapter, which must match the items the gallery shows.
		AdBean adBean = (AdBean) adGalleryAdapter.getItem(position);
		// 记录广告点击数据
		AdManager.getInstance().recordClick(adBean.getAdID());
		
		// The click is recorded first. An ad of type "8" then opens a thread through pageCallback
		// with its tid and title, and any other type opens its web address.
		if("8".equals(adBean.getAdType())) {
    		pageCallback.openPushedThread(adBean.getTid(), adBean.getAdTitle());
		} else {
			// 广告地址
			Uri uri = null;
			// If parsing throws, uri stays null and the intent below is built with it.
			try {
				uri = Uri.parse(adBean.getWebUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first attempt names the browser activity class explicitly.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        try {
	            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
	            context.startActivity(intent);
	        } catch(ActivityNotFoundException ex) {
	            // If that class is not found, a plain ACTION_VIEW intent lets the system choose.
	            // This second start is outside the try, so its failure propagates.
	            intent = new Intent(Intent.ACTION_VIEW, uri);
	            context.startActivity(intent);
	            ex.printStackTrace();
	        }
		}
	}

}
