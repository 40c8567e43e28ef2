/*
 * Opens ImageBrowseActivity for a tapped image. The URL is read from the view's img_url_id tag and
 * sent both on its own and as the only entry of a new ImgListBean, so the browser always receives
 * a list. The adapter's context must be an Activity, because the start and the slide transition
 * are called on it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片点击监听器
 */
class ImageClickListener implements View.OnClickListener {

	final SquareDetailAdapter adapter;

	ImageClickListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String imgUrl = (String) v.getTag(R.id.img_url_id);
		Intent intent = new Intent(adapter.context, ImageBrowseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imgUrl", imgUrl);
		// 传递图片集合
		ImgListBean imgListBean = new ImgListBean();
		List<PostDetailTypeBean> imgList = new ArrayList<PostDetailTypeBean>();
		PostDetailTypeBean detailTypeBean = new PostDetailTypeBean();
		detailTypeBean.setMsg(imgUrl);
		imgList.add(detailTypeBean);
		imgListBean.setImgList(imgList);
		bundle.putSerializable("imgList", imgListBean);
		intent.putExtras(bundle);
		((Activity) adapter.context).startActivityForResult(intent, 318);
		((Activity) adapter.context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}
}
