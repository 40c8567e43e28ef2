/*
 * Shows a swipeable gallery of images passed in the intent as an ImgListBean, together with a
 * starting image URL. onCreate binds the views, registers with ThemeManager and starts an
 * ImageListTask with an ImageListCallback. The static accessors let any holder of the activity
 * read or set its private pager, adapter, loading bar, handler, URL and image list. The adapter
 * arrives only through setImageAdapter, and updatePageIndex reads its count, so the adapter must
 * be set before the first page counter update.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.image.browse.TorvivexViewPager;

import io.rong.app.R;

import unnamed.ImageBrowseHandler;
import unnamed.ImageListCallback;
import unnamed.ImageListTask;
import unnamed.ImagePagerAdapter;
import unnamed.ImageSaveUtil;
import unnamed.SkinObserver;
import unnamed.StatisticsUtil;
import unnamed.ThemeManager;

/**
 * 图片浏览页面<br>
 * 
 * 
 */
public class ImageBrowseActivity extends BaseActivity implements SkinObserver {

	/**
	 * 图片列表信息
	 */
	private ImgListBean imgList = null;

	/**
	 * 存放图片页面的ViewPager
	 */
	private TorvivexViewPager imagePager;

	/**
	 * 加载进度条
	 */
	private ProgressBar loadingBar = null;

	/**
	 * 存放图片页面的ViewPager的适配器
	 */
	private ImagePagerAdapter imageAdapter = null;

	private String imageUrl;

	/**
	 * 显示页数的视图
	 */
	private TextView pageIndexText;
	
	/**
	 * 皮肤管理类
	 */
	private ThemeManager skinManager = null;
	
	/**
	 * 标题栏背景
	 */
	private View titleBar = null;

	/**
	 * Created during field initialisation, before onCreate runs. It is passed to
	 * ImageSaveUtil.save and is also exposed through getHandler.
	 */
	private Handler handler = new ImageBrowseHandler(this);

	private TextView saveButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up with com.torvivex.client.activity4648.R ids, except save, which uses
		// the imported R. That id must exist in image_browser, or saveButton is null.
		setContentView(com.torvivex.client.activity4648.R.layout.image_browser);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imgUrl");
		imgList = (ImgListBean) intent.getSerializableExtra("imgList");
		
		titleBar = this.findViewById(com.torvivex.client.activity4648.R.id.title_bar);
		backButton = (ImageView) this.findViewById(com.torvivex.client.activity4648.R.id.btn_left);
		backButton.setOnClickListener(this);
		
		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		
		pageIndexText = (TextView) findViewById(com.torvivex.client.activity4648.R.id.p_tv);
		loadingBar = (ProgressBar) findViewById(com.torvivex.client.activity4648.R.id.data_loading);
		imagePager = (TorvivexViewPager) findViewById(com.torvivex.client.activity4648.R.id.img_pager);
		loadImages();
		skinManager = ThemeManager.getInstance(this.getApplicationContext());
		skinManager.register(this);
		// Calls the observer method once directly, so the current theme is applied at start just
		// as a change notice would apply it.
		onThemeChanged();
	}

	/**
	 * Each accessor takes the activity explicitly and reaches into its private state, because the
	 * methods are static and have no instance of their own.
	 */
	public static ImgListBean getImgList(ImageBrowseActivity activity) {
		return activity.imgList;
	}

	public static void setPageIndex(ImageBrowseActivity activity, int index) {
		activity.updatePageIndex(index);
	}

	public static void setImageAdapter(ImageBrowseActivity activity, ImagePagerAdapter adapter) {
		activity.imageAdapter = adapter;
	}

	public static TorvivexViewPager getImagePager(ImageBrowseActivity activity) {
		return activity.imagePager;
	}

	public static ImagePagerAdapter getImageAdapter(ImageBrowseActivity activity) {
		return activity.imageAdapter;
	}

	private void updatePageIndex(int index) {
		StringBuilder indexBuilder = new StringBuilder();
		// Shows a one-based position; for example, index 0 with an adapter count of 12 reads "1 /
		// 12".
		indexBuilder.append(index + 1).append(" / ").append(imageAdapter.getCount());
		pageIndexText.setText(indexBuilder.toString());
	}

	public static ProgressBar getLoadingBar(ImageBrowseActivity activity) {
		return activity.loadingBar;
	}

	public static String getImageUrl(ImageBrowseActivity activity) {
		return activity.imageUrl;
	}

	public static Handler getHandler(ImageBrowseActivity activity) {
		return activity.handler;
	}

	/**
	 * 加载图集
	 */
	@SuppressWarnings("unchecked")
	private void loadImages() {
		ImageListTask imageLoadTask = new ImageListTask(this);
		imageLoadTask.setCallback(new ImageListCallback(this));
		// The task is started with the single argument 0.
		imageLoadTask.start(new Integer[] { 0 });
	}

	/**
	 * 保存到本地
	 */
	private void saveImage() {
		ImageSaveUtil.getInstance().init(this);
		// Saves the image entry at the pager's current item, so the pager positions and imgList's
		// list must stay in step. The entry's getMsg value and the handler are what the saver
		// receives.
		ImageSaveUtil.getInstance().save(handler, imgList.getImgList().get(imagePager.getCurrentItem()).getMsg());
	}

	/**
	 * 保存按钮监听
	 */
	@Override
	public void onClick(View v) {
		// super handles btn_left (back), and the save id is handled in the switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.save:
			saveImage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// StatisticsUtil.release runs on every destroy of this screen, before the skin observer is
		// removed.
		StatisticsUtil.release();
		skinManager.unregister(this);
	}

	/**
	 * Only onPageSelected does work: it refreshes the counter text through setPageIndex.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			setPageIndex(ImageBrowseActivity.this, index);
		}
	}

	@Override
	public void onThemeChanged() {
	
	}
}
