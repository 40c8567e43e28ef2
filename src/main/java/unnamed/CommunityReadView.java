package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvivex.client.activity.JokeActivity;
import com.torvivex.client.activity.SquareImgListActivity;
import com.torvivex.client.activity.StarFortuneActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.MJTJBean;
import com.torvivex.client.bean.MRBXBean;
import com.torvivex.client.bean.WXDYBean;
import com.torvivex.client.bean.WeiXinDyItem;
import com.torvivex.client.view.AutoScrollGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read tab. The list header stacks sections chosen by the "mark" of each response entry (recommend
 * gallery, joke, horoscope). WeChat items fill the list rows.
 */
public class CommunityReadView extends BasePage {

	private View rootView = null;
	private String jokeId = null;

	View mrbxView = null;
	View mjtjView = null;
	View horoscopeLayout = null;
	TextView mrbxContent = null;
	TextView mjtjPrompt = null;
	View joyPicPromptBg = null;
	TextView joyPicPrompt = null;
	TextView joyPicTitle = null;
	AutoScrollGallery picGallery = null;
	AdListBean adList;
	private RadioGroup pointGroup;
	PreviewAdapter previewAdapter;
	TextView joyPicCounter = null;
	View horoscopeView1 = null;
	View horoscopeView2 = null;
	ImageView ariesIcon = null;
	ImageView taurusIcon = null;
	ImageView geminiIcon = null;
	ImageView cancerIcon = null;
	ImageView leoIcon = null;
	ImageView virgoIcon = null;
	ImageView libraIcon = null;
	ImageView scorpioIcon = null;
	ImageView sagittariusIcon = null;
	ImageView capricornIcon = null;
	ImageView aquariusIcon = null;
	ImageView piscesIcon = null;
	TextView sectionTitle = null;
	ListView weixinReadsList = null;
	private int screenWidth = 0;
	private float density = 1f;

	MJTJBean mjtjBean = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	LayoutInflater inflater = null;
	WeiXinDyAdapter weixinAdapter = null;
	LinearLayout headerLayout = null;
	View placeholderView = null;

	CommunityData mjtjLoader = null;

	Handler mjtjHandler = new MjtjHandler(this);
	// 读取头部ad
	Handler readAdHandler = new ReadAdHandler(this);

