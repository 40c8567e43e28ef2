/*
 * Lets the user page through picked images, rotate, delete or describe them, then returns the
 * edited list. setData takes the AddPicItemListBean and start index and wraps its picture map in a
 * PicPagerAdapter on the pager; PageChangeListener keeps currentIndex, the index label and the
 * description in step. initViews must run before setData, since setData uses the pager and label
 * views. Rotations set busy, which blocks clicks and pager touches while set. saveAndExit writes
 * the map back into the list bean and finishes the activity with it as the OK result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity.ImgDescActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.AddPicItemListBean;
import com.torvivex.client.image.browse.TorvivexViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片编辑界面
 * 
 */

public class PicEditPage extends BasePage implements View.OnTouchListener {

	// 所有图片分组
	private HashMap<String, AddPicItemBean> picsMap;
	private ImageView deleteIcon;
	private TextView completeView, descView;
	private Button rightRotateButton, leftRotateButton, deleteButton, descriptionButton;

	private TorvivexViewPager viewPager;
	/**
	 * While true, onClick ignores every tap and onTouch consumes pager touches; the two rotate
	 * buttons set it.
	 */
	boolean busy = false;

	PicPagerAdapter picAdapter;

	protected String lastPath = null;
	protected String lastThumb = null;
	protected boolean cancelled = false;
	protected boolean finishOnBack = false;
	int currentIndex = 0; // 当前图片的索引

	// 编辑页面得到的传过来的ListBean
	private AddPicItemListBean picList = null;

	private TextView indexView = null;

	PageChangeListener pageListener = null;

	// 是否有删除的操作
	boolean hasDeleted = false;

	/**
	 * Passed to ImageRotator on each rotation.
	 */
	private Handler handler = new PicEditHandler(this);

	private void updateIndexText() {
		// The total shown is picsMap.size() - 1. For example, index 0 in a map of 4 entries reads
		// "1/3".
		indexView.setText(new StringBuilder(String.valueOf(currentIndex + 1))
				.append("/").append(picsMap.size() - 1).toString());
	}

	// 保存并退出
	private void saveAndExit() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// 恢复数据
		picList.setPicsHashMap(picsMap);
		// Uses the same extra key PicEditActivity reads its input from.
		bundle.putSerializable("addPicItemList", picList);
		intent.putExtras(bundle);

		activity.setResult(Activity.RESULT_OK, intent);

		activity.finish();
		
