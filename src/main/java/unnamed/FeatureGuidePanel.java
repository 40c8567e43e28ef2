/*
 * Shows a static guide screen with a visible back button in the title bar. attach sets the layout,
 * wires the button to this panel's onClick and applies the current theme, and a back tap calls
 * goBack.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

public class FeatureGuidePanel extends BasePage {

	@Override
	public void attach(Context activity) {
		super.attach(activity);
		this.activity.setContentView(R.layout.new_fuction_guide_activity);
		titleBar = this.activity.findViewById(R.id.title_bar);
		backButton = (ImageView) this.activity.findViewById(R.id.btn_left);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) this.activity.findViewById(R.id.title_text);
		titleText.setText(R.string.new_feature_guide);
		
		onThemeChanged();
	}
	
	@Override
	public void onClick(View v) {
		// The base click handling runs first for every view; only btn_left gets extra handling
		// here.
		super.onClick(v);
		int id = v.getId();
		switch(id) {
		case R.id.btn_left:
			goBack();
			break;
		}
	}

}
