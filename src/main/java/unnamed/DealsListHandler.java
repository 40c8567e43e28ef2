/*
 * Applies the results of list loading, searching and locating to a DealsListPage on the handler's
 * thread. DealsListPage passes this handler to DealsLoader for loads and searches, and
 * DealsLocationListener posts the nearby list here as code 769. Each result code ends in showList
 * or showError, which clears the busy flag that showLoading set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PlazaListBean;

import java.util.List;

class DealsListHandler extends Handler
{
	final DealsListPage page;

DealsListHandler(DealsListPage page)
{
	this.page = page;
}

@Override
public void handleMessage(Message msg)
{
	super.handleMessage(msg);
	// Once unregisterListener has set destroyed, late results are dropped so they never touch the
	// views of a page that is gone.
	if(page.destroyed)
	{
		return;
	}
	
	switch (msg.what)
		{
		case 2:
			page.showError(page.context.getResources().getString(R.string.load_error_tv));
			break;
		case 261:
		{
			PlazaListBean listBean = (PlazaListBean)msg.obj;
			page.showList();
			// A missing or empty list counts as no data. Only a non-empty list replaces items,
			// which nearby sorting and the back button reuse later.
			if(listBean != null && listBean.getData() != null && listBean.getData().size() != 0)
			{
				page.items = listBean.getData();
				page.adapter.setItems(page.items, null);
				break;
			}
			page.showError(page.context.getResources().getString(R.string.no_data));
			break;
		}
		case 514:
			page.showList();
			page.showError(page.context.getResources().getString(R.string.search_no_data));
			break;
		case 769:
			page.showList();
			// The back button reads this flag to restore the plate's own list instead of leaving
			// the page.
			page.nearbyMode = true;
			page.dealsTitleText.setText("\u9644\u8fd1\u4fe1\u606f");
			// Each entry holds an index into items rather than a copy, which is why the adapter
			// gets items together with it.
			page.nearbyItems = (List<NearbyItem>)msg.obj;
			if(page.nearbyItems != null && page.nearbyItems.size() != 0)
			{
				page.adapter.setItems(page.items, page.nearbyItems);
				break;
			}
			page.showError("\u6ca1\u6709\u627e\u5230\u9644\u8fd1\u7684\u4fe1\u606f");
			page.listView.setVisibility(View.GONE);
			break;
		case 517:
		{
			PlazaListBean listBean = (PlazaListBean)msg.obj;
			page.showList();
			if(listBean != null && listBean.getData() != null && listBean.getData().size() != 0)
			{
				// Results are kept in searchItems, so items still holds the plate's own list after
				// a search.
				page.searchItems = listBean.getData();
				page.adapter.setItems(page.searchItems, null);
				break;
			}
			page.showError(page.context.getResources().getString(R.string.search_no_data));
			page.listView.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
}
}