		// Runs after finish, as the closing transition.
		playRightTransition();
	}

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 504 is the code used when opening ImgDescActivity. resultCode is not checked; only a
		// non-null data is handled.
		if (requestCode == 504 && data != null) {
			AddPicItemBean item = (AddPicItemBean) data
					.getExtras().getSerializable("addPicItemBean");
			String key = item.getPicPath();
			// The returned bean replaces the entry keyed by its picture path.
			picsMap.remove(key);
			picsMap.put(key, item);
			picList.setPicsHashMap(picsMap);

			// The description line is refreshed only once setData has made the adapter.
			if (this.picAdapter != null) {
				this.picAdapter.updateItems(picsMap);
				this.updateDesc();
			}
		}
	}

	public void setData(AddPicItemListBean addPicItemList, int currentIndex) {
		this.picList = addPicItemList;
		picsMap = addPicItemList.getPicsHashMap();
		// Each call replaces the adapter and the page listener, both built on the list bean's own
		// map.
		picAdapter = new PicPagerAdapter(context, picsMap, viewPager);
		viewPager.setAdapter(picAdapter);
		pageListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setCurrentItem(currentIndex);
		this.currentIndex = currentIndex;

		updateIndexText();
		updateDesc();
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}

	/**
	 * Undoes the AccountManager registration made in initViews and requests a garbage collection.
	 */
	public void releaseResources() {
		AccountManager.getInstance().unregister(this);
		System.gc();
	}

	public void initViews(Context context) {
		// Calls super.attach itself, so this is the setup step for this page, in place of attach.
		super.attach(context);
		this.activity.setContentView(R.layout.pic_edit);

		backButton = (ImageView) this.activity.findViewById(R.id.btn_left);
		completeView = (TextView) this.activity.findViewById(R.id.complete);
		deleteIcon = (ImageView) this.activity.findViewById(R.id.delete);
		deleteIcon.setOnClickListener(this);
		indexView = (TextView) this.activity.findViewById(R.id.describe_index);

		viewPager = (TorvivexViewPager) this.activity.findViewById(R.id.pic_pager);
		viewPager.setOnTouchListener(this);

		descView = (TextView) this.activity.findViewById(R.id.text_desc_tv);

		rightRotateButton = (Button) this.activity.findViewById(R.id.right_rotate);
		leftRotateButton = (Button) this.activity.findViewById(R.id.left_rotate);
		deleteButton = (Button) this.activity.findViewById(R.id.del_pic);
		descriptionButton = (Button) this.activity.findViewById(R.id.text_description);

		descriptionButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		completeView.setOnClickListener(this);
		rightRotateButton.setOnClickListener(this);
		leftRotateButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		titleBar = this.activity.findViewById(R.id.title_bar);

		AccountManager.getInstance().register(this);
		onThemeChanged();
	}

	public void updateDesc() {
		String desc = "";
		if (picAdapter != null) {
			// Looked up by currentIndex in the adapter's items. A null or empty description hides
			// the line and clears its text.
			AddPicItemBean item = picAdapter.getItems().get(currentIndex);
			desc = item.getImgDesc();
		}
		if (desc != null && !"".equals(desc)) {
			descView.setText(desc);
			descView.setVisibility(View.VISIBLE);
		} else {
			descView.setVisibility(View.GONE);
			descView.setText("");
		}
	}

	@Override
	public void onClick(View v) {

		if (!busy) {
			switch (v.getId()) {
			case R.id.btn_left:
				// Back saves and returns the list only after a deletion, otherwise it just leaves;
				// releaseResources runs in both cases.
				if (hasDeleted) {
					saveAndExit();
				} else {
					goBack();
				}
				releaseResources();
				break;

			case R.id.complete:
				saveAndExit();
				break;
			case R.id.left_rotate:
				busy = true;
				if (picAdapter != null) {
					AddPicItemBean item = picAdapter.getItems()
							.get(currentIndex);
					String path = item.getThumbPath();
					// The last argument is the direction, 1 here for left and 0 for right; the
					// handler is passed so the rotator can post back.
					ImageRotator.getInstance().rotate(context, handler, path, 1);
				}
				break;
			case R.id.right_rotate:
				busy = true;
				if (picAdapter != null) {
					AddPicItemBean item = picAdapter.getItems()
							.get(currentIndex);
					String path = item.getThumbPath();
					ImageRotator.getInstance().rotate(context, handler, path, 0);
				}
				break;
			case R.id.delete:
				if (picAdapter != null) {
					// Once any delete happens, back also saves the list.
					hasDeleted = true;

					AddPicItemBean item = picAdapter.getItems().get(currentIndex);

					String key = item.getPicPath();

					picsMap.remove(key);
					// Items positioned above the deleted index shift down by one, and -1 positions
					// are left alone. For example, with 3 pictures (map size 4), deleting index 1
					// leaves size 3; 1 < 2, so position 2 becomes 1.
					if (currentIndex < picsMap.size() - 1) {
						for (Map.Entry<String, AddPicItemBean> entry : picsMap.entrySet()) {
							key = entry.getKey();
							item = picsMap.get(key);
							int position = item.getPosition();
							if (-1 != position) {
								if (position > currentIndex) {
									position--;
								}
								item.setPosition(position);
							}
						}
					}
					picList.setPicsHashMap(picsMap);

					// With one entry left the label total would be 0, so the list is saved and the
					// page closes.
					if (picsMap.size() == 1) {
						saveAndExit();
					} else {
						picAdapter.updateItems(picsMap);
						// Setting the adapter again makes the pager rebuild its pages from the
						// updated items.
						viewPager.setAdapter(picAdapter);
						// When the deleted picture was the last one, the index steps back. For
						// example, deleting index 2 of 3 pictures leaves size 3; 3 - 1 == 2, so
						// currentIndex becomes 1.
						if (picsMap.size() - 1 == currentIndex) {
							currentIndex--;
						}
						viewPager.setCurrentItem(currentIndex);

						updateIndexText();

						this.updateDesc();
					}
				}
				break;
			case R.id.text_description:
				if (picAdapter != null) {
					AddPicItemBean item = picAdapter.getItems()
							.get(currentIndex);
					Intent intent = new Intent(context, ImgDescActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("addPicItemBean", item);
					intent.putExtras(b);
					// 504 is matched in handleActivityResult when the description screen returns.
					activity.startActivityForResult(intent, 504);

					playLeftTransition();
				}
				break;
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning busy consumes touches during a rotation, so the pager cannot be swiped
		// meanwhile.
		return busy;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentIndex equal to the page shown, which the rotate, delete and describe
			// actions read.
			currentIndex = position;
			updateIndexText();
			updateDesc();
		}

	}
}
