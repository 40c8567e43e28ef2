/*
 * Detail page for one plaza item, drawn into header views of the host activity and body views
 * under rootView. The constructor attaches and looks up every view. loadContent hands an item id
 * to a PlazaLoader with dataHandler as its callback, and fillContent writes the item held in
 * content into the views, hiding rows whose field is empty. reset shows those rows again and
 * returns to the loading state, so one instance can show a series of items. Clicks open a map for
 * the address, dial one of up to three phone numbers, retry a failed load, or start a share
 * activity with the item title and a built link.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PlazaContentBean;

public class DealsDetailPage extends BasePage {

	private TextView shareButton;
	View rootView = null;
	View placeholderView = null;
	ImageView placeholderImage = null;
	TextView refreshButton,refreshText;
	TextView summaryText = null;
	TextView promptText = null;
	TextView deadlineNcText = null;

	TextView dateText = null;

	View deadlineLayout = null;
	TextView deadlineText = null;
	View addressLayout = null;
	TextView addressText = null;
	View authorLayout = null;
	TextView authorText = null;
	View phoneLayout = null;
	TextView phoneText1 = null;
	TextView phoneText2 = null;
	TextView phoneText3 = null;
	View phoneDivider1 = null;
	View phoneDivider2 = null;
	View phoneDivider3 = null;

	View contentLayout = null;
	View webLayout = null;
	WebView webView = null;
	PlazaContentBean content = null;
	boolean pending = false;
	/**
	 * "-1" means no item. reset restores it, loadContent replaces it, and the retry button reloads
	 * whatever id it holds.
	 */
	String currentId = "-1";
	/**
	 * Passed to each PlazaLoader as its callback target.
	 */
	Handler dataHandler = new ContentHandler(this);

	/**
	 * Up to three numbers split from the phone field at phoneSeparator. The phone click cases
	 * index into it.
	 */
	String[] phones = null;
	String phoneSeparator = "|";

	/**
	 * ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than placing
	 * the call.
	 */
	private void callPhone(String s) {
		Intent it = new Intent();
		it.setAction(Intent.ACTION_VIEW);
		it.setData(Uri.parse("tel:" + s));
		activity.startActivity(it);
	}

	public DealsDetailPage(Context context, View rootView) {
		// attach must run first so activity, context and themeManager exist for initViews.
		super.attach(context);
		initViews(rootView);
	}

	/**
	 * Records a cache entry keyed by the plaza list URL followed by currentId, with empty JSON and
	 * the current time in milliseconds as text.
	 */
	final void saveCache() {
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCid(UrlConfig.getUrl("plazaListPath") + currentId);
		cacheBean.setJsonData("");
		cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cacheBean.setType("read_deals");
		CacheStore.save(context, cacheBean);
	}

	/**
	 * Does nothing while content is null. Optional rows are hidden when their field is null or
	 * empty and are never shown again here, which is why reset makes them visible.
	 */
	final void fillContent() {
		if (content != null) {
			promptText.setText(content.getTitle());

			dateText.setText(content.getDateline());

			if (content.getDeputytitle() != null && content.getDeputytitle().length() > 0) {
				deadlineNcText.setVisibility(View.VISIBLE);
				deadlineNcText.setText(content.getDeputytitle());
				deadlineNcText.setTextColor(Color.RED);
			}

			if (content.getContent() == null || content.getContent().length() == 0) {
				webLayout.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
			} else {
				// The body HTML is wrapped in a page with a transparent background and images
				// capped at the view width.
				StringBuilder sb = new StringBuilder();
				sb.append("<html><head><style>img {max-width:100%;}</style></head>");
				sb.append("<body style=\"background:transparent;\">");
				sb.append(content.getContent());
				sb.append("</body></html>");
				webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", "");
				webView.setWebViewClient(new PlazaWebViewClient(this));
				webView.setDownloadListener(new PlazaDownloadListener(this));
			}

			// Start and end times are shown as one range. The row is hidden only when the start
			// time is missing.
			if (content.getStarttime() == null || content.getStarttime().length() == 0) {
				this.deadlineText.setVisibility(View.GONE);
				deadlineLayout.setVisibility(View.GONE);
			} else {
				this.deadlineText.setText(content.getStarttime() + " 至 " + content.getEndtime());
			}

			if (content.getAddr() == null || content.getAddr().length() == 0) {
				addressText.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
			} else {
				addressText.setText(content.getAddr());
			}

			if (content.getAuthor() == null || content.getAuthor().length() == 0) {
				authorLayout.setVisibility(View.GONE);
				authorText.setVisibility(View.GONE);
			} else {
				authorText.setText(content.getAuthor());
			}

			if (content.getPhone() == null || content.getPhone().length() == 0) {
				phoneLayout.setVisibility(View.GONE);
				phoneText1.setVisibility(View.GONE);
			} else {
				// 联系电话
				String tmpPhone = content.getPhone();
				// The loop takes the text before each separator and continues with the rest,
				// stopping after three parts or when no separator is found past index 0. i ends as
				// the number of parts. For example, "111|222" gives i = 2, a lone "111" gives i =
				// 1, and "1|2|3|4" stops at i = 3 and drops "4". A leading separator ends the loop
				// at once, so "|111" is kept whole as one number.
				phones = new String[3];

				int deli = -1, i = 0;
				do {
					deli = tmpPhone.indexOf(phoneSeparator);
					String p = null;
					if (deli > 0) {
						p = tmpPhone.substring(0, deli);
						tmpPhone = tmpPhone.substring(deli + 1);
					} else {
						p = tmpPhone;
					}

					phones[i++] = p;
				} while (deli > 0 && i < 3);

				phoneText1.setVisibility(View.VISIBLE);
				phoneText1.setText(phones[0]);

				// With i == 1 only the first number shows. phoneDivider3 is never made visible
				// here.
				if (i == 2) {
					phoneText2.setVisibility(View.VISIBLE);
					phoneText2.setText(phones[1]);
					phoneDivider1.setVisibility(View.VISIBLE);
				} else if (i == 3) {
					phoneText2.setVisibility(View.VISIBLE);
					phoneText2.setText(phones[1]);
					phoneDivider1.setVisibility(View.VISIBLE);
					phoneText3.setVisibility(View.VISIBLE);
					phoneText3.setText(phones[2]);
					phoneDivider2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Lets a caller replace this page's own click handling on the share, back, load and retry
	 * views.
	 */
	public void bindClickListeners(View.OnClickListener onClickListener) {
		shareButton.setOnClickListener(onClickListener);
		backButton.setOnClickListener(onClickListener);
		loadLayout.setOnClickListener(onClickListener);
		this.refreshButton.setOnClickListener(onClickListener);
	}

	public void initViews(View rootView) {
		this.rootView = rootView;
		// Header views come from the activity and body views from rootView, so the activity's
		// layout must hold the title bar alongside rootView.
		this.titleBar = this.activity.findViewById(R.id.titlebar);

		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.detail);

		shareButton = (TextView) activity.findViewById(R.id.send);
		shareButton.setTextColor(context.getResources().getColor(
				R.color.child_new_word));
		shareButton.setText(R.string.share);
		shareButton.setVisibility(View.VISIBLE);

		shareButton.setOnClickListener(this);

		// 初始为不可见.
		this.contentLayout = this.rootView
				.findViewById(R.id.deals_content_linearLayout);
		// Content starts hidden. click_to_refresh reloads only while it is still hidden.
		this.contentLayout.setVisibility(View.GONE);

		refreshButton = (TextView) this.rootView.findViewById(R.id.click_to_refresh);
		refreshText = (TextView) this.rootView.findViewById(R.id.click_to_refresh_text);
		// summaryText 不用
		promptText = (TextView) this.rootView.findViewById(R.id.deals_content_prompt);
		deadlineNcText = (TextView) this.rootView.findViewById(R.id.deals_content_nc_deadline);
		deadlineNcText.setVisibility(View.GONE);

		dateText = (TextView) this.rootView.findViewById(R.id.deals_content_date);

		webLayout = this.rootView.findViewById(R.id.deals_content_webview_layout);
		webView = (WebView) this.rootView.findViewById(R.id.deals_content_webView);

		deadlineLayout = this.rootView.findViewById(R.id.deals_content_deadline);
		deadlineText = (TextView) this.rootView.findViewById(R.id.deals_content_deadline_content);
		addressLayout = this.rootView.findViewById(R.id.deals_content_address);
		addressText = (TextView) this.rootView.findViewById(R.id.deals_content_address_content);
		// These rows and the phone texts send clicks to onClick. The author row has no case there
		// and falls to default.
		addressLayout.setOnClickListener(this);
		authorLayout = this.rootView.findViewById(R.id.deals_content_author);
		authorLayout.setOnClickListener(this);

		authorText = (TextView) this.rootView.findViewById(R.id.deals_content_author_content);
		phoneLayout = this.rootView.findViewById(R.id.deals_content_phone);
		phoneText1 = (TextView) this.rootView.findViewById(R.id.deals_content_phone_content_1);
		phoneText1.setOnClickListener(this);
		phoneText1.setVisibility(View.GONE);
		phoneText2 = (TextView) this.rootView.findViewById(R.id.deals_content_phone_content_2);
		phoneText2.setOnClickListener(this);
		phoneText2.setVisibility(View.GONE);
		phoneText3 = (TextView) this.rootView.findViewById(R.id.deals_content_phone_content_3);
		phoneText3.setOnClickListener(this);
		phoneText3.setVisibility(View.GONE);
		phoneDivider1 = this.rootView.findViewById(R.id.deals_content_phone_divi1);
		phoneDivider1.setVisibility(View.GONE);
		phoneDivider2 = this.rootView.findViewById(R.id.deals_content_phone_divi2);
		phoneDivider2.setVisibility(View.GONE);
		phoneDivider3 = this.rootView.findViewById(R.id.deals_content_phone_divi3);
		phoneDivider3.setVisibility(View.GONE);

		// The loading views are taken from rootView, so the inherited loading-panel methods act
		// inside this page.
		loadLayout = (LinearLayout) this.rootView.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) this.rootView.findViewById(R.id.load_pb);
		loadText = (TextView) this.rootView.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		themeManager.register(this);
		this.onThemeChanged();
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}

	/**
	 * Clears the web view, shows again the rows an earlier item hid, hides the phone numbers and
	 * the subtitle and forgets the current item before showing the loading state. The loading views
	 * must already be found by initViews.
	 */
	public void reset() {
		// Stops any page still loading for the previous item before the view is blanked.
		this.webView.stopLoading();
		this.webView.clearHistory();
		this.webView.loadUrl("");

		// fillContent only hides the rows an item lacks, so they are shown again for the next one
		webLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
		deadlineLayout.setVisibility(View.VISIBLE);
		deadlineText.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.VISIBLE);
		addressText.setVisibility(View.VISIBLE);
		authorLayout.setVisibility(View.VISIBLE);
		authorText.setVisibility(View.VISIBLE);
		phoneLayout.setVisibility(View.VISIBLE);
		deadlineNcText.setVisibility(View.GONE);

		// Phone numbers start hidden because fillContent shows only as many as the new item has.
		phoneText1.setVisibility(View.GONE);
		phoneText2.setVisibility(View.GONE);
		phoneText3.setVisibility(View.GONE);
		phoneDivider1.setVisibility(View.GONE);
		phoneDivider2.setVisibility(View.GONE);
		phoneDivider3.setVisibility(View.GONE);

		contentLayout.setVisibility(View.GONE);
		
		this.currentId = "-1";
		// With content cleared, the share button shows a hint until a new item is filled in.
		this.content = null;
		
		this.refreshButton.setVisibility(View.GONE);
		this.refreshText.setVisibility(View.GONE);

		showLoading();
	}

	/**
	 * 获取并显示详情
	 */
	public void loadContent(String id) {
		// The id is stored first so a retry from click_to_refresh requests the same item. A new
		// loader is made on every call.
		this.currentId = id;

		PlazaLoader loader = new PlazaLoader(this.context);
		loader.setCallback(this.dataHandler, id);
		loader.load(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deals_content_address:
			try {
				// Both coordinates are parsed only to check them. A missing or non-numeric value,
				// or a null content, lands in the catch, which shows an error toast and closes the
				// activity.
				Double.parseDouble(this.content.getLat());
				Double.parseDouble(this.content.getLng());
				LocationHelper.openMap(this.activity, this.content.getLat(), this.content.getLng());
			} catch (Exception e) {
				Toast.makeText(this.context, R.string.sj_location_error, Toast.LENGTH_SHORT).show();
				this.activity.finish();
			}
			break;
		case R.id.deals_content_phone_content_1:
			// fillContent shows a phone view only for a filled slot, so each visible number maps
			// to a set entry.
			callPhone(this.phones[0]);
			break;
		case R.id.deals_content_phone_content_2:
			callPhone(this.phones[1]);
			break;
		case R.id.deals_content_phone_content_3:
			callPhone(this.phones[2]);
			break;
		case R.id.click_to_refresh:
			// The retry reloads only while the content is still hidden. Either way, the retry
			// controls are hidden afterwards.
			if (this.contentLayout.getVisibility() == View.GONE) {
				showLoading();
				loadContent(this.currentId);
			}
			
			this.refreshButton.setVisibility(View.GONE);
			this.refreshText.setVisibility(View.GONE);
			break;
		case R.id.send:
			// Without a loaded item, a hint toast is shown instead of sharing.
			if( content == null ){
                showShortToast(R.string.get_data_before);
                break;
            }

            Intent it = new Intent(context, WXEntryActivity.class);
            it.putExtra("shareTitle", content.getTitle());
            // The link joins the base URL, a fixed path, the configured cid and the item id,
            // ending in .html.
            it.putExtra("shareUrl",UrlConfig.getBaseUrl()+"Mobile/Wap/index/life/"+UrlConfig.getCid()+"/"+content.getId()+".html");
            activity.startActivity(it);
            break;
		default:
			break;
		}
		// Every click also reaches BasePage.onClick, which handles the back button.
		super.onClick(v);
	}
}
