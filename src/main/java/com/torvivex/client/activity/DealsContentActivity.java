/*
 * Pages through deal details by swiping, using the three-view recycling of LRSlidingActivity.
 * onCreate reads the ids, titles and start position from the intent and builds three
 * DealsDetailPage holders. Each setPage call picks the holder at index % 3, reloads it unless it
 * is still among the recent items, and records it with attachItem.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity4648.R;

import java.util.ArrayList;

import unnamed.DealsDetailPage;

public class DealsContentActivity extends LRSlidingActivity {

	DealsDetailPage currentHolder = null;

	int position = 0;

	ArrayList<String> ids = new ArrayList<String>();

	ArrayList<String> titles = new ArrayList<String>();

	/**
	 * attachItem calls this when a holder falls out of the two-item recent cache, so the holder is
	 * reset before it is reused for another id.
	 */
	@Override
	protected void releaseItem(Object item) {
		((DealsDetailPage) item).reset();
	}

	@Override
	protected void setPage(int index) {
		// For example, index 4 uses the holder in slot 1, matching the view that instantiateItem
		// returns for position 4.
		DealsDetailPage holder = (DealsDetailPage) holders.get(index % 3);
		// A holder still in recentItems is left as is, without a reset or a reload of its content.
		if (!recentItems.contains(holder)) {
			holder.reset();
			holder.loadContent(ids.get(index));
		}
		holder.bindClickListeners(holder);
		attachItem(holder);
		super.setPage(index);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ids = getIntent().getStringArrayListExtra("ids");
		titles = getIntent().getStringArrayListExtra("titles");
		position = getIntent().getIntExtra("position", 0);
		// A missing "ids" extra gives zero pages.
		setPageCount(ids != null ? ids.size() : 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		View page1 = inflater.inflate(R.layout.deals_content_view, null);
		DealsDetailPage holder1 = new DealsDetailPage(this, page1);
		View page2 = inflater.inflate(R.layout.deals_content_view, null);
		DealsDetailPage holder2 = new DealsDetailPage(this, page2);
		View page3 = inflater.inflate(R.layout.deals_content_view, null);
		DealsDetailPage holder3 = new DealsDetailPage(this, page3);
		// Holder order must match the order of the views passed to addPages, since both are looked
		// up by index % 3.
		holders.add(holder1);
		holders.add(holder2);
		holders.add(holder3);
		this.addPages(page1, page2, page3);
		this.setPage(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
