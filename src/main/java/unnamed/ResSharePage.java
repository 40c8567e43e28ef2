/*
 * Turns the activity into a web page viewer: showPage swaps in the share layout, sets the title
 * text, shows a back button, sets the WebView up for JavaScript and zooming, applies the theme and
 * then loads the given address. Page navigation goes through a client bound to this page, and the
 * title bar progress bar is made visible when a load starts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

/**
 * 资源分享
 *
 */
public class ResSharePage extends BasePage {
    /**
     * 资源共享页面
     */
    public WebView webView;

    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    public void showPage(Context context, String url, String title) {
        super.attach(context);
        // The layout must be set before any findViewById below, or none of these lookups find
        // their views.
        activity.setContentView(R.layout.res_share_activity_layout);

        TextView head = (TextView) activity.findViewById(R.id.title_text);
        head.setText(title);

        // 找载WebView
        webView = (WebView) activity.findViewById(R.id.res_share_webview);
        progressBar = (ProgressBar) activity.findViewById(R.id.title_bar_progressBar);

        // title bar
        titleBar = activity.findViewById(R.id.title_bar);
        backButton = (ImageView) activity.findViewById(R.id.btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.back);
        backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
        backButton.setOnClickListener(this);
        // 这几行代码用以支持WebView页面的正确缩放显示
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(100);
        webView.setHorizontalScrollbarOverlay(true);
        webView.canGoBack();

        // 加载主题
        onThemeChanged();

        // 添加对URL点击动作的监听事件
        webView.setWebViewClient(new ResShareWebViewClient(this));

        // A null or empty address leaves the WebView blank and the progress bar untouched;
        // "".equals(null) is false, so a null url reaches the null test without throwing.
        if (!"".equals(url) && url != null) {
            webView.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
