/*
 * Shows a user's profile. initView must run first: it sets the layout, finds every view, rounds
 * the default avatar and hides the login hint and chat button. loadUserInfo starts a
 * UserInfoLoader that reports to UserInfoHandler, which calls bindUser on success to fill in the
 * texts, the avatar and the extra-credit rows. Tapping the login hint starts login with request
 * code 322, and a RESULT_OK return for that code hides the hint and reloads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ExtcreditsBean;
import com.torvivex.client.bean.UserBean;

import java.util.List;

/**
 * 个人信息页
 *
 */
public class UserInfoPage extends BasePage {

	ImageView avatarView;
	private TextView userNameView;
	private TextView friendsView;
	private TextView threadsView;
	private TextView groupView;
	private TextView regTimeView;
	private TextView onlineTimeView;
	private TextView lastVisitView;
	private TextView lastPostView;
	private TextView creditsView;
	private String userId;
	private String userName;
	private String uid;
	private UserInfoLoader loader;
	private LinearLayout extcreditsLayout;
	private Button chatButton;

	/**
	 * Created with the page, so its messages run on the thread that constructed the page;
	 * UserInfoHandler calls into this page's views, which exist only after initView.
	 */
	private Handler handler = new UserInfoHandler(this);

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled login, leaves the page as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 322) {// 登录成功刷新个人信息
				hintText.setVisibility(View.GONE);
				loadUserInfo();
			}
		}
	}

	public void initView(Context context, String userId) {
		super.attach(context);
		// 设置页面布局
		activity.setContentView(R.layout.user_info);

		this.userId = userId;
		titleText = (TextView) activity.findViewById(R.id.title_text);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		avatarView = (ImageView) activity.findViewById(R.id.user_pic);
		userNameView = (TextView) activity.findViewById(io.rong.app.R.id.user_name);
		friendsView = (TextView) activity.findViewById(R.id.gf);
		threadsView = (TextView) activity.findViewById(R.id.subject);
		groupView = (TextView) activity.findViewById(R.id.user_group);
		regTimeView = (TextView) activity.findViewById(R.id.register_time);
		onlineTimeView = (TextView) activity.findViewById(R.id.online_time);
		lastVisitView = (TextView) activity.findViewById(R.id.last_time);
		lastPostView = (TextView) activity.findViewById(R.id.lately_issue);
		extcreditsLayout = (LinearLayout) activity.findViewById(R.id.layout_4);
		creditsView = (TextView) activity.findViewById(R.id.credits);

		// The back button, load layout, login hint and chat button all send their clicks to
		// onClick below, which first passes them to BasePage.
		backButton.setOnClickListener(this);
		// 准备加载动画
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		// 准备登录后刷新的提示TextView
		hintText = (TextView) activity.findViewById(R.id.login_hint);
		// setFlags replaces the Paint's whole flag set with just the underline flag.
		hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		hintText.setOnClickListener(this);
		hintText.setVisibility(View.GONE);
		titleText.setText(R.string.user_info);
		titleBar = activity.findViewById(R.id.title_bar);
		Resources res = this.context.getResources();
		Drawable icon = res.getDrawable(R.drawable.default_user_icon);
		Bitmap bitmap;
		bitmap = ((BitmapDrawable) icon).getBitmap();
		// The default icon is rounded with the same value, 180, that bindUser uses, so the
		// placeholder and the loaded avatar match in shape.
		bitmap = BitmapUtil.toRoundedBitmap(this.context, bitmap, 180);
		avatarView.setImageBitmap(bitmap);
		this.onThemeChanged();
		chatButton = (Button) activity.findViewById(R.id.user_chat);
		chatButton.setOnClickListener(this);
		chatButton.setVisibility(View.GONE);
	}

	public void bindUser(UserBean user) {
		// A new LruImageCache with argument 500 is made on each call and passed both to the
		// loader's callback and to display below.
		LruImageCache display = new LruImageCache(500);
		ImageLoader loader = ImageLoader.getInstance();
		loader.init(context);
		Bitmap bitmap = loader.load(user, user.getAvtUrl(), ImageLoader.ImageType.TYPE_0, 
				null, 0, 0, 0, false, new AvatarLoadCallback(this,display));
		// When load returns null, the rounded default icon is displayed instead.
		if (bitmap != null) {
			bitmap = BitmapUtil.toRoundedBitmap(context, bitmap, 180);
		} else {
			Resources res = context.getResources();
			Drawable icon = res.getDrawable(R.drawable.default_user_icon);
			bitmap = ((BitmapDrawable) icon).getBitmap();
			bitmap = BitmapUtil.toRoundedBitmap(context, bitmap, 180);
		}
		display.display(bitmap, avatarView);

		userName = user.getUserName();
		uid = user.getuId();

		userNameView.setText(user.getUserName());
		friendsView.setText(user.getFriends());
		threadsView.setText(user.getThreads());
		groupView.setText(user.getGrouptitle());
		regTimeView.setText(user.getRegDate());
		onlineTimeView.setText(user.getOlTime());
		lastVisitView.setText(user.getLastVisit());
		lastPostView.setText(user.getLastPost());
		creditsView.setText(user.getCredits());

		// Rows replace whatever extcreditsLayout held, one per entry. An empty list leaves none.
		extcreditsLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		List<ExtcreditsBean> extcreditsBeans = user.getExtcreditsBeans();
		// Each entry inflates a row with a null parent and sets its title and value before adding
		// it.
		for (int i = 0; i < extcreditsBeans.size(); i++) {
			ExtcreditsBean extcreditBean = extcreditsBeans.get(i);
			View extcreditsView = inflater.inflate(
					R.layout.extcredits_item_layout, null);
			TextView extcreditsItemKey = (TextView) extcreditsView
					.findViewById(R.id.extcredits_item_key);
			TextView extcreditsItemValue = (TextView) extcreditsView
					.findViewById(R.id.extcredits_item_value);
			extcreditsItemKey.setText(extcreditBean.getTitle());
			extcreditsItemValue.setText(extcreditBean.getValue());
			extcreditsLayout.addView(extcreditsView);
		}
	}

	/**
	 * 加载用户信息
	 */
	public void loadUserInfo() {
		// Each call makes a new UserInfoLoader reporting to handler, so every tap on the load
		// layout starts another request.
		loader = new UserInfoLoader();
		loader.loadUserInfo(handler, context, userId);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Request code 322 is the one onActivityResult checks to reload after login.
		case R.id.login_hint:
			startLoginForResult(322);
			break;
		// 加载错误重新加载
		case R.id.load_layout:
			loadUserInfo();
			break;
		case R.id.user_chat:
			showShortToast("暂未实现");
			break;
		default:
			break;
		}
	}
}
