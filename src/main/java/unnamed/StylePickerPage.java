package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvivex.client.activity4648.R;

/**
 * 皮肤商店
 */
public class StylePickerPage extends BasePage {
	// 布局
	View rootView = null;
	// 皮肤表格
	private GridView styleGrid;
	// 皮肤表格adapter
	StyleAdapter styleAdapter = null;
	// 当前选择的皮肤的索引
	private int selectedIndex = -1;
	// 皮肤图片
	private int[] themeDrawables = new int[] { R.drawable.bg_theme_a,
			R.drawable.bg_theme_b };
	// 主题颜色名称
	private String[] themeColorNames = new String[] { "yellow", "blue" };
	// 主题标题
	private String[] themeTitles = new String[] { "樱草黄", "自由蓝" };

	/**
	 * Download progress and results come back through this handler, so it must exist before
	 * downloadStyle is called.
	 */
	public Handler handler = new StyleDownloadHandler(this);

	/**
	 * activity comes from the base page. Because handler is a StyleDownloadHandler, the downloader
	 * uses the style folder.
	 */
	private void downloadStyle(String themeCode) {
		SkinDownloader downloader = new SkinDownloader(activity);
		// handler is a field initializer, so it already exists when this runs.
		downloader.download(handler, themeCode);
	}

	public void initView(Context context, View rootView) {
		// Attached first, so context is set before the adapter is built.
		super.attach(context);
		this.rootView = rootView;
		styleGrid = (GridView) this.rootView.findViewById(R.id.skin_grid);
		// The stored theme index is passed in so the current skin shows as selected when the page
		// opens.
		styleAdapter = new StyleAdapter(context, themeDrawables, themeColorNames, AccountManager.getInstance().getStyleName());
		styleGrid.setAdapter(styleAdapter);
		styleGrid.setOnItemClickListener(new StyleItemClickListener());
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		}
	}

	class StyleItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Position indexes themeColorNames, so grid positions must line up with the arrays.
		 * Position 0 always applies "yellow" and is never downloaded.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position != 0) {// 第二个色带表示下载色彩主题及应用
				// The arrays have two entries, so only positions 0 and 1 are valid here. Position
				// 1 gives "blue".
				String key = themeColorNames[position];
				if (styleAdapter.isStyleDownloaded(key)) {// 如果已经下载，则应用主题
					// A style that is already downloaded is applied and selected without a new
					// request.
					ThemeManager.getInstance().setStyle(context,
							key);
					styleAdapter.selectStyle(key);
				} else {// 下载主题
					// The key is marked before the request starts. StyleDownloadHandler clears the
					// mark only for codes 4098, 4099, 4 and 6.
					styleAdapter.addDownloading(key);
					downloadStyle(key);
				}
			} else {// 第一个色带表示使用默认皮肤
				// Position 0 needs no zip, because yellow is built in.
				ThemeManager.getInstance().setStyle(context,
						"yellow");
				styleAdapter.selectStyle("yellow");
			}
		}
	}
}
