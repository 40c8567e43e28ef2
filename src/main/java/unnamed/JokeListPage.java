/*
 * Shows a paged list of jokes of one type on its own activity layout. loadJokePage sends each
 * request to one of two handlers depending on the page number. JokeScrollListener asks for the
 * next page when the last row comes into view and totalPages exceeds currentPage. initView must
 * run first to attach the page and set jokeType.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.JokeDetailBean;

import java.util.List;

public class JokeListPage extends BasePage {
	ListView jokeListView;

	int currentPage = 0;
	int totalPages = 0;
	List<JokeDetailBean> jokes = null;

	JokeListAdapter jokeAdapter = null;

	ProgressBar titleProgress = null;

	/**
	 * 记录上一次页面总条数，防止多次加载剩余所有页面列表
	 */
	private int lastTotalItems = 0;

	/**
	 * 笑话类型
	 */
	private String jokeType = null;


	public void loadJokePage(int page) {
		JokeApi jokeApi = new JokeApi(context);
		// Pages 0 and 1 go to the first-page handler and higher pages to the load-more handler;
		// the retry layout asks for page 0.
		if (page < 2) {
			jokeApi.loadJokes(loadHandler, page, jokeType);//加载页面
		} else {
			jokeApi.loadJokes(loadMoreHandler, page, jokeType);//加载页面
		}
	}

	private Handler loadHandler = new JokeFirstPageHandler(this); //首次加载

	private Handler loadMoreHandler = new JokeNextPageHandler(this); //加载更多

	public void initView(Context context, String jokeType) {
		super.attach(context);
		this.jokeType = jokeType;
		activity.setContentView(R.layout.joke_activity);
		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.joking_everyday);

		jokeListView = (ListView) activity.findViewById(R.id.joke_list);
		titleProgress = (ProgressBar) activity.findViewById(R.id.title_bar_progressBar);
		//取到Joke项目的加载界面处理对象，设置监听
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		onThemeChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.load_layout:
			loadJokePage(0);
			break;
		case R.id.btn_left:
			goBack();
			break;
		}
	}

	class JokeScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// If the total equals the one recorded at the last trigger, the next page was already
			// requested and has not added rows yet, so repeated scroll callbacks do not request it
			// again.
			if (totalItemCount == lastTotalItems) {
				return;
			}
			// The last row is visible when first plus visible equals the total, as with rows 15 to
			// 19 of 20. The total 20 is then recorded, and page currentPage + 1 is requested only
			// if more pages exist.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				lastTotalItems = totalItemCount;
				if (totalPages > currentPage) {
					loadJokePage(currentPage + 1);
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
}
