/*
 * Displays one notice. loadNotice remembers the id and has a NoticeLoader fetch it, with progress
 * and results posted to NoticeMessageHandler, which calls showNotice with the loaded bean.
 * showNotice fills the title, author, time and plain-text body and loads the author avatar through
 * ImageLoader. A tap on the load area retries with the remembered id, and a tap on the login hint
 * starts login with request code 505. attach must run first, since it finds every view the other
 * methods use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.NoticeBean;

public class NoticeDetailPanel extends BasePage {

	/**
	 * Set by loadNotice so that retry taps and post-login reloads fetch the same notice; null
	 * before the first load.
	 */
	private String noticeId;

	private TextView titleView;
	ImageView personImage;
	private TextView authorView;
	private TextView timeView;
	private TextView contentView;
	/**
	 * Package-private so NoticeMessageHandler can show and hide this title-bar spinner.
	 */
	ProgressBar progressBar;

	/**
	 * Handed to NoticeLoader on each load, so loader results reach this panel through
	 * NoticeMessageHandler.
	 */
	private Handler handler = new NoticeMessageHandler(this);

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 505 matches startLoginForResult(505) in onClick, so a successful
		// login hides the hint and reloads the same notice.
		if (resultCode == Activity.RESULT_OK && requestCode == 505) {
			hintText.setVisibility(View.GONE);
			loadNotice(noticeId);
		}
	}

	@Override
	public void attach(Context context) {
		super.attach(context);
		this.activity.setContentView(R.layout.notice_detail);

		// ============标题bar===============
		backButton = (ImageView) this.activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) this.activity.findViewById(R.id.title_bar_progressBar);
		TextView titleText = (TextView) this.activity.findViewById(R.id.title_text);
		titleText.setText(R.string.use_notice);

		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		backButton.setOnClickListener(this);

		titleView = (TextView) this.activity.findViewById(R.id.notice_title);
		personImage = (ImageView) this.activity.findViewById(R.id.notice_person_img);
		authorView = (TextView) this.activity.findViewById(R.id.notice_author);
		timeView = (TextView) this.activity.findViewById(R.id.notice_time);
		contentView = (TextView) this.activity.findViewById(R.id.notice_content);
		loadLayout = (LinearLayout) this.activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) this.activity.findViewById(R.id.load_pb);
		loadText = (TextView) this.activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		hintText = (TextView) this.activity.findViewById(R.id.login_hint);
		hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hintText.setOnClickListener(this);
		// The login hint starts hidden; the underline flag above only styles it.
		hintText.setVisibility(View.GONE);

		titleBar = this.activity.findViewById(R.id.title_bar);

		ThemeManager.getInstance(context).register(this);
		onThemeChanged();
	}

	public void showNotice(NoticeBean notice) {
		// The title always shows the fixed system announcement string, not a field of the notice.
		titleView.setText(R.string.system_announcement);
		authorView.setText(notice.getAuthor());
		timeView.setText(notice.getDateline());
		// Html.fromHtml parses the message markup and toString drops the spans, so only plain text
		// is shown, without links or styling.
		Spanned s = Html.fromHtml(notice.getMessage());
		contentView.setText(s.toString());

		// A new cache of size 500 is made on each call. When load returns null, personImage
		// is not set here; NoticeImageCallback gets the same cache.
		LruImageCache imageCache = new LruImageCache(500);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// init is called with this panel's context on every showNotice call, before the load.
		imageLoader.init(context);
		String avatarUrl = notice.getAuthoravatar();
		Bitmap bmp = imageLoader.load(notice, avatarUrl,
				ImageLoader.ImageType.TYPE_0, null, 0, 0, 0, false, new NoticeImageCallback(this,
						imageCache));
		if (bmp != null) {
			imageCache.display(bmp, personImage);
		}
	}

	public void loadNotice(String id) {
		this.noticeId = id;
		NoticeLoader loader = new NoticeLoader(context);
		loader.load(handler, id);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.load_layout:
			loadNotice(noticeId);
			break;
		case R.id.login_hint:
			startLoginForResult(505);
			break;
		}
	}
}
