/*
 * Opens ImageBrowseActivity for a tapped post image, passing the URL from its img_url_id tag
 * together with the whole image list of the adapter's postDetail, unlike ImageClickListener, which
 * builds a one-entry list. The adapter's context must be an Activity for the start and transition
 * calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity4648.R;

/**
 * 全屏浏览图片单击事件
 */
class PostImageClickListener implements View.OnClickListener {

	final PostDetailAdapter adapter;

	PostImageClickListener(PostDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String imgUrl = (String) v.getTag(R.id.img_url_id);
		Intent intent = new Intent(adapter.context, ImageBrowseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imgUrl", imgUrl);
		bundle.putSerializable("imgList", adapter.postDetail.getImgList());
		intent.putExtras(bundle);
		((Activity) adapter.context).startActivityForResult(intent, 318);
		((Activity) adapter.context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}
}
