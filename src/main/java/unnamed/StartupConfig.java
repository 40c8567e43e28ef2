/*
 * Singleton whose fetch starts a thread that GETs api/config with the app's version code, saves
 * the response into preferences and feature flags, then downloads and decodes the cover image into
 * memory before sending 4; any exception sends 2 instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 启动配置与闪屏图：启动时读取服务器下发的配置（api/config），保存到 "torvivex_app"（PrefsUtil.getConfigValue
 * 等读取），设置功能开关，并下载闪屏图留在内存里，闪屏页显示后清掉。
 * 结果：4 读完，2 失败（都可以进入下一页）。
 */
public class StartupConfig {
	/**
	 * Eager singleton, so the cover stays held between the fetch and the splash page.
	 */
	private static StartupConfig instance = new StartupConfig();
	private Bitmap cover;

	public static StartupConfig getInstance() {
		return instance;
	}

	public void fetch(final Handler handler, final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
					// data unwraps the response body; the cast assumes a JSON object, and a
					// mismatch is caught below and reported as 2.
					JSONObject data = (JSONObject) JsonRequestHelper.data(JsonRequestHelper.get(
							context, "api/config", params));
					// Config is saved before the cover download, so a failed image still leaves
					// the settings stored while 2 is reported.
					saveConfig(context, data);
					JSONObject coverInfo = data.optJSONObject("cover");
					// optString gives "" for a missing imgUrl, so both a missing cover object and
					// a missing URL skip the download.
					String imgUrl = coverInfo == null ? "" : coverInfo.optString("imgUrl");
					if (!"".equals(imgUrl)) {
						File file = new File(context.getCacheDir(), "cover");
						JsonRequestHelper.download(imgUrl, file, null);
						// decodeFile returns null for a file it cannot decode, leaving cover null.
						cover = BitmapFactory.decodeFile(file.getPath());
						// The temporary file is removed once decoded, so the picture lives only in
						// memory.
						file.delete();
					}
					handler.sendEmptyMessage(4);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * 配置的各项按名字保存；community 下的各项也按名字保存（其中 title 存为 communityTitle），
	 * floorNames 存为 JSON 数组的文字；地址类的项（urls、cover）不保存，接口路径来自应用自带的设置
	 */
	private static void saveConfig(Context context, JSONObject data) throws Exception {
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = data.get(key);
			// For example, {"community":{"title":"X"}} is stored as communityTitle = "X",
			// alongside the top-level keys.
			if ("community".equals(key)) {
				JSONObject community = (JSONObject) value;
				Iterator<String> names = community.keys();
				while (names.hasNext()) {
					String name = names.next();
					PrefsUtil.putValue(context, PrefsUtil.APP_NAME, "title".equals(name) ? "communityTitle"
							: name, community.getString(name));
				}
			} else if (!(value instanceof JSONObject)) {
				// Arrays and numbers are stored through toString, so floorNames becomes its JSON
				// text, and nested objects other than community are skipped.
				PrefsUtil.putValue(context, PrefsUtil.APP_NAME, key, value.toString());
			}
		}
		// A flag is off only for the exact text "0": a value of 0 gives "0" and turns it off,
		// while a missing key gives "" and leaves it on.
		AppConfig.imEnabled = !"0".equals(data.optString("imEnable"));
		AppConfig.chatEnabled = !"0".equals(data.optString("chatEnable"));
		AppConfig.tipsEnabled = !"0".equals(data.optString("tipsEnable"));
		AppConfig.youmiEnabled = !"0".equals(data.optString("youmiEnable"));
		AppConfig.rongEnabled = !"0".equals(data.optString("rongEnable"));
	}

	/**
	 * 闪屏图，没有时为 null
	 */
	public Bitmap getCover() {
		return cover;
	}

	/**
	 * Passing null clears the held bitmap, after which getCover returns null.
	 */
	public void setCover(Bitmap bitmap) {
		cover = bitmap;
	}
}
