/*
 * Resolves title-bar colors and drawables for the chosen skin and style, and tells registered
 * pages when either changes. The two names live in shared preferences. activeZips turns them into
 * zip paths with the style first, so getColor and getDrawable try the style zip, then the skin
 * zip, then the built-in table and app resources. Colors read from a zip are cached by path and
 * modification time. Every entry point that takes a Context refreshes the singleton's application
 * context first, because prefs() depends on it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 皮肤与风格。
 * 皮肤（yellow pink black blue green）和风格（yellow blue）的名字存在 "torvivex_app" 的 "skin"、"style" 里，
 * yellow 是内置的，其它的用下载到 /theme/skin、/theme/style 下的 &lt;名字&gt;.zip：
 * zip 里的 skin.json / style.json 的 color 给标题栏颜色，&lt;键&gt;.png 给图片。
 * 取颜色和图片时先查风格，再查皮肤，最后用内置的。
 * 页面注册为观察者，皮肤或风格改变时得到 onThemeChanged。
 */
public class ThemeManager {
	public static final String DEFAULT_NAME = "yellow";

	/**
	 * Created eagerly. Its context stays null until some getInstance(Context) call supplies one.
	 */
	private static ThemeManager instance = new ThemeManager();

	/** 内置（yellow）的颜色 */
	private static final Map<String, Integer> DEFAULT_COLORS = new HashMap<String, Integer>();
	static {
		DEFAULT_COLORS.put("titlebar_back", 0xFFF2B233);
		DEFAULT_COLORS.put("titlebar_title_text", 0xFFFFFFFF);
	}

	Context context;
	/**
	 * Observers are held weakly, so a page that never unregisters is not kept alive by
	 * registering. The set also ignores a duplicate registration.
	 */
	private final Set<SkinObserver> observers = Collections
			.newSetFromMap(new WeakHashMap<SkinObserver, Boolean>());
	private final Map<String, Properties> colorCache = new HashMap<String, Properties>();

	public static ThemeManager getInstance(Context context) {
		if (context != null) {
			// Stores the application context rather than the caller's, so an activity passed in is
			// not retained by the singleton.
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public static ThemeManager getInstance() {
		return instance;
	}

	// ---------- 观察者 ----------

	public synchronized void register(SkinObserver observer) {
		observers.add(observer);
	}

	public synchronized void unregister(SkinObserver observer) {
		observers.remove(observer);
	}

	void notifyObservers() {
		List<SkinObserver> list;
		synchronized (this) {
			// Copies the set under the lock and calls observers outside it, so an observer may
			// register or unregister from onThemeChanged without breaking the iteration.
			list = new ArrayList<SkinObserver>(observers);
		}
		for (SkinObserver observer : list) {
			observer.onThemeChanged();
		}
	}

	// ---------- 当前皮肤与风格 ----------

	private SharedPreferences prefs() {
		// Fails without a context, which is why getSkin and getStyle check for null before calling
		// it.
		return context.getSharedPreferences(PrefsUtil.APP_NAME, Context.MODE_PRIVATE);
	}

	String getSkin() {
		// With no context there are no preferences to read, so the built-in name is reported.
		return context == null ? DEFAULT_NAME : prefs().getString("skin", DEFAULT_NAME);
	}

	String getStyle() {
		return context == null ? DEFAULT_NAME : prefs().getString("style", DEFAULT_NAME);
	}

	void setSkin(Context context, String skin) {
		// Sets the context before prefs() is used. commit finishes before notifyObservers runs, so
		// observers already read the new name.
		getInstance(context);
		prefs().edit().putString("skin", skin).commit();
		notifyObservers();
	}

	/**
	 * 应用风格（yellow 为内置，其它需已下载），通知各页面
	 */
	void setStyle(Context context, String style) {
		getInstance(context);
		prefs().edit().putString("style", style).commit();
		notifyObservers();
	}

	/**
	 * 先风格后皮肤；内置的 yellow 或未下载的没有 zip
	 */
	private List<File> activeZips() {
		// Example: style blue and skin pink give [style dir/blue.zip, skin dir/pink.zip], while
		// both yellow give an empty list. Paths are returned even if the file is not on disk, so
		// callers check exists().
		List<File> zips = new ArrayList<File>();
		String style = getStyle();
		if (!DEFAULT_NAME.equals(style)) {
			zips.add(new File(ImagePathHelper.getPath("/theme/style"), style + ".zip"));
		}
		String skin = getSkin();
		if (!DEFAULT_NAME.equals(skin)) {
			zips.add(new File(ImagePathHelper.getPath("/theme/skin"), skin + ".zip"));
		}
		return zips;
	}

	/**
	 * zip 里的 skin.json 或 style.json（{"name","type","color"}）：color 是主色，用作标题栏颜色
	 */
	private Properties colorsOf(File zip) {
		// The modification time is part of the key, so a zip downloaded again under the same name
		// gets a fresh entry instead of stale colors.
		String key = zip.getPath() + ":" + zip.lastModified();
		Properties colors = colorCache.get(key);
		if (colors == null) {
			colors = new Properties();
			try {
				ZipFile zf = new ZipFile(zip);
				// If a zip holds both files, skin.json is used.
				ZipEntry entry = zf.getEntry("skin.json");
				if (entry == null) {
					entry = zf.getEntry("style.json");
				}
				if (entry != null) {
					InputStream in = zf.getInputStream(entry);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int n;
					// The whole entry is copied into memory before it is parsed as UTF-8 JSON.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
					JSONObject info = new JSONObject(out.toString("UTF-8"));
					if (info.has("color")) {
						colors.setProperty("titlebar_back", info.getString("color"));
					}
				}
				zf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty result after a failure is cached as well, so a broken zip is not reopened
			// on every lookup until its modification time changes.
			colorCache.put(key, colors);
		}
		return colors;
	}

	// ---------- 颜色与图片 ----------

	public int getColor(Context context, String name) {
		getInstance(context);
		// colorsOf stores only titlebar_back, so every other name falls through to the built-in
		// table and resources.
		for (File zip : activeZips()) {
			if (zip.exists()) {
				String value = colorsOf(zip).getProperty(name);
				if (value != null) {
					try {
						// An unparseable color string is logged, and the next zip is tried.
						return Color.parseColor(value.trim());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Checks the built-in table first, then a color resource of the same name. A name found in
		// neither yields black.
		Integer color = DEFAULT_COLORS.get(name);
		if (color != null) {
			return color;
		}
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		return id == 0 ? Color.BLACK : context.getResources().getColor(id);
	}

	public Drawable getDrawable(Context context, String name) {
		getInstance(context);
		// Each call reopens the zip, and no drawable is cached.
		for (File zip : activeZips()) {
			if (!zip.exists()) {
				continue;
			}
			try {
				ZipFile zf = new ZipFile(zip);
				// Example: the name titlebar_back looks for the entry titlebar_back.png.
				ZipEntry entry = zf.getEntry(name + ".png");
				Bitmap bitmap = null;
				if (entry != null) {
					InputStream in = zf.getInputStream(entry);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
				zf.close();
				// A missing entry or an image that will not decode falls through to the next zip.
				if (bitmap != null) {
					return new BitmapDrawable(context.getResources(), bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// Returns null when neither the zips nor the resources have the image.
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
