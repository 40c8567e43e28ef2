/*
 * Lets the user pick up to nine local pictures in a grid and returns the selection to the caller.
 * The first grid cell opens the camera. The other cells come from a folder that a
 * PicFileScanThread lists in the background, and its results join picItems on the main thread
 * through handler. Picks live in selectedPics, keyed by path; the code counts them as its size
 * minus one, and each pick's position stays dense when one is removed. Request codes 501, 502 and
 * 503 route camera, folder-list and edit results.
 */
package com.torvivex.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.AddPicItemListBean;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DisplayUtil;
import unnamed.DisplayUtils;
import unnamed.ImageLoader;
import unnamed.ImageFileFilter;
import unnamed.LruImageCache;
import unnamed.PicFileComparator;
import unnamed.PicFileManager;
import unnamed.PicSelectLoadCallback;
import unnamed.PrefsUtil;
import unnamed.ScanCompleteRunnable;
import unnamed.StatisticsUtil;
import unnamed.StorageManager;

/**
 * 本地图片选择
 * 
 * @package com.torvivex.client.activity
 * @file PicSelectActivity.java
 * 
 */
public class PicSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView gridView = null;
	private GridAdapter gridAdapter = null;
	/** 图片集合 */
	private HashMap<String, AddPicItemBean> selectedPics;
	/** 跟帖图片列表实体类 */
	protected AddPicItemListBean picItemList = new AddPicItemListBean();
	/** 完成按钮 */
	private Button completeButton;
	/** 统计按钮 */
	private Button countButton;
	/** 打开图库 */
	private TextView openPhotoView = null;
	/**
	 * 图片封装 key和value
	 */
	List<HashMap<String, String>> picItems = new ArrayList<HashMap<String, String>>();
	/**
	 * 消息处理
	 */
	private Handler handler = new Handler();
	/** 摄像机拍照后照片地址 */
	private String tmpPicPath = null;

	/**
	 * Passed to listFiles in the scan thread.
	 */
	private FileFilter imageFilter = new ImageFileFilter(this);
	/** 最近开始的扫描，只有它的结果进格子 */
	private PicFileScanThread scanThread = null;

	/***
	 * 
	 * 扫描路径下得图片文件
	 * 
	 * @param path
	 *            路径
	 * 
	 */

	private void scanPicDir(String path) {
		// A null path, such as a folder result without "pic_file_path", leaves the grid as it is.
		// Otherwise the grid is reset to the empty camera cell and a new scan starts. Because
		// scanThread is reassigned, the results of any older scan still running are dropped.
		if (path != null) {
			picItems.clear();
			HashMap<String, String> item = new HashMap<String, String>();
			picItems.add(item);
			gridAdapter.notifyDataSetChanged();
			scanThread = new PicFileScanThread(path);
			scanThread.start();
		}

	}

	public static GridAdapter getGridAdapter(PicSelectActivity activity) {
		return activity.gridAdapter;
	}

	public static GridView getGridView(PicSelectActivity activity) {
		return activity.gridView;
	}

	/***
	 * 
	 * 打开图库
	 * 
	 */
	private void openPicFilesSelect() {
		// Request 502 returns a folder path, which onActivityResult passes to scanPicDir.
		Intent intent = new Intent(this, PicFilesSelectActivity.class);
		startActivityForResult(intent, 502);
		animateLeftIn();
	}

	/***
	 * 
	 * 打开照相机
	 * 
	 */
	protected void openCamera() {
		// Three failures end in the same no_sdcard toast: no mounted card, no temp image file, or
		// no target file. The photo path is kept in tmpPicPath because the request 501 result is
		// read from that field, not from the returned intent.
		if (!DisplayUtil.isSdcardMounted()) {
			showShortToast(R.string.no_sdcard);
			return;
		}
		File tempFile = StorageManager.getInstance().createImageFile(this);
		if (tempFile == null) {
			showShortToast(R.string.no_sdcard);
		} else {
			String path = tempFile.getName() + ".jpeg";
			File file = StorageManager.getInstance().createFile(path);
			if (file == null) {
				showShortToast(R.string.no_sdcard);
			} else {
				tmpPicPath = file.getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, 501);
			}
		}
	}

	/**
	 * Only RESULT_OK results act, so a cancelled camera, folder list or edit screen changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 用相机拍照 */
		if (resultCode == RESULT_OK && requestCode == 501) {
			// The photo becomes the next pick and the selection returns at once under
			// "addPicItemList". Its position is the pick count before it is added: with a 3-entry
			// map, meaning two picks, the photo gets position 2.
			PicFileManager.getInstance().clear(getApplicationContext());
			Intent intent = new Intent();
			AddPicItemBean selectPicItem = new AddPicItemBean();
			selectPicItem.setPicPath(tmpPicPath);
			selectPicItem.setAddPic(true);
			selectPicItem.setPosition(this.selectedPics.size() - 1);
			this.selectedPics.put(tmpPicPath, selectPicItem);
			picItemList.setPicsHashMap(selectedPics);
			Bundle bundle = new Bundle();
			bundle.putSerializable("addPicItemList", picItemList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			animateRightIn();

		} else if (resultCode == RESULT_OK
				&& requestCode == 503) {
			// The edit screen's result intent is passed through unchanged.
			setResult(RESULT_OK, data);
			finish();
			animateRightIn();
		} else if (resultCode == RESULT_OK
				&& requestCode == 502) {
			String path = data.getStringExtra("pic_file_path");
			scanPicDir(path);
		}
	}

	/**
	 * complete returns the picks as they are. count opens PicEditActivity at picture 0 and
	 * forwards its result through request 503. send opens the folder list.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/** 完成选择返回 */
		case R.id.complete:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// onItemClick can replace selectedPics with a new map, so the map is written back into
			// picItemList before it is serialized.
			this.picItemList.setPicsHashMap(selectedPics);
			bundle.putSerializable("addPicItemList", picItemList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			animateRightIn();
			break;
		case R.id.count:
			Intent editIntent = new Intent(this, PicEditActivity.class);
			Bundle editBundle = new Bundle();
			this.picItemList.setPicsHashMap(selectedPics);
			editBundle.putSerializable("addPicItemList", picItemList);
			editIntent.putExtras(editBundle);
			editIntent.putExtra("click_pic_position", 0);
			startActivityForResult(editIntent, 503);
			animateLeftIn();
			break;
			case R.id.send:
				this.openPicFilesSelect();
				break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_select);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.pic_select);
		titleText.setTextColor(Color.parseColor("#232323"));
		titleText.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		openPhotoView = (TextView) findViewById(R.id.send);
		openPhotoView.setText(R.string.open_photo);
		openPhotoView.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
		completeButton = (Button) findViewById(R.id.complete);
		completeButton.setOnClickListener(this);
		countButton = (Button) findViewById(R.id.count);
		countButton.setOnClickListener(this);
		// The launching intent must carry an AddPicItemListBean under "addPicItemList"; its map
		// becomes selectedPics.
		picItemList = (AddPicItemListBean) getIntent().getExtras()
				.getSerializable("addPicItemList");
		selectedPics = picItemList.getPicsHashMap();
		// The label shows size minus one: a 4-entry map reads "下一步（3）". A 1-entry map gives 0,
		// which disables the button.
		String countText = "下一步（" + (this.selectedPics.size() - 1) + "）";
		countButton.setText(countText);
		if ((this.selectedPics.size() - 1) == 0) {
			countButton.setEnabled(false);
		} else {
			countButton.setEnabled(true);
		}
		// Index 0 of picItems is an empty map for the camera cell, so scanned items start at 1 and
		// adapter positions match picItems indexes.
		HashMap<String, String> item = new HashMap<String, String>();
		picItems.add(item);
		gridAdapter = new GridAdapter(this);
		gridView.setAdapter(gridAdapter);
		// This is the remembered folder. An empty value makes the scan fall back to the camera
		// folders.
		String path = PrefsUtil.getString(this, "pic_path");
		scanThread = new PicFileScanThread(path);
		scanThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatisticsUtil.flush();
	}

	/**
	 * 点击格子：第一格拍照，其余切换选中状态
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Selection state is the item map's "select" entry, "t" or "f". The clicked cell's cover
		// and check views are updated directly, without notifying the adapter.
		if (position == 0) {
			openCamera();
		} else {
			HashMap<String, String> picItem = picItems.get(position);
			ImageView coverView = (ImageView) v.findViewById(R.id.cover);
			ImageView checkView = (ImageView) v.findViewById(R.id.check);
			String select = picItem.get("select");
			String filepath = picItem.get("fPath");
			if ("t".endsWith(select)) {
				picItem.put("select", "f");
				coverView.setVisibility(View.GONE);
				checkView.setVisibility(View.GONE);
				// Removal rebuilds the map: entries below the removed position keep their
				// position, entries above move down by one, and any entry at that position is left
				// out. Example: picks at 0, 1 and 2 with 1 removed leave 0 and 1.
				HashMap<String, AddPicItemBean> newPicHashMap = new HashMap<String, AddPicItemBean>();
				int clickPosition = this.selectedPics.get(filepath)
						.getPosition();
				Iterator iterator = this.selectedPics.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					Object key = entry.getKey();
					AddPicItemBean addPicItem = this.selectedPics.get(key);
					int itemPosition = addPicItem.getPosition();
					if (itemPosition < clickPosition) {
						newPicHashMap.put((String) key, addPicItem);
					} else if (itemPosition > clickPosition) {
						itemPosition = itemPosition - 1;
						addPicItem.setPosition(itemPosition);
						newPicHashMap.put((String) key, addPicItem);
					}
				}
				this.selectedPics.clear();
				this.selectedPics = newPicHashMap;
			} else {
				// The limit is nine: a 10-entry map counts 9, so another tap only shows
				// max_pic_select and returns before the label update.
				if (this.selectedPics.size() - 1 >= 9) {
					showShortToast(R.string.max_pic_select);
					return;
				} else {
					picItem.put("select", "t");
					coverView.setVisibility(View.VISIBLE);
					checkView.setVisibility(View.VISIBLE);
					AddPicItemBean selectPicItem = new AddPicItemBean();
					selectPicItem.setPicPath(filepath);
					selectPicItem.setAddPic(true);
					selectPicItem.setPosition(this.selectedPics.size() - 1);
					this.selectedPics.put(filepath, selectPicItem);
				}
			}
			if ((this.selectedPics.size() - 1) == 0) {
				countButton.setEnabled(false);
			} else {
				countButton.setEnabled(true);
			}
			String countText = "下一步（" + (this.selectedPics.size() - 1) + "）";
			countButton.setText(countText);
		}
	}

	/**
	 * Restore reads the key "addPicItemListBean", not the intent key. It also brings back
	 * tmpPicPath, so a camera result that arrives after recreation still has its file.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		picItemList = (AddPicItemListBean) savedInstanceState
				.getSerializable("addPicItemListBean");
		this.selectedPics = picItemList.getPicsHashMap();
		this.tmpPicPath = savedInstanceState.getString("picTmpFilePath");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		this.picItemList.setPicsHashMap(selectedPics);
		outState.putSerializable("addPicItemListBean", this.picItemList);
		outState.putString("picTmpFilePath", tmpPicPath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Position 0 draws the add-picture icon. Other positions show a thumbnail, with the cover and
	 * check shown when "select" is "t".
	 */
	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		ImageLoader thumbLoader = ImageLoader.getInstance();
		public LruImageCache imageCache = new LruImageCache(300);
		/**
		 * Set from the grid's three-column width when a cell is first inflated; it is 0 before
		 * that.
		 */
		private int thumbSize = 0;
		private Context context;

		public GridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			thumbLoader.init(this.context);
		}

		public static PicSelectActivity getActivity(GridAdapter adapter) {
			return adapter.getOuter();
		}

		public HashMap<String, String> getItemMap(int index) {
			return picItems.get(index);
		}

		@Override
		public int getCount() {
			return picItems.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemMap(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New cell views get a ViewHolder and square image and cover sizes. Recycled views
			// take the holder from their tag and keep the size set at inflation.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.pic_select_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				holder.cover = (ImageView) convertView.findViewById(R.id.cover);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				thumbSize = DisplayUtils.getColumnWidth(gridView, context, 3);
				ViewGroup.LayoutParams imageParams = holder.image
						.getLayoutParams();
				imageParams.width = thumbSize;
				imageParams.height = thumbSize;
				ViewGroup.LayoutParams coverParams = holder.cover
						.getLayoutParams();
				coverParams.width = thumbSize;
				coverParams.height = thumbSize;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.image.setImageResource(R.drawable.add_pic);
				holder.cover.setVisibility(View.GONE);
				holder.check.setVisibility(View.GONE);
			} else {
				HashMap<String, String> map = picItems.get(position);
				String select = map.get("select");
				if ("t".endsWith(select)) {
					holder.cover.setVisibility(View.VISIBLE);
					holder.check.setVisibility(View.VISIBLE);
				} else {
					holder.cover.setVisibility(View.GONE);
					holder.check.setVisibility(View.GONE);
				}
				// The loading drawable goes in first so a recycled view does not keep its old
				// picture while this one loads.
				holder.image.setImageResource(R.drawable.local_loading);
				String path = map.get("fPath");
				// The view's tag is the key that includes the position, while memoryKey is just
				// the path plus "_grid". A bitmap returned at once is shown here; otherwise the
				// loading drawable stays.
				String thumbKey = path + "_grid_" + position;
				holder.image.setTag(thumbKey);
				String memoryKey = path + "_grid";
				Bitmap image = thumbLoader.load(thumbKey, memoryKey, path,
						ImageLoader.ImageType.TYPE_3, "_thumb", 1, thumbSize,
						thumbSize, true, new PicSelectLoadCallback(this));
				if (image != null) {
					imageCache.display(image, holder.image);
				}
			}
			return convertView;
		}

		private PicSelectActivity getOuter() {
			return PicSelectActivity.this;
		}
	}

	/***
	 * 
	 * 视图缓冲
	 * 
	 * 
	 */
	public final class ViewHolder {
		ImageView image;
		ImageView cover;
		ImageView check;
	}

	/**
	 * 后台扫描目录下的图片文件
	 */
	public class PicFileScanThread extends Thread {

		/**
		 * Folder to list. An empty string is replaced in run by a camera folder.
		 */
		private String path = null;
		/** 扫到的格子，在主线程里才加进 picItems */
		private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		public PicFileScanThread(String path) {

			this.path = path;

		}

		public static PicSelectActivity getActivity(PicFileScanThread thread) {
			return thread.getOuter();
		}

		@Override
		public void run() {
			long start = System.currentTimeMillis();
			try {

				File fPath = null;
				// An empty path tries DCIM/Camera on external storage and then Camera at its root,
				// and neither fallback is saved. A given path is saved before it is checked and
				// cleared again if it does not exist.
				if ("".equals(path)) {
					path = Environment.getExternalStorageDirectory().toString()
							+ "/DCIM/Camera";
					fPath = new File(path);
					if (!fPath.exists()) {
						path = Environment.getExternalStorageDirectory()
								.toString() + "/Camera";
						fPath = new File(path);

					}

				} else {
					PrefsUtil.putString(PicSelectActivity.this, "pic_path",
							path);
					fPath = new File(path);

				}
				// Returns without posting ScanCompleteRunnable, so the grid keeps only the camera cell;
				// a missing folder is forgotten, so the next scan uses the camera folders.
				if (!fPath.exists()) {
					PrefsUtil.putString(PicSelectActivity.this, "pic_path", "");
					return;
				}
				List<File> fileList = new ArrayList<File>();

				// A path that exists but is not a directory yields no items, but completion is
				// still posted. If listFiles returns null, the catch clears the saved folder.
				if (fPath.isDirectory()) {
					File[] files = fPath.listFiles(imageFilter);
					for (int i = 0; i < files.length; i++) {
						fileList.add(files[i]);
					}
					Collections.sort(fileList, new PicFileComparator());
					/** 访问指定绝对路径目录下的全部图片 */

					for (int i = 0; i < fileList.size(); i++) {
						HashMap<String, String> item = new HashMap<String, String>();
						String fpath = fileList.get(i).getAbsolutePath();
						// Files already picked are marked "t", so they show as selected after
						// switching folders.
						AddPicItemBean addPicItem = selectedPics.get(fpath);
						if (addPicItem == null) {
							item.put("fPath", fpath);
							item.put("select", "f");
						} else {
							item.put("fPath", fpath);
							item.put("select", "t");
						}
						items.add(item);
					}
				}

			} catch (Exception e) {
				// On any failure the saved folder is forgotten, but the items collected so far are
				// still posted below.
				e.printStackTrace();
				PrefsUtil.putString(PicSelectActivity.this, "pic_path", "");
			}
			long end = System.currentTimeMillis();
			System.out.println("PicSelectActivity=>" + (end - start));
			// The items and the completion runnable are posted to the handler created with the
			// activity; a scan started later replaces this one, so its items are dropped.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (scanThread == PicFileScanThread.this)
						picItems.addAll(items);
				}
			});
			// This is posted after the items runnable on the same handler, so it runs after them.
			handler.post(new ScanCompleteRunnable(this));
		}

		private PicSelectActivity getOuter() {
			return PicSelectActivity.this;
		}
	}
}