	/** 每条广告的点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new PreviewClickListener(
			this);

	protected final String markKey = "mark";
	protected final String mjtjKey = "mjtj";
	protected final String xzysKey = "xzys";
	protected final String mrbxKey = "mrbx";
	protected final String dyKey = "dy";

	private LinearLayout.LayoutParams createLayoutParams(int width, int height) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, height);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		return layoutParams;
	}

	/**
	 * 显示每日推荐
	 * 
	 * @param mjtjDisplay
	 */
	private void showMjtj(MJTJBean mjtjDisplay) {
		if (adList.getData().size() > 0) {
			headerLayout.addView(mjtjView);
			// Gallery takes 60% of screen height, e.g. 1280 px tall gives 768 px.
			picGallery.getLayoutParams().height = (int) (DisplayUtil
					.getScreenHeight(activity) * 0.6F);
			picGallery.setVisibility(View.VISIBLE);
			previewAdapter = new PreviewAdapter(adList.getData());
			picGallery.setAdapter(previewAdapter);
			updatePointIndicator(adList.getData().size());
			// The prompt starts with the first "meng" title, when there is one; once an item is
			// selected, onItemSelected replaces it with the ad title.
			if (mjtjBean.getMeng() != null && mjtjBean.getMeng().size() > 0) {
				joyPicPrompt.setText(mjtjBean.getMeng().get(0).getTitle());
			}
			joyPicPrompt.setVisibility(View.VISIBLE);
			picGallery.setOnItemSelectedListener(previewAdapter);
			picGallery.setOnItemClickListener(itemClickListener);
			picGallery.setFocusable(true);
		} else {
			picGallery.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示每日笑话
	 * 
	 * @param mrbxDisplay
	 */
	private void showMrbx(MRBXBean mrbxDisplay) {
		mrbxContent.setText(Html.fromHtml(mrbxDisplay.getMrbx().getContent()));
		// A 10 dp spacer goes in only when a section is already above, so the first section has no
		// top gap. At density 2 it is 20 px.
		if (headerLayout.getChildCount() > 0) {
			View v = new View(context);
			v.setLayoutParams(createLayoutParams(screenWidth,
					(int) (10 * density)));
			headerLayout.addView(v);
		}
		headerLayout.addView(mrbxView);
	}

	/**
	 * 微信
	 * 
	 * @param weixinDYBean
	 */
	private void showWeixinDy(WXDYBean weixinDYBean) {
		if (weixinDYBean.getChilds() != null) {
			weixinAdapter.setItems(weixinDYBean.getChilds());
		}
	}

	private void initDisplayMetrics() {
		density = context.getResources().getDisplayMetrics().density;
		int paddingSize = (int) (20 * density);
		int containerWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenWidth = containerWidth;
	}

	/**
	 * 初始化按点
	 */
	private void updatePointIndicator(int adsize) {
		pointGroup.removeAllViews();
		pointGroup.clearCheck();
		// One dot per ad, with ids 0..adsize-1. The gallery position can be far beyond adsize, so
		// it is taken modulo adsize: position 7 with 3 ads checks dot 1.
		if (adsize > 0) {
			pointGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < adsize; i++) {
				RadioButton radioButton = (RadioButton) LayoutInflater.from(
						context).inflate(
						R.layout.recommend_title_point, null);
				radioButton.setId(i);
				radioButton.setHeight(context.getResources()
						.getDimensionPixelSize(R.dimen.recommend_rb_w));
				pointGroup.addView(radioButton);
			}
			RadioButton rb = (RadioButton) pointGroup
					.getChildAt(picGallery.getSelectedItemPosition() % adsize);
			rb.setChecked(true);
			AdBean ad = (AdBean) previewAdapter.getItem(picGallery
					.getSelectedItemPosition());
		} else {
			pointGroup.setVisibility(View.GONE);
		}
	}

	private int getIconSize() {
		// Horoscope icons are square at a sixth of screen width, e.g. 720 px gives 120 px.
		return screenWidth / 6;
	}

	private int getMjtjHeight() {
		return (int) (DisplayUtil.getScreenHeight(activity) * 0.6F);
	}

	/**
	 * 每日推荐（移除）
	 */
	private void removeMjtj() {
		headerLayout.removeView(mjtjView);
	}

	/**
	 * 每日笑话（移除）
	 */
	private void removeMrbx() {
		headerLayout.removeView(mrbxView);
	}

	/**
	 * 星座（头部）
	 */
	private void addHoroscope() {
		if (headerLayout.getChildCount() > 0) {
			View v = new View(context);
			v.setLayoutParams(createLayoutParams(screenWidth,
					(int) (10 * density)));
			headerLayout.addView(v);
		}
		headerLayout.addView(horoscopeLayout);
	}

	/**
	 * 星座（移除）
	 */
	private void removeHoroscope() {
		headerLayout.removeView(horoscopeLayout);
	}

	/**
	 * 微信（无数据）
	 */
	private void clearWeixin() {
		weixinAdapter.setItems(null);
	}

	void openSquareList() {
		if (mjtjBean != null) {
			Intent intent = new Intent(context, SquareImgListActivity.class);
			List<MJTJBean.ItemBean> shorts = mjtjBean.getChilds();
			if (shorts != null && shorts.size() > 0) {
				for (MJTJBean.ItemBean shortBean : shorts) {
					// One extra per child, keyed by mark + "_id". A repeated mark overwrites the
					// earlier id.
					intent.putExtra(shortBean.getMark() + "_id",
							shortBean.getId());
				}
				// Only parity is sent, so optionId is always 0 or 1 whatever the ad count.
				intent.putExtra("optionId", picGallery.getSelectedItemPosition()
						% 2);
				activity.startActivity(intent);
				this.playLeftTransition();
			}
		}
	}

	public void openStarFortune(int starId) {
		Intent intent = new Intent(context, StarFortuneActivity.class);
		intent.putExtra("startId", starId);
		activity.startActivity(intent);
		this.playLeftTransition();
	}

	public void initView(Context context, View rootView) {
		super.attach(context);
		this.rootView = rootView;
		initDisplayMetrics();
		loadLayout = (LinearLayout) this.rootView
				.findViewById(R.id.plaza_load_data_view);
		loadProgress = (ProgressBar) this.rootView
				.findViewById(R.id.plaza_load_data_progressBar);
		loadText = (TextView) this.rootView.findViewById(R.id.plaza_load_data_textView);
		loadLayout.setOnClickListener(this);
		loadLayout.setEnabled(false);
		weixinReadsList = (ListView) this.rootView
				.findViewById(R.id.weixin_reads_res_listview);
		// A 1 px footer row under the WeChat items.
		TextView footer = new TextView(this.context);
		footer.setLayoutParams(new AbsListView.LayoutParams(screenWidth, 1));
		weixinReadsList.addFooterView(footer);
		
		headerLayout = new LinearLayout(this.context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		// The header is added before setAdapter below, which older ListView versions require.
		weixinReadsList.addHeaderView(headerLayout);
		
		inflater = LayoutInflater.from(this.context);
		// 每日推荐
		mjtjView = inflater.inflate(R.layout.community_read_mjtj_layout, null);
		mjtjView.setOnClickListener(this);
		mjtjView.setLayoutParams(new AbsListView.LayoutParams(screenWidth,
				getMjtjHeight()));
		picGallery = (AutoScrollGallery) mjtjView
				.findViewById(R.id.joy_pic_imageView);
		joyPicPromptBg = mjtjView.findViewById(R.id.joy_pic_prompt_bg);
		joyPicPrompt = (TextView) mjtjView.findViewById(R.id.joy_pic_prompt);
		pointGroup = (RadioGroup) mjtjView.findViewById(R.id.ad_title_point);
		picGallery.setFocusable(false);
		joyPicPrompt.setOnClickListener(this);
		// 搞笑文章
		mrbxView = inflater.inflate(R.layout.community_read_mrbx_layout, null);
		mrbxView.setOnClickListener(this);
		mrbxContent = (TextView) mrbxView
				.findViewById(R.id.plaza_joy_content_tv);
		// 星座
		int iconSize = getIconSize();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				iconSize, iconSize);
		horoscopeLayout = inflater.inflate(R.layout.community_read_xzys_layout,
				null);
		horoscopeView1 = horoscopeLayout.findViewById(R.id.horoscope_1);
		horoscopeView2 = horoscopeLayout.findViewById(R.id.horoscope_2);
		ariesIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_aries);
		ariesIcon.setOnClickListener(this);
		ariesIcon.setLayoutParams(layoutParams);
		taurusIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_taurus);
		taurusIcon.setOnClickListener(this);
		taurusIcon.setLayoutParams(layoutParams);
		scorpioIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_scorpio);
		scorpioIcon.setOnClickListener(this);
		scorpioIcon.setLayoutParams(layoutParams);
		aquariusIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_aquarius);
		aquariusIcon.setOnClickListener(this);
		aquariusIcon.setLayoutParams(layoutParams);

		cancerIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_cancer);
		cancerIcon.setOnClickListener(this);
		cancerIcon.setLayoutParams(layoutParams);

		capricornIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_capricoin);
		capricornIcon.setOnClickListener(this);
		capricornIcon.setLayoutParams(layoutParams);
		geminiIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_gemini);
		geminiIcon.setOnClickListener(this);
		geminiIcon.setLayoutParams(layoutParams);
		leoIcon = (ImageView) horoscopeLayout.findViewById(R.id.horoscope_leo);
		leoIcon.setOnClickListener(this);
		leoIcon.setLayoutParams(layoutParams);
		libraIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_libra);
		libraIcon.setOnClickListener(this);
		libraIcon.setLayoutParams(layoutParams);
		piscesIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_pisces);
		piscesIcon.setOnClickListener(this);
		piscesIcon.setLayoutParams(layoutParams);
		sagittariusIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_sagittrius);
		sagittariusIcon.setOnClickListener(this);
		sagittariusIcon.setLayoutParams(layoutParams);
		virgoIcon = (ImageView) horoscopeLayout
				.findViewById(R.id.horoscope_virgo);
		virgoIcon.setOnClickListener(this);
		virgoIcon.setLayoutParams(layoutParams);
		// 微信
		weixinAdapter = new WeiXinDyAdapter(this.context, null, weixinReadsList);
		weixinReadsList.setAdapter(weixinAdapter);
		AccountManager.getInstance().register(this);
		this.onThemeChanged();
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}

	/**
	 * 重新加载广告
	 */
	public void reload() {
		this.loadAdData();// 广告
	}

	/**
	 * 开始加载每日推荐：
	 */
	public void loadMjtjData() {
		this.mjtjLoader = new CommunityData(activity);
		this.mjtjLoader.load(mjtjHandler);// 异步加载
	}
	
	public void loadAdData(){
		AdManager adManager = AdManager.getInstance();
		adManager.init(context);
		adManager.loadAd(readAdHandler);
	}

	/**
	 * 解析内容
	 */
	public boolean parseResponse(String response) {
		// Returns true when at least one section was shown. Everything is removed first, spacers
		// included, so repeated calls do not stack views.
		int count = 0;
		try {
			this.removeMjtj();
			this.removeMrbx();
			this.clearWeixin();
			this.removeHoroscope();
			headerLayout.removeAllViews();
			JSONArray json = new JSONArray(response);
			int jsonLen = json.length();
			for (int i = 0; i < jsonLen; i++) {
				JSONObject joObject = json.getJSONObject(i);
				// getString throws when "mark" is missing. That stops the remaining entries, but
				// sections already added stay and count.
				String mark = joObject.getString(markKey);
				if (mjtjKey.equals(mark)) {
					mjtjBean = JsonParser.fromJson(
							joObject.toString(), MJTJBean.class);

					// 有数据再添加上去
					if (mjtjBean != null
							&& (mjtjBean.getJiong() != null || mjtjBean
									.getMeng() != null)) {
						showMjtj(mjtjBean);
						count++;
					}
				} else if (mrbxKey.equals(mark)) {
					MRBXBean bean = JsonParser.fromJson(joObject
							.toString(), MRBXBean.class);

					// 有数据再添加上去
					if (bean != null && bean.getMrbx() != null) {
						jokeId = bean.getId();
						showMrbx(bean);
						count++;
					}
				} else if (xzysKey.equals(mark)) {
					this.addHoroscope();
					count++;
				} else if (dyKey.equals(mark)) {
					WXDYBean bean = JsonParser.fromJson(
							joObject.toString(), WXDYBean.class);
					if (bean != null) {
						List<WeiXinDyItem> items = bean.getChilds();
						List<WeiXinDyItem> newItems = new ArrayList<WeiXinDyItem>();

						// Read state is recomputed on every parse from the cache, not kept from
						// the previous items.
						for (int k = 0; items != null && k < items.size(); k++) {
							WeiXinDyItem item = items.get(k);
							// 没有文章的订阅号只列出名称
							if (item.getContent() == null) {
								newItems.add(item);
								continue;
							}
							// 有缓存即视为已读（读过的文章记为订阅号的 mark 加文章 id）
							if (CacheStore.find(context, item.getMark()
									+ item.getContent().getId()) != null) {
								item.getContent().setIsRead(true);
							} else {
								item.getContent().setIsRead(false);
							}
							newItems.add(item);
						}
						bean.setChilds(newItems);
						showWeixinDy(bean);
						count++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count > 0;
	}

	class PreviewAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener{

		List<AdBean> ads = null;
		int itemWidth = 0;
		public PreviewAdapter(List<AdBean> ads) {
			super();
			this.ads = ads;
			// Items are 3/5 of screen width tall, e.g. 720 px gives 432 px.
			itemWidth = (int)(screenWidth * 3f /5f);
		}

		@Override
		public int getCount() {
			// Reports a huge count so the gallery seems endless. Every lookup wraps with position
			// % ads.size().
			return Integer.MAX_VALUE;
		}

		public int getAdCount(){
			return ads == null?0:ads.size();
		}
		@Override
		public Object getItem(int position) {
			return this.getAdCount() == 0?null:ads.get(position%ads.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.plaza_mjtj_preview_layout, null);
				convertView.setLayoutParams(new Gallery.LayoutParams(screenWidth, itemWidth));
				holder.image = (ImageView) convertView
						.findViewById(R.id.mjtj_preview_imageView1);
				holder.image.setLayoutParams(createLayoutParams(screenWidth, itemWidth));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The placeholder is set first so a recycled view does not keep the previous ad's
			// image while the new one loads.
			holder.image.setImageResource(R.drawable.ad_53);
			if(ads.size() != 0){
				String imgUrl = ads.get(position%ads.size()).getImgUrl();
				if (imgUrl != null && imgUrl.length() > 0) {
					// The key includes position, so the same URL in different gallery slots gets
					// separate keys and tags.
					String memKey = imgUrl + "_" + position;
					holder.image.setTag(memKey);
					Bitmap lmage = imageLoader.load(memKey, imgUrl,
							ImageLoader.ImageType.TYPE_1, "_mjtj", 0, 0, true,
							new PreviewImageCallback(this));
					if (lmage != null) {
						holder.image.setImageBitmap(lmage);
					}
				}
			}
			
			return convertView;
		}
		
		class ViewHolder {
			ImageView image;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Skips when there are no ads, which would otherwise be a modulo by zero.
			if(previewAdapter.getAdCount() !=0){
				RadioButton rb = (RadioButton) pointGroup
						.getChildAt(picGallery.getSelectedItemPosition() % previewAdapter.getAdCount());
				rb.setChecked(true);
				joyPicPrompt.setText(ads.get(position%ads.size()).getAdTitle());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Disabled after starting a reload, so further taps do not start another load.
		case R.id.plaza_load_data_view:
			this.reload();
			showLoading();
			loadLayout.setEnabled(false);
			break;
		case R.id.plaza_joy_pic_layout:
		case R.id.joy_pic_prompt:
			openSquareList();
			break;
		case R.id.plaza_joy_text_layout:
			Intent intent = new Intent(context, JokeActivity.class);
			intent.putExtra("jokeId", jokeId);
			activity.startActivity(intent);
			this.playLeftTransition();
			break;
		// 星座
		case R.id.horoscope_aries:
			openStarFortune(0);
			break;
		case R.id.horoscope_taurus:
			openStarFortune(1);
			break;
		case R.id.horoscope_gemini:
			openStarFortune(2);
			break;
		case R.id.horoscope_cancer:
			openStarFortune(3);
			break;
		case R.id.horoscope_leo:
			openStarFortune(4);
			break;
		case R.id.horoscope_virgo:
			openStarFortune(5);
			break;
		case R.id.horoscope_libra:
			openStarFortune(6);
			break;
		case R.id.horoscope_scorpio:
			openStarFortune(7);
			break;
		case R.id.horoscope_sagittrius:
			openStarFortune(8);
			break;
		case R.id.horoscope_capricoin:
			openStarFortune(9);
			break;
		case R.id.horoscope_aquarius:
			openStarFortune(10);
			break;
		case R.id.horoscope_pisces:
			openStarFortune(11);
			break;
		default:
			break;
		}
		// Runs after every case, including the ones handled above.
		super.onClick(view);
	}
}
