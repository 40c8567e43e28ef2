/*
 * Shows style previews, each marked with a ProgressBar or a state icon: a check for the selected
 * style and a download icon for one whose zip is not in the theme style folder. selectedIndex and
 * downloadingNames are the adapter's state; selectStyle, addDownloading and removeDownloading
 * change them and ask the list to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvivex.client.activity4648.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends BaseAdapter {

	private int[] previewResIds;
	private int selectedIndex=0;
	private Context context;
	private String[] styleNames = null;
	private List<String> downloadingNames = new ArrayList<String>();

	/**
	 * previewResIds and styleNames are parallel arrays, and the loop reads styleNames at each
	 * preview index, so it must be at least as long. When no name matches selectedStyle, the first
	 * style stays selected.
	 */
	public StyleAdapter(Context context, int[] previewResIds,
			String[] styleNames, String selectedStyle) {
		this.previewResIds = previewResIds;
		this.context = context;
		this.styleNames = styleNames;

		for (int i = 0; i < previewResIds.length; i++) {
			if (this.styleNames[i].equals(selectedStyle))
				this.selectedIndex = i;
		}
	}

	/**
	 * For style "blue" this checks for blue.zip in the folder returned by
	 * ImagePathHelper.getPath("/theme/style").
	 */
	public boolean isStyleDownloaded(String style) {
		String stylePath = ImagePathHelper.getPath("/theme/style") + File.separator
				+ style + ".zip";
		File styleFile = new File(stylePath);
		return styleFile.exists();
	}

	/**
	 * A name not in styleNames leaves the selection unchanged and skips the redraw.
	 */
	public void selectStyle(String style) {
		int len = styleNames.length;
		for (int i = 0; i < len; i++) {
			if (styleNames[i].equals(style)) {
				selectedIndex = i;
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	public void addDownloading(String style) {
		this.downloadingNames.add(style);
		this.notifyDataSetChanged();
	}

	/**
	 * List.remove drops only the first match, so a style added twice stays listed after one
	 * removal.
	 */
	public void removeDownloading(String style) {
		if (this.downloadingNames.contains(style))
			this.downloadingNames.remove(style);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return previewResIds == null ? 0 : previewResIds.length;
	}

	@Override
	public Object getItem(int pos) {
		return previewResIds[pos];
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		StyleHolder holder = null;
		if (view == null) {
			holder = new StyleHolder();
			view = LayoutInflater.from(context).inflate(R.layout.style_item,
					null);
			holder.preview = (ImageView) view.findViewById(R.id.style_preview);
			holder.progress = (ProgressBar) view.findViewById(R.id.style_downloading);
			holder.state = (ImageView) view.findViewById(R.id.style_state);
			view.setTag(holder);
		} else {
			holder = (StyleHolder) view.getTag();
		}

		holder.preview.setImageResource(this.previewResIds[pos]);
		holder.state.setVisibility(View.GONE);

		String style = this.styleNames[pos];
		// The checks run in order, and later ones override earlier ones; position 0 counts as
		// always available. A selected style that is neither downloaded nor downloading first gets
		// the check, then the last block replaces it with the download icon.
		if (this.isStyleDownloaded(style) || pos == 0) {
			holder.progress.setVisibility(View.GONE);
		}

		if (this.downloadingNames.contains(style)) {
			holder.progress.setVisibility(View.VISIBLE);
			holder.state.setVisibility(View.GONE);
		}

		if (pos == this.selectedIndex) {
			holder.progress.setVisibility(View.GONE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setImageResource(R.drawable.sign_phiz_select);
		}

		
		if (!this.isStyleDownloaded(style)
				&& !this.downloadingNames.contains(style) && pos != 0) {
			holder.progress.setVisibility(View.GONE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setImageResource(R.drawable.ic_bg_down);
		}

		return view;
	}

	final class StyleHolder {
		public ImageView preview;
		public ProgressBar progress;
		public ImageView state;

		private StyleHolder() {}
	}
}
