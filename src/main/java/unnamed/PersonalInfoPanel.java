/*
 * Shows a user profile. loadUser asks UserInfoLoader for the signed-in user's info, loadUserById
 * for one user's details, and both report to PersonalInfoHandler, which calls showUser. showUser
 * refreshes the avatar and fills the text fields and the credits rows. A tap on the load area
 * retries loadUser, and a tap on the login hint starts login with request code 321. attach must
 * run before the others, since it finds every view they use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ExtcreditsBean;
import com.torvivex.client.bean.UserBean;

import java.util.List;

/**
 * Profile screen fed by PersonalInfoHandler. authorized records whether the user's own info arrived
 * through code 4100.
 */
public class PersonalInfoPanel extends BasePage {

	private TextView nameView;
	private TextView creditView;
	private TextView subjectView;
	private TextView groupView;
	private TextView registerTimeView;
	private TextView onlineTimeView;
	private TextView lastVisitView;
	private TextView lastIssueView;
	ImageView avatarView;
	/**
	 * loadUser replaces this on each call; loadUserById reuses it and creates one only when none
	 * exists yet.
	 */
	private UserInfoLoader loader;
	private LinearLayout infoLayout;
	private LinearLayout creditsLayout;
	boolean authorized = false;

	private Handler handler = new PersonalInfoHandler(this);

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 321 matches startLoginForResult(321). After a successful login the hint is hidden, the info
		// layout is shown and the user's own profile is reloaded.
		if (resultCode == Activity.RESULT_OK && requestCode == 321) {
			hintText.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			loadUser();
		}
	}

	@Override
	public void attach(Context context) {
		super.attach(context);

		this.activity.setContentView(R.layout.personal_info);
		infoLayout = (LinearLayout) this.activity.findViewById(R.id.personal_info);
		// ============标题bar===============
		titleText = (TextView) this.activity.findViewById(R.id.title_text);
		titleBar = this.activity.findViewById(R.id.title_bar);
		backButton = (ImageView) this.activity.findViewById(R.id.btn_left);

		backButton.setVisibility(View.VISIBLE);

		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);

		// ============内容===============
		avatarView = (ImageView) this.activity.findViewById(R.id.user_pic);
		nameView = (TextView) this.activity.findViewById(io.rong.app.R.id.user_name);
		creditView = (TextView) this.activity.findViewById(R.id.gf);
		subjectView = (TextView) this.activity.findViewById(R.id.subject);
		groupView = (TextView) this.activity.findViewById(R.id.user_group);
		registerTimeView = (TextView) this.activity.findViewById(R.id.register_time);
		onlineTimeView = (TextView) this.activity.findViewById(R.id.online_time);
		lastVisitView = (TextView) this.activity.findViewById(R.id.last_time);
		lastIssueView = (TextView) this.activity.findViewById(R.id.lately_issue);
		// Container for the credit rows that showUser rebuilds on each call.
		creditsLayout = (LinearLayout) this.activity.findViewById(R.id.layout_4);

		backButton.setOnClickListener(this);

		loadLayout = (LinearLayout) this.activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) this.activity.findViewById(R.id.load_pb);
		loadText = (TextView) this.activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		hintText = (TextView) this.activity.findViewById(R.id.login_hint);
		hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hintText.setOnClickListener(this);
		hintText.setVisibility(View.GONE);
		titleText.setText(R.string.personal_info);
		
		onThemeChanged();
	}

	public void showUser(UserBean user) {
		String avtUrl = user.getAvtUrl();
		// A new cache of size 500 is made per call, and the same instance goes to
		// AvatarImageCallback and to the display call below.
		LruImageCache imageCache = new LruImageCache(500);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(context);
		// drop the cached avatar so the current one is fetched again
		FileCache.deleteFile(ImagePathHelper.getPath(
				"/pic/headicon", String.valueOf(avtUrl.hashCode())));
		imageLoader.remove(avtUrl);
		Bitmap bmp = imageLoader.load(user, avtUrl, ImageLoader.ImageType.TYPE_0,
				null, 0, 0, 0, false, new AvatarImageCallback(this,
						imageCache));
		Bitmap avatar;
		// A bitmap returned at once is rounded with 180. Otherwise the default_user_icon drawable
		// is rounded the same way, so the view gets a rounded image in both cases. The cast holds
		// only while that resource is a bitmap drawable.
		if (bmp != null) {
			avatar = BitmapUtil.toRoundedBitmap(context, bmp, 180);
		} else {
			avatar = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.default_user_icon)).getBitmap();
			avatar = BitmapUtil.toRoundedBitmap(context, avatar, 180);
		}
		imageCache.display(avatar, avatarView);

		nameView.setText(user.getUserName());

		creditView.setText(user.getFriends());

		subjectView.setText(user.getThreads());

		groupView.setText(user.getGrouptitle());

		registerTimeView.setText(user.getRegDate());

		onlineTimeView.setText(user.getOlTime());

		lastVisitView.setText(user.getLastVisit());

		lastIssueView.setText(user.getLastPost());

		// Rows are cleared first so repeated showUser calls do not pile up. The first row is
		// always the total credits, then one row per ExtcreditsBean in list order; for example,
		// two extcredits give three rows.
		creditsLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the item root's layout params from XML are not applied
		// when it is added.
		View itemView = inflater.inflate(R.layout.extcredits_item_layout, null);
		TextView creditKey = (TextView) itemView.findViewById(R.id.extcredits_item_key);
		TextView creditValue = (TextView) itemView.findViewById(R.id.extcredits_item_value);

		creditKey.setText(R.string.integral);
		creditValue.setText(user.getCredits());
		creditsLayout.addView(itemView);
		List<ExtcreditsBean> extCredits = user.getExtcreditsBeans();
		// An empty list leaves only the total credits row.
		for (int i = 0; i < extCredits.size(); i++) {
			ExtcreditsBean credit = extCredits.get(i);
			itemView = inflater.inflate(R.layout.extcredits_item_layout, null);
			creditKey = (TextView) itemView.findViewById(R.id.extcredits_item_key);
			creditValue = (TextView) itemView.findViewById(R.id.extcredits_item_value);
			creditKey.setText(credit.getTitle());
			creditValue.setText(credit.getValue());
			creditsLayout.addView(itemView);
		}
	}

	public void loadUser() {
		loader = new UserInfoLoader();
		// Fetches the signed-in user's info; a success comes back as code 4100 or 4099 in
		// PersonalInfoHandler.
		loader.loadOwnInfo(handler, context);
	}

	public void loadUserById(String uid) {
		if (loader == null) {
			loader = new UserInfoLoader();
		}
		// Fetches one user's info by uid, reporting to the same handler as loadUser.
		loader.loadUserInfo(handler, context, uid);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.load_layout:
			loadUser();
			break;
		case R.id.login_hint:
			startLoginForResult(321);
			break;
		}
	}
}
