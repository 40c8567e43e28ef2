/*
 * Sets up a fortune list screen with a title bar and a retry area. Fortune data is loaded through
 * a new FortuneService, whose replies go to FortuneHandler. Loading starts only when loadFortune
 * is called, either by the owner or by tapping the load area. initView must run first so that
 * context and the views are set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

/**
 * 星座运势
 *
 */
public class StarFortunePage extends BasePage {
	ListView fortuneList;
	int star;
	
	public void initView(Context context, int star) {
		super.attach(context);
		this.star = star;
		activity.setContentView(R.layout.star_fortune_activity);
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.star_fortune);
		fortuneList = (ListView) activity.findViewById(R.id.star_fortune_list);
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
     	loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
     	loadText = (TextView) activity.findViewById(R.id.load_tv);
     	loadLayout.setOnClickListener(this);
		onThemeChanged();
	}
	
	private Handler handler = new FortuneHandler(this);
	
	public void loadFortune() {
		FortuneService service = new FortuneService(context);
		service.load(handler);
	}
	
	@Override
	public void onClick(View view) {
		// super.onClick runs first. Each tap on load_layout then builds a new service and sends a
		// new request.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_left:
			//返回
			this.goBack();
			break;
		case R.id.load_layout:
			//加载运势
			loadFortune();
			break;
		}
	}

}
