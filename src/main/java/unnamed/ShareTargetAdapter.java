/*
 * Lists apps to share a title and URL with, and acts as the grid's item click listener, registered
 * in the constructor. A click maps the chosen package name to a target. Some packages get an
 * explicit ACTION_SEND text intent to a named activity. The WeChat entries use the WxApi message
 * path when a usable weixinId is configured. The app's own entry opens the system chooser. Each
 * path that sends something then finishes the hosting activity, so context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AppInfo;

import java.util.ArrayList;

public class ShareTargetAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context context;

	private ArrayList<AppInfo> shareApps = null;

	private String shareTitle = "";
	private String shareUrl = "";

	// wxapi
	private WxApi wxApi = null;
	/**
	 * A null, empty or "mdby" id counts as not configured, both here and in onItemClick.
	 */
	private String weixinId = UrlConfig.get("weiXinID");	
	/**
	 * shareToWeixin compares the client's supported version with this value before posting to
	 * scene 1.
	 */
	private final int wxApiVersion = 553779201;

	public ShareTargetAdapter(Context context, GridView appsGrid,
			ArrayList<AppInfo> appArray, String shareTitle, String shareUrl) {
		super();
		this.context = context;
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		this.shareApps = appArray;
		
		// The API is created and registered only for a configured id, and otherwise stays null.
		if (weixinId != null && !"".equals(weixinId) && !"mdby".equals(weixinId)) {
			wxApi = WxApiFactory.createApi(context, weixinId, true);
			wxApi.registerApp(weixinId);
		}
		appsGrid.setOnItemClickListener(this);
	}
	
	private String makeUniqueTag(String tag){
		// Appends the current time in milliseconds to the tag, and a null tag gives the digits
		// alone. Sends made in different milliseconds thus get different transaction strings.
		if(tag == null){
			return String.valueOf(System.currentTimeMillis());
		}
		else{
			return tag + System.currentTimeMillis();
		}		
	}
	
	private void shareToWeixin(int flag){
		// The bundled icon is scaled to 140 by 140 before it becomes the message's thumbnail
		// bytes.
		Bitmap thumb_bmp = BitmapUtil.scale(BitmapFactory.decodeResource(context
				.getResources(), R.drawable.bbsicon), 140, 140);
		WxWebpageObject webpage = new WxWebpageObject();
		webpage.webpageUrl = shareUrl;
		WxMediaMessage msg = new WxMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = shareTitle + "\n" + shareUrl;
		msg.thumbData = BitmapUtil.toByteArray(thumb_bmp, true);
		
		WxApiRequest.SendMessageReq req = new WxApiRequest.SendMessageReq();
		req.transaction = makeUniqueTag("webpage");
		req.message = msg;
		// 0: chat session, 1: timeline
		if(flag == 0){
			req.scene = 0;
		}
		else{
			// A client below the required version gets a toast, and the method returns before
			// sending or finishing the activity.
			if(wxApi.getSupportedVersion() < wxApiVersion){
        		Toast.makeText(context, R.string.wx_version_too_low, Toast.LENGTH_SHORT).show();
        		return;
        	}
			req.scene = 1;
		}
		wxApi.sendRequest(req);
		Activity activity = (Activity) context;
		activity.finish();
	}
	
	private void shareToComponent(String packageName,String activityName){								
		Intent intent = new Intent();
		// Targets one named activity with a plain-text ACTION_SEND. startActivity throws
		// ActivityNotFoundException if that activity can't be resolved.
		intent.setComponent(new ComponentName(packageName,
				activityName));
		intent.setAction(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(android.content.Intent.EXTRA_TEXT, shareTitle + "\n"
				+ shareUrl);
		context.startActivity(intent);
		Activity activity = (Activity) context;
		activity.finish();
	}

	@Override
	public int getCount() {
		return shareApps.size();
	}

	@Override
	public Object getItem(int position) {
		return shareApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder keeps the icon and name views so findViewById runs only when a cell is
		// inflated.
		ShareAppViewHolder holder;
		if (null == convertView) {
			holder = new ShareAppViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_grid_item, null);

			holder.appIcon = (ImageView) convertView
					.findViewById(R.id.app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(holder);
		} else {
			holder = (ShareAppViewHolder) convertView.getTag();
		}
		AppInfo appInfo = shareApps.get(position);
		holder.appIcon.setImageDrawable(appInfo.appIcon);
		holder.appName.setText(appInfo.appName);
		return convertView;
	}

	final class ShareAppViewHolder {
		public ImageView appIcon;
		public TextView appName;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo appInfo = shareApps.get(position);
		// Dispatches on the package name. A name that matches no branch does nothing.
		String resolve = appInfo.packageName;
		if (resolve.equals("com.tencent.WBlog")) {
			shareToComponent("com.tencent.WBlog",
					"com.tencent.WBlog.intentproxy.TencentWeiboIntent");
		} else if (resolve.equals("com.sina.weibo")) {
			shareToComponent("com.sina.weibo", "com.sina.weibo.EditActivity");
		} else if (resolve.equals("com.tencent.mobileqq")) {
			shareToComponent("com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.JumpActivity");
		} else if (resolve.equals("com.qzone")) {
			shareToComponent("com.qzone",
					"com.qzone.ui.operation.QZonePublishMoodActivity");
		} else if (resolve.equals("com.tencent.mm")) {
			// With a configured id the SDK path posts to the chat scene. Otherwise the text goes
			// to the named WeChat share activity.
			if (weixinId != null && !"".equals(weixinId) && !"mdby".equals(weixinId)) {
				shareToWeixin(0);
			}else {
				shareToComponent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
			}
		} else if (resolve.equals("com.tencent.mm.friends")) {
			// This entry always takes the timeline path, which checks the client version first.
			shareToWeixin(1);
		} else if (resolve.equals("com.torvivex.client.activiy")) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(Intent.EXTRA_SUBJECT, //$NON-NLS-1$
					"分享"); //$NON-NLS-1$
			shareIntent.putExtra(
					Intent.EXTRA_TEXT,
					shareTitle + "\n"
							+ shareUrl);

			// Opens the system chooser for the same text, and the activity finishes right after
			// the chooser starts.
			context.startActivity(Intent.createChooser(shareIntent, "")); //$NON-NLS-1$
			Activity activity = (Activity) context;
			activity.finish();
		}
	}
}
