/*
 * Manages the image strip of the post and reply editor: a map keyed by picture path plus one
 * sentinel "add" cell, shown through AddPicAdapter in the grid. A tap opens the select or edit
 * activity with the whole map, and the returned map replaces the current one. Before a request is
 * sent, upload runs on the request's background thread: it uploads each real picture in position
 * order, reuses aids from earlier attempts, reports progress to UploadHandler, and adds the joined
 * aids as a request parameter. init must come first, because clear and showImages use activity and
 * container.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.Toast;

import com.torvivex.client.activity.PicEditActivity;
import com.torvivex.client.activity.PicSelectActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.AddPicItemListBean;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 发帖、回复的图片栏：添加图片（PicSelectActivity）、点图片编辑（PicEditActivity）、上传并显示进度。
 * 图片以路径为键，位置从 0 起；另有一个位置为 -1、isAddPic 为 false 的“添加图片”格子。
 * 上传进度发给 UploadHandler：16385 开始，16386 进度，16387 完成，16388 失败（显示重传），4195329 发送失败。
 */
public class PostImagePicker implements PicSelectListener {
	/**
	 * Key and path of the sentinel cell. upload skips this cell because its isAddPic is false.
	 */
	private static final String ADD_KEY = "add_pic";
	/**
	 * Bundle key shared by saveState and restoreState.
	 */
	private static final String STATE_KEY = "post_image_picker";

	private Activity activity;
	/** 图片格子所在的视图，UploadHandler 按 tag 在里面找进度视图 */
	GridView container;
	private AddPicAdapter adapter;
	/**
	 * Replaced as a whole by activity results and restored state, not edited in place here.
	 */
	private HashMap<String, AddPicItemBean> images;
	/** 已上传图片的路径 → 服务器给的 aid，重发时不再上传 */
	private HashMap<String, String> uploaded = new HashMap<String, String>();
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the picker. upload
	 * posts to it from the request's background thread.
	 */
	Handler uploadHandler = new UploadHandler(this);
	/** 上传中不能再改图片 */
	private volatile boolean sending = false;
	/**
	 * sendHandler and endCode are set by upload from the request being sent, and endSending uses
	 * them.
	 */
	private Handler sendHandler;
	private int endCode;

	public void init(Activity activity, GridView grid) {
		this.activity = activity;
		this.container = grid;
		// clear also creates or refreshes the adapter, so grid must not be null.
		clear();
	}

	/**
	 * 清空图片，只留“添加图片”格子
	 */
	public void clear() {
		// A new map is built, so a caller still holding the previous map from getImages keeps its
		// contents.
		images = new HashMap<String, AddPicItemBean>();
		AddPicItemBean add = new AddPicItemBean();
		add.setPicPath(ADD_KEY);
		// isAddPic false marks the sentinel. upload keeps only entries where it is true.
		add.setAddPic(false);
		add.setPosition(-1);
		images.put(ADD_KEY, add);
		// Forgetting the aids means the next send uploads every picture again.
		uploaded.clear();
		sending = false;
		showImages();
	}

	/**
	 * 全部格子（含“添加图片”格子），以图片路径为键
	 */
	public HashMap<String, AddPicItemBean> getImages() {
		return images;
	}

	private void showImages() {
		// The adapter is created once and reused. Later calls only swap its items.
		if (adapter == null) {
			adapter = new AddPicAdapter(activity, images, container, this);
		} else {
			adapter.setItems(images);
		}
		// 帖子详情的三个页面共用一个图片栏：显示哪个页面的图片，图片栏就换成它的
		if (container.getAdapter() != adapter) {
			container.setAdapter(adapter);
		}
	}

	/**
	 * -1 为添加图片，其它为点了该位置的图片
	 */
	@Override
	public void onSelect(int position) {
		// sending is true while upload runs, so a tap during an upload only shows a toast.
		if (sending) {
			showMessage(R.string.replying_and_wait);
			return;
		}
		// The whole map, including the sentinel, goes to the target activity, which returns a full
		// replacement under the same extra.
		AddPicItemListBean list = new AddPicItemListBean();
		list.setPicsHashMap(images);
		Intent intent;
		int requestCode;
		// 401 opens the selector and 402 opens the editor, and onActivityResult accepts only these
		// two codes.
		if (position == -1) {
			intent = new Intent(activity, PicSelectActivity.class);
			requestCode = 401;
		} else {
			intent = new Intent(activity, PicEditActivity.class);
			intent.putExtra("click_pic_position", position);
			requestCode = 402;
		}
		intent.putExtra("addPicItemList", list);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 宿主把所有返回结果都交给这里，只处理选图（401）和编辑（402）的结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, another request code or missing data leaves the map as it is.
		if (resultCode == Activity.RESULT_OK && (requestCode == 401 || requestCode == 402)
				&& data != null) {
			AddPicItemListBean list = (AddPicItemListBean) data
					.getSerializableExtra("addPicItemList");
			if (list != null && list.getPicsHashMap() != null) {
				// uploaded is not cleared here, so pictures that keep their path also keep their
				// aid.
				images = list.getPicsHashMap();
				showImages();
			}
		}
	}

