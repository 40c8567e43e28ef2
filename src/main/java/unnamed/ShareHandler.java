/*
 * Builds the share sheet from the loaded app list: on 4 it wraps the list in a ShareTargetAdapter,
 * stores that on the activity, attaches it to the grid and reveals the share layout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.bean.AppInfo;

import java.util.ArrayList;

/**
 * 分享应用列表：4 时建表格显示，2（本机没有可分享的应用）时只留复制链接和取消
 */
public class ShareHandler extends Handler {
	final WXEntryActivity activity;

	public ShareHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			GridView grid = WXEntryActivity.getShareGrid(activity);
			// The adapter also receives the activity's share title and URL, read through static
			// accessors.
			ShareTargetAdapter adapter = new ShareTargetAdapter(activity, grid,
					(ArrayList<AppInfo>) msg.obj, WXEntryActivity.getShareTitle(activity),
					WXEntryActivity.getShareUrl(activity));
			WXEntryActivity.setShareAdapter(activity, adapter);
			grid.setAdapter(adapter);
			// The share layout is made visible only after the grid has its adapter.
			WXEntryActivity.getShareLayout(activity).setVisibility(View.VISIBLE);
			break;
		case 2:
			// On 2 only the grid is hidden, and the layout's visibility is left as it was.
			WXEntryActivity.getShareGrid(activity).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
