/*
 * Writes the description's current character count into the activity's counter view after each
 * edit; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvivex.client.activity.ImgDescActivity;

/**
 * 图片描述：显示已输入的字数
 */
public class DescTextWatcher implements TextWatcher {
	final ImgDescActivity activity;

	public DescTextWatcher(ImgDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// length() counts UTF-16 units, so "abc" shows 3 and a single emoji can count as 2.
		ImgDescActivity.getTextCountView(activity).setText(String.valueOf(s.length()));
	}
}