	public void saveState(Bundle outState) {
		AddPicItemListBean list = new AddPicItemListBean();
		list.setPicsHashMap(images);
		// Only the map is saved. Uploaded aids and the sending flag are not.
		outState.putSerializable(STATE_KEY, list);
	}

	public void restoreState(Bundle savedInstanceState) {
		// savedInstanceState must not be null. A missing entry reads as null and leaves the
		// current images in place.
		AddPicItemListBean list = (AddPicItemListBean) savedInstanceState
				.getSerializable(STATE_KEY);
		if (list != null && list.getPicsHashMap() != null) {
			images = list.getPicsHashMap();
			showImages();
		}
	}

	void showMessage(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上传失败后结束发送：图片可以再改，发送方的页面恢复可发送（发送方给的 endCode）
	 */
	void endSending() {
		sending = false;
		if (sendHandler != null) {
			// Before the first upload, sendHandler is null and nothing is sent.
			sendHandler.sendEmptyMessage(endCode);
		}
	}

	/**
	 * 发帖、回复的请求发出前（在后台线程里）按位置顺序上传还没传过的图片，全部图片的 aid 作为请求的参数 aids。
	 * 失败时该图显示重传，并发出 4195329（提示发送失败，再以 endCode 通知请求的 handler），请求不再发结果，
	 * 然后抛出异常。
	 */
	void upload(JsonRequestHelper.Call call, HashMap<String, AddPicItemBean> images, int endCode)
			throws IOException {
		// Remembers the request's handler and the caller's end code so that endSending can notify
		// the sender later.
		this.sendHandler = call.handler;
		this.endCode = endCode;
		List<AddPicItemBean> pictures = new ArrayList<AddPicItemBean>();
		// Keeps only the entries with isAddPic true, which drops the sentinel.
		for (AddPicItemBean bean : images.values()) {
			if (bean.isAddPic()) {
				pictures.add(bean);
			}
		}
		Collections.sort(pictures, new Comparator<AddPicItemBean>() {
			@Override
			public int compare(AddPicItemBean a, AddPicItemBean b) {
				// For example, positions 2, 0 and 1 upload in the order 0, 1, 2.
				return a.getPosition() - b.getPosition();
			}
		});
		List<String> aids = new ArrayList<String>();
		// If uploadOne throws, the loop exits with sending still true until endSending resets it.
		sending = true;
		for (final AddPicItemBean bean : pictures) {
			// The cache is keyed by path. If an earlier send uploaded A and then failed on B, a
			// retry uploads only B.
			String aid = uploaded.get(bean.getPicPath());
			if (aid == null) {
				aid = uploadOne(call, bean);
				uploaded.put(bean.getPicPath(), aid);
			}
			aids.add(aid);
		}
		sending = false;
		// For example, aids "11" and "12" become "11,12". With no pictures the value is "".
		call.param("aids", TextUtils.join(",", aids));
	}

	private String uploadOne(JsonRequestHelper.Call call, final AddPicItemBean bean)
			throws IOException {
		// Status is 3 during the upload, 1 on success and 2 on failure, each sent to UploadHandler
		// together with 16385 to 16388.
		bean.setUploadStatus(3);
		bean.setProgress("0%");
		uploadHandler.obtainMessage(16385, bean).sendToTarget();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("desc", bean.getImgDesc() == null ? "" : bean.getImgDesc());
		// 在编辑页看过（可能转过）的图片有一份上传图（thumbPath），有它就传它
		File file = bean.getThumbPath() != null ? new File(bean.getThumbPath()) : null;
		try {
			// The edited copy is sent when its file exists, and the original path is used
			// otherwise.
			String body = JsonRequestHelper.upload(call.context, "api/upload", params,
					file != null && file.exists() ? file : new File(bean.getPicPath()),
					new JsonRequestHelper.Progress() {
						int last = 0;

						@Override
						public void onProgress(long done, long total) {
							// Computed in long. For example, 512 of 2048 bytes gives 25, and a
							// total of 0 gives 0.
							int percent = total > 0 ? (int) (done * 100 / total) : 0;
							// A repeated percent is skipped, and 100% is left to the completion
							// message 16387.
							if (percent != last && percent < 100) {
								last = percent;
								bean.setProgress(percent + "%");
								uploadHandler.obtainMessage(16386, bean).sendToTarget();
							}
						}
					});
			// A missing "aid" throws JSONException, which the catch below handles as an upload
			// failure.
			String aid = ((JSONObject) JsonRequestHelper.data(body)).getString("aid");
			bean.setUploadStatus(1);
			bean.setProgress("100%");
			uploadHandler.obtainMessage(16387, bean).sendToTarget();
			return aid;
		} catch (Exception e) {
			// Marks the call cancelled so the request sends no result of its own, and 4195329
			// reports the failure instead.
			call.cancelled = true;
			bean.setUploadStatus(2);
			uploadHandler.obtainMessage(16388, bean).sendToTarget();
			uploadHandler.sendEmptyMessage(4195329);
			// Non-IO exceptions are rewrapped so the IOException signature holds.
			throw e instanceof IOException ? (IOException) e : new IOException(e.toString());
		}
	}
}
