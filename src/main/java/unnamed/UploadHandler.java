/*
 * Runs on the looper of the thread that creates it, and updates one PostImagePicker's upload
 * display from messages sent during image upload. For each picture message it finds that picture's
 * views inside the owner's container by tag. Each tag is the picture path followed by a fixed
 * suffix. Three message codes show the state layout, hide the control button and set the progress
 * text. One code shows both the layout and the button. The last code shows a message and ends
 * sending.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;

class UploadHandler extends Handler {
	final PostImagePicker owner;

	UploadHandler(PostImagePicker picker) {
	    super();
	    owner = picker;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16385: {
			// msg.obj must be an AddPicItemBean; each tag built from its path must match a view in
			// the container, or the calls below throw.
			AddPicItemBean bean = (AddPicItemBean) msg.obj;
			RelativeLayout layout = (RelativeLayout) owner.container.findViewWithTag(bean
					.getPicPath() + "upload_state_layout");
			ImageButton button = (ImageButton) owner.container.findViewWithTag(bean.getPicPath()
					+ "upload_control");
			TextView progress_view = (TextView) owner.container.findViewWithTag(bean
					.getPicPath() + "progress_view");
			layout.setVisibility(View.VISIBLE);
			// The control button is hidden while progress text is shown.
			button.setVisibility(View.GONE);
			progress_view.setText(bean.getProgress());
			break;
		}

		case 16386: {
			AddPicItemBean bean = (AddPicItemBean) msg.obj;
			RelativeLayout layout = (RelativeLayout) owner.container.findViewWithTag(bean
					.getPicPath() + "upload_state_layout");
			ImageButton button = (ImageButton) owner.container.findViewWithTag(bean.getPicPath()
					+ "upload_control");
			TextView progress_view = (TextView) owner.container.findViewWithTag(bean
					.getPicPath() + "progress_view");
			layout.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
			progress_view.setText(bean.getProgress());
			break;
		}

		case 16387: {
			AddPicItemBean bean = (AddPicItemBean) msg.obj;
			RelativeLayout layout = (RelativeLayout) owner.container.findViewWithTag(bean
					.getPicPath() + "upload_state_layout");
			ImageButton button = (ImageButton) owner.container.findViewWithTag(bean.getPicPath()
					+ "upload_control");
			TextView progress_view = (TextView) owner.container.findViewWithTag(bean
					.getPicPath() + "progress_view");
			layout.setVisibility(View.VISIBLE);
			button.setVisibility(View.GONE);
			progress_view.setText(bean.getProgress());
			break;
		}

		case 16388: {
			AddPicItemBean bean = (AddPicItemBean) msg.obj;
			RelativeLayout layout = (RelativeLayout) owner.container.findViewWithTag(bean
					.getPicPath() + "upload_state_layout");
			ImageButton button = (ImageButton) owner.container.findViewWithTag(bean.getPicPath()
					+ "upload_control");
			layout.setVisibility(View.VISIBLE);
			// Here the control button is shown together with the state layout, and the progress
			// text is left as it was.
			button.setVisibility(View.VISIBLE);
			break;
		}

		// 发送失败
		case 4195329: {
			// The message is shown first, and then the owner leaves its sending state.
			owner.showMessage(R.string.send_fail);
			owner.endSending();
			break;
		}
		}
	}
}
