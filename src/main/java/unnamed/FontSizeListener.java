/*
 * Snaps the settings font-size slider to one of three positions and saves the matching size code
 * when the user lets go.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;

/**
 * 设置里的字号滑块：松手时停到小、中、大三档之一并保存（l、m、h）
 */
class FontSizeListener implements SeekBar.OnSeekBarChangeListener {
	final Context context;

	FontSizeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 档位与 SettingsPage 显示时用的位置一致：l 6，m 50，h 94
		int progress = seekBar.getProgress();
		// For example, 20 snaps to 6 (l), 40 to 50 (m) and 80 to 94 (h); 33 and 66 both fall in
		// the middle band.
		if (progress < 33) {
			seekBar.setProgress(6);
			PrefsUtil.setFontSize(context, "l");
		} else if (progress > 66) {
			seekBar.setProgress(94);
			PrefsUtil.setFontSize(context, "h");
		} else {
			seekBar.setProgress(50);
			PrefsUtil.setFontSize(context, "m");
		}
	}
}
