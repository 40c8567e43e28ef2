/*
 * Main-thread handler for the picture viewer. Message 4 builds the gallery adapter from the
 * activity's image list and selects the index in obj, and 4097 rewrites the page label for the
 * position in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.PicShowActivity;

/**
 * 图片浏览：4 图片列表读好，obj 为首张图片的位置；4097 画廊换到 obj 位置的图片，更新页码
 */
public class PicShowHandler extends Handler {
	final PicShowActivity activity;

	public PicShowHandler(PicShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			PicShowAdapter adapter = new PicShowAdapter(activity, PicShowActivity.getImgList(activity),
					PicShowActivity.getGallery(activity));
			// The adapter is stored on the activity because 4097 reads its image count later, so
			// 4097 depends on a 4 having arrived first.
			PicShowActivity.setImgAdapter(activity, adapter);
			PicShowActivity.getGallery(activity).setAdapter(adapter);
			PicShowActivity.getGallery(activity).setSelection((Integer) msg.obj);
			break;
		case 4097:
			int count = PicShowActivity.getImgAdapter(activity).getImgCount();
			// The modulo wraps positions past the end. For example, position 7 with 5 images shows
			// "3/5". A count of 0 would throw ArithmeticException.
			PicShowActivity.getPageText(activity).setText(((Integer) msg.obj % count + 1) + "/" + count);
			break;
		default:
			break;
		}
	}
}
