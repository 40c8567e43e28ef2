/*
 * Shows one RSS article inside a shared root view. The constructor binds the title bar, share
 * button, source link, WebView and the loading and refresh views, and load asks an RssLoader for
 * the detail, whose replies RssDetailHandler applies back to these fields. Content stays hidden
 * until a detail arrives; the handler then stores it, marks the item read and calls
 * loadDetailContent to render the HTML. reset clears the view and item id between articles, reload
 * repeats the request for the current item, and the share button opens the share screen with a
 * link built from the loaded detail.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.RSSDetailBean;

public class RssDetailPage extends BasePage {
    /** RSS详情页面 */

    // RSS ID
    String itemId = null;
    private String title = null;
    private String forumId = null;

    // 发布单位
    TextView sourceView = null;

    // 详情显示
    WebView webView = null;

    // 数据请求者
    private RssLoader loader = null;

    LinearLayout contentLayout = null;

    // RSS详情
    RSSDetailBean detail = null;

    private View rootView = null;

    // RSS详情请求结果者
    private Handler handler = new RssDetailHandler(this);

    private TextView shareView;

    TextView refreshView;
    TextView refreshTextView;

    public RssDetailPage(Context context, View rootView) {
        super.attach(context);

        this.rootView = rootView;

        // title bar
        titleBar = activity.findViewById(R.id.titlebar);
        backButton = (ImageView) activity.findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleText = (TextView) activity.findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);

        shareView = (TextView) activity.findViewById(R.id.send);
        shareView.setText(R.string.share);
        shareView.setTextColor(this.context.getResources().getColor(
                R.color.child_new_word));
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);

        contentLayout = (LinearLayout) this.rootView.findViewById(R.id.content);
        // The content and the source link start hidden; they are shown only when the handler
        // receives a loaded detail.
        contentLayout.setVisibility(View.GONE);
        sourceView = (TextView) this.rootView.findViewById(R.id.source);
        sourceView.setVisibility(View.GONE);
        sourceView.setOnClickListener(this);
        webView = (WebView) this.rootView.findViewById(R.id.web_view);

        refreshView = (TextView) this.rootView
                .findViewById(R.id.click_to_refresh);
        refreshTextView = (TextView) this.rootView
                .findViewById(R.id.click_to_refresh_text);

        overlayLayout = (LinearLayout) this.rootView.findViewById(R.id.top_view);
        loadLayout = (LinearLayout) this.rootView.findViewById(R.id.load_layout);
        loadProgress = (ProgressBar) this.rootView.findViewById(R.id.load_pb);
        loadText = (TextView) this.rootView.findViewById(R.id.load_tv);
        loadLayout.setOnClickListener(this);

        // 加载主题
        onThemeChanged();
    }

    /**
     * 标记已读
     */
    final void markRead() {
        // 把未读RSS标记为已读
        CacheBean cacheBean = new CacheBean();
        // The key is forumId followed by itemId, with type "read_rss". This is the same format the
        // list page uses for plateId plus item id, so the list can find this record when it marks
        // read items.
        cacheBean.setCid(forumId + itemId);
        cacheBean.setJsonData("");
        cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
        cacheBean.setType("read_rss");
        CacheStore.save(context, cacheBean);
    }

    /**
     * 加载详情
     */
    final void loadDetailContent() {
        if (detail != null) {
            // The source address is kept as the view's tag so that a tap on the source link can
            // open it.
            sourceView.setTag(detail.getSourceurl());
            // Images are capped at the page width and the body background is transparent, so the
            // article sits on the themed layout.
            String html = "<html><head><style>img {max-width:100%;}</style></head>" +
                    "<body style=\"background:transparent;\">" + detail.getContent() + "</body></html>";
            System.out.println("html content = " + html);
            // The HTML is loaded as data, with an empty base URL, UTF-8 encoding and an empty
            // history URL.
            webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            webView.setWebViewClient(new PlazaWebViewClient(this));
            webView.setDownloadListener(new PlazaDownloadListener(this));
        }
    }

    /**
     * 添加点击监听
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // Replaces this page as the listener for the share, back, load and refresh views; the
        // source link keeps this page's own handler.
        shareView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        loadLayout.setOnClickListener(clickListener);
        refreshView.setOnClickListener(clickListener);

    }

    /**
     * 加载
     */
    public void load(String itemId, String title, String forumId) {
        this.itemId = itemId;
        this.title = title;
        this.forumId = forumId;

        titleText.setText(title);
        contentLayout.setVisibility(View.GONE);
        sourceView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);

        // A fresh loader is made for each request; the handler only acts on replies whose arg1
        // matches this itemId.
        loader = new RssLoader(context);
        loader.loadDetail(handler, itemId, forumId);
    }

    /**
     * 重新加载
     */
    public void reload() {
        loader = new RssLoader(context);
        loader.loadDetail(handler, itemId, forumId);
    }

    /**
     * 重置
     */
    public void reset() {
        // Stops and empties the WebView so the previous article neither keeps loading nor stays
        // visible while the next one loads.
        webView.stopLoading();
        webView.clearHistory();
        webView.loadUrl("");
        contentLayout.setVisibility(View.GONE);
        sourceView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        showLoading();

        // 清除当前数据
        itemId = "-1";
        // With itemId at "-1" and detail cleared, late replies for the old item are ignored, and
        // the share button reports that there is no data until a new detail arrives.
        detail = null;

        // 刷新不可见
        refreshView.setVisibility(View.GONE);
        refreshTextView.setVisibility(View.GONE);
    }

    /**
     * Button点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.click_to_refresh:
                // Reloads only when no article is shown; either way the refresh prompt is hidden.
                if (webView.getVisibility() == View.GONE) {
                    showLoading();
                    reload();
                }

                refreshView.setVisibility(View.GONE);
                refreshTextView.setVisibility(View.GONE);
                break;
            case R.id.load_layout:
                if (webView.getVisibility() == View.GONE) {
                    showLoading();
                    reload();
                }

                break;
            case R.id.source:
                // 打开网页
                try {
                    // Any exception from parsing the tag or starting the viewer is caught and
                    // printed, and the page stays as it is.
                    Uri uri = Uri.parse((String) sourceView.getTag());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send: {
                // Sharing needs a loaded detail, because the link uses its id.
                if (detail == null) {
                    showShortToast(R.string.get_data_before);
                } else {
                    Intent intent = new Intent(context, WXEntryActivity.class);
                    intent.putExtra("shareTitle", title);
                    // Link pattern: base URL, "Mobile/Wap/index/", forumId, the value of
                    // UrlConfig.getCid(), then the detail id with ".html". For forumId "12" and id
                    // "345" this gives base + "Mobile/Wap/index/12/" + cid + "/345.html".
                    intent.putExtra(
                            "shareUrl",
                            UrlConfig.getBaseUrl()
                                    + "Mobile/Wap/index/" + forumId
                                    + "/" + UrlConfig.getCid() + "/"
                                    + detail.getId() + ".html");

                    activity.startActivity(intent);
                }

                break;
            }
        }
    }
}
