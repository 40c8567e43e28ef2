/*
 * Runs on the image browser's thread and turns numbered messages into UI updates on its
 * ImageBrowseActivity. Codes 2 and 4102 both report a save error, and 4099 reports success with
 * the target directory. Code 4 builds the image pager once the image list is loaded. Unknown codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity4648.R;

public class ImageBrowseHandler extends Handler {

	final ImageBrowseActivity activity;

	public ImageBrowseHandler(ImageBrowseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			this.activity.showShortToast(R.string.save_error);
			break;
		case 4:
			// msg.obj must hold the Integer index of the image to open first.
			int index = (Integer) msg.obj;
            // Builds a new adapter from the activity's image list, attaches it with a page
            // listener, jumps to the index, stores it as the current page and hides the loading
            // bar, in that order.
            ImageBrowseActivity.setImageAdapter(activity, new ImagePagerAdapter(activity, ImageBrowseActivity.getImgList(activity).getImgList(), ImageBrowseActivity.getImagePager(activity)));
            ImageBrowseActivity.getImagePager(activity).setAdapter(ImageBrowseActivity.getImageAdapter(activity));
            ImageBrowseActivity.getImagePager(activity).setOnPageChangeListener(activity. new PageChangeListener());
            ImageBrowseActivity.getImagePager(activity).setCurrentItem(index);
            ImageBrowseActivity.setPageIndex(activity, index);
            ImageBrowseActivity.getLoadingBar(activity).setVisibility(View.GONE);
			break;
		case 4099:
			// msg.obj is the directory string appended to the success text.
			String dir = (String) msg.obj;
			this.activity.showLongToast(this.activity
					.getString(R.string.save_success_for) + dir);
			break;
		case 4101:
			this.activity.showShortToast(R.string.no_sdcard);
			break;
		case 4102:
			this.activity.showShortToast(R.string.save_error);
			break;
		case 4103:
			this.activity.showShortToast(R.string.no_pic_for_save);
			break;
		default:
			break;
		}
	}
}
