/*
 * Finds the picture whose path plus "upload_control" equals the tapped button's tag and passes
 * that picture's position to picSelectListener. The first match wins, and a tag that matches no
 * picture does nothing.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.bean.AddPicItemBean;

/**
 * 上传失败的图片上显示的按钮：与点这张图片相同，交给 picSelectListener 打开编辑（可删除这张图片），
 * 没删的图片在下次发送时重新上传
 */
class UploadControlListener implements View.OnClickListener {
	final AddPicAdapter adapter;

	UploadControlListener(AddPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 按钮的 tag 为图片路径加 "upload_control"
		for (int i = 0; i < adapter.getCount(); i++) {
			AddPicItemBean bean = (AddPicItemBean) adapter.getItem(i);
			if (v.getTag().equals(bean.getPicPath() + "upload_control")) {
				adapter.picSelectListener.onSelect(bean.getPosition());
				return;
			}
		}
	}
}
