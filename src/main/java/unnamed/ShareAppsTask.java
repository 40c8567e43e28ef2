/*
 * Runs in the background to build the list of share targets. It scans every installed package and
 * keeps those named in a fixed list. After the com.tencent.mm entry it can add an extra timeline
 * entry, depending on the helper's weixinId, and it ends the list with a "more" entry. Results go
 * to the handler: message 2 when nothing matched, or message 4 carrying the list. The method
 * always returns 0, so callers rely on the handler, not the return value.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得分享数据任务
 */
class ShareAppsTask implements BackgroundTask.TaskCallback<Integer, Void, Integer> {
	final ShareHelper outer;
	private final Handler handler;

	ShareAppsTask(ShareHelper helper, Handler handler) {
		this.outer = helper;
		this.handler = handler;
	}

	@Override
	public Integer doInBackground(BackgroundTask<Integer, Void, Integer> task,
			Integer[] params) throws Exception {
		String[] packageNames = { "com.tencent.WBlog", "com.sina.weibo",
				"com.tencent.mobileqq", "com.qzone", "com.tencent.mm" };
		List<AppInfo> list = new ArrayList<AppInfo>();
		// The helper's context and weixinId are read directly through the outer reference.
		PackageManager manager = outer.context.getPackageManager();
		List<PackageInfo> allPackageInfos = manager.getInstalledPackages(0);
		// The result keeps the order getInstalledPackages returns, not the order of packageNames.
		for (int i = 0; i < allPackageInfos.size(); i++) {
			PackageInfo info = allPackageInfos.get(i);
			String packageName = info.packageName;
			for (int j = 0; j < packageNames.length; j++) {
				if (packageName.equals(packageNames[j])) {
					AppInfo appInfo = new AppInfo();
					// This package gets a fixed label instead of its own app label.
					if (info.packageName.equals("com.tencent.mm")) {
						appInfo.appName = "微信好友";
					} else {
						appInfo.appName = info.applicationInfo.loadLabel(
								manager).toString();
					}
					appInfo.packageName = info.packageName;
					appInfo.versionName = info.versionName;
					appInfo.versionCode = info.versionCode;
					appInfo.appIcon = info.applicationInfo.loadIcon(manager);
					list.add(appInfo);
					// 如果是微信，判断是否需要添加朋友圈
					if (info.packageName.equals("com.tencent.mm")) {
						// The extra "com.tencent.mm.friends" entry goes right after
						// com.tencent.mm, and only when weixinId is non-empty and not "mdby".
						if (outer.weixinId != null && !"".equals(outer.weixinId)
								&& !"mdby".equals(outer.weixinId)) {
							AppInfo appInfoFriends = new AppInfo();
							appInfoFriends.appIcon = outer.context.getResources()
									.getDrawable(
											R.drawable.share_to_time_line_icon);
							appInfoFriends.packageName = "com.tencent.mm.friends";
							appInfoFriends.appName = "朋友圈";
							appInfoFriends.versionName = info.versionName;
							appInfoFriends.versionCode = info.versionCode;
							list.add(appInfoFriends);
						}
					}
					// Each package matches at most one name, so the inner loop stops at the first
					// match.
					break;
				}
			}
		}
		// The "more" entry is added only when at least one app matched. For example, one match
		// gives a list of size 2, and no matches send only the empty message.
		if (list.size() < 1) {
			handler.sendEmptyMessage(2);
		} else {
			AppInfo appInfoMore = new AppInfo();
			appInfoMore.appIcon = outer.context.getResources().getDrawable(
					R.drawable.ic_share_more);
			appInfoMore.appName = "更多";
			appInfoMore.packageName = "com.torvivex.client.activiy";
			list.add(appInfoMore);
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.obj = list;
			handler.sendMessage(msg);
		}
		return 0;
	}

}
