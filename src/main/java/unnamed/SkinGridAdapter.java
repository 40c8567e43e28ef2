/*
 * Shows skin thumbnails, paired by index with skin names, and tracks which skin is selected and
 * which are downloading. A skin counts as downloaded when a zip named after it exists under the
 * theme/skin image path. Position 0 is treated as always available. Callers change state through
 * selectSkin and addDownloading or removeDownloading, which refresh the grid, and through
 * updateProgress, which finds a cell's progress bar by its skin-name tag without rebinding.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torvivex.client.activity4648.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinGridAdapter extends BaseAdapter {

	private Context context = null;
	private int[] skinImages = null;
	private int pendingIndex = -1;
	/**
	 * Stays 0 when no name matches the current skin in the constructor.
	 */
	private int selectedIndex = 0;

	private String[] skinNames = null;
	private List<String> downloadingSkins = new ArrayList<String>();

	private GridView gridView = null;

	public SkinGridAdapter(Context context, int[] skinImages,
			String[] skinNames, String skinName, GridView gridView) {
		super();
		this.skinImages = skinImages;
		this.context = context;
		this.skinNames = skinNames;
		this.gridView = gridView;
		// Loops over skinImages.length but indexes skinNames, so skinNames must be at least that
		// long. The last matching name wins.
		for (int i = 0; i < skinImages.length; i++) {
			if (this.skinNames[i].equals(skinName)) {
				selectedIndex = i;
			}
		}
	}

	final class SkinViewHolder {
		public ImageView skinImage;
		public ImageView selectedMark;
		public RelativeLayout loadingShadow;
		public ProgressBar loadingBar;
	}

	public void updateProgress(String skinName, int progress) {
		// Finds the bar tagged with this name in getView. When that cell isn't on screen the
		// lookup gives null and the update is skipped.
		ProgressBar pb = (ProgressBar) gridView.findViewWithTag(skinName);
		if (pb != null) {
			pb.setProgress(progress);
		}
	}

	public boolean isSkinDownloaded(String skinName) {
		String skinSave = ImagePathHelper.getPath("/theme/skin");
		// For a skin named "blue", this checks for blue.zip in the theme/skin directory.
		String zipFileName = skinSave + File.separator + skinName + ".zip";
		File skinZipFile = new File(zipFileName);
		return skinZipFile.exists();
	}

	public void selectSkin(String skinName) {
		// The first matching name wins. An unknown name leaves the selection as it is and doesn't
		// refresh the grid.
		for (int i = 0; i < skinNames.length; i++) {
			if (skinNames[i].equals(skinName)) {
				selectedIndex = i;
				notifyDataSetChanged();
				break;
			}
		}
	}

	public boolean isDownloading(String skinName) {
		return downloadingSkins.contains(skinName);
	}

	public void addDownloading(String skinName) {
		downloadingSkins.add(skinName);
		notifyDataSetChanged();
	}

	public void removeDownloading(String skinName) {
		if (downloadingSkins.contains(skinName)) {
			downloadingSkins.remove(skinName);
		}
		// The grid refreshes even when the name wasn't in the list.
		notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return skinImages == null ? 0 : skinImages.length;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return skinImages[position];
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		SkinViewHolder skinViewHolder = null;
		if (convertView == null) {
			skinViewHolder = new SkinViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.skin_grid_adapter_view, null);
			skinViewHolder.skinImage = (ImageView) convertView
					.findViewById(R.id.skin_image);
			skinViewHolder.loadingShadow = (RelativeLayout) convertView
					.findViewById(R.id.skin_loadind_shadow);
			skinViewHolder.loadingBar = (ProgressBar) convertView
					.findViewById(R.id.skin_loading_pb);
			skinViewHolder.selectedMark = (ImageView) convertView
					.findViewById(R.id.skin_choosed);
			convertView.setTag(skinViewHolder);
		} else {
			skinViewHolder = (SkinViewHolder) convertView.getTag();
		}

		// Each bind first clears the mark and shadow, then applies the states in order, and later
		// blocks override earlier ones.
		skinViewHolder.skinImage.setImageResource(skinImages[position]);
		skinViewHolder.selectedMark.setVisibility(View.GONE);
		skinViewHolder.loadingShadow.setVisibility(View.GONE);

		String skinName = skinNames[position];
		// The tag is what updateProgress searches for.
		skinViewHolder.loadingBar.setTag(skinName);
		if (isSkinDownloaded(skinName) || position == 0) {
			skinViewHolder.loadingBar.setVisibility(View.GONE);
		}

		if (downloadingSkins.contains(skinName)) {
			skinViewHolder.loadingShadow.setVisibility(View.VISIBLE);
			skinViewHolder.loadingBar.setVisibility(View.VISIBLE);
			skinViewHolder.selectedMark.setVisibility(View.GONE);
		}

		// A selected skin that is also downloading shows the shadow and check mark, with the bar
		// hidden by this block.
		if (position == selectedIndex) {
			skinViewHolder.loadingShadow.setVisibility(View.VISIBLE);
			skinViewHolder.loadingBar.setVisibility(View.GONE);
			skinViewHolder.selectedMark.setVisibility(View.VISIBLE);
			skinViewHolder.selectedMark
					.setImageResource(R.drawable.sign_phiz_select);
		}

		// A skin not on disk, not downloading and not at position 0 shows the download mark. This
		// overrides the check mark even when it is the selected index.
		if (!isSkinDownloaded(skinName) && !downloadingSkins.contains(skinName)
				&& position != 0) {
			skinViewHolder.loadingShadow.setVisibility(View.VISIBLE);
			skinViewHolder.loadingBar.setVisibility(View.GONE);
			skinViewHolder.selectedMark.setVisibility(View.VISIBLE);
			skinViewHolder.selectedMark
					.setImageResource(R.drawable.ic_bg_down);
		}

		return convertView;
	}
}
