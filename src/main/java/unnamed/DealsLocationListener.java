/*
 * Handles location fixes for nearby mode. It measures each loaded item's distance from the device,
 * orders the items from nearest to farthest, and posts the result to the page's handler as code
 * 769. Entries keep an index into page.items instead of copying the items. A null location only
 * shows a toast.
 */
package unnamed;

import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.PlazaItemBean;

import java.util.ArrayList;
import java.util.List;

class DealsLocationListener implements BDLocationListener
{
	final DealsListPage page;

DealsLocationListener(DealsListPage page)
{
	this.page = page;
}

@Override
public void onReceiveLocation(BDLocation location)
{
	if(location != null)
	{
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		
		// With no items loaded the count is 0, and an empty list is posted, which the handler
		// reports as nothing nearby.
		int count = page.items != null ? page.items.size() : 0;
		
		List<NearbyItem> nearbyItems = new ArrayList<NearbyItem>();
		for(int i = 0; i < count; i++)
		{
			PlazaItemBean plazaItemBean = page.items.get(i);
			NearbyItem nearbyItem = new NearbyItem();
			nearbyItem.setIndex(i);
			
			// Items without a latitude get Integer.MAX_VALUE so that they sort last. The longitude
			// is only parsed when a latitude is present.
			if(plazaItemBean.getLat() != null && plazaItemBean.getLat().length() != 0)
			{
				nearbyItem.setDistance(GeoUtil.distance(lat, lng, Float.valueOf(plazaItemBean.getLat()).floatValue(),
						Float.valueOf(plazaItemBean.getLng()).floatValue()));
			}
			else
			{
				nearbyItem.setDistance(Integer.MAX_VALUE);
			}
			
			nearbyItems.add(nearbyItem);
		}
		
		// bubble sort by distance, nearest first
		int size = nearbyItems.size();
		// Swaps only on a strictly greater distance, so equal distances keep list order; for
		// example, two items without coordinates stay in their original order.
		for(int j = 0; j < size - 1; j++)
		{
			for(int k = 0; k < size - j - 1; k++)
			{
				if(nearbyItems.get(k).getDistance() > nearbyItems.get(k + 1).getDistance())
				{
					NearbyItem tmp = nearbyItems.get(k);
					nearbyItems.set(k, nearbyItems.get(k + 1));
					nearbyItems.set(k + 1, tmp);
				}
			}
		}
		
		// Queues the result on the page handler, so the view changes run in DealsListHandler on
		// that handler's thread.
		Message msg = page.handler.obtainMessage();
		msg.what = 769;
		msg.obj = nearbyItems;
		msg.sendToTarget();
	}
	else
	{
		// No message is posted in this case.
		Toast.makeText(page.context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
	}
}

/**
 * POI results are not used; only onReceiveLocation drives nearby mode.
 */
@Override
public void onReceivePoi(BDLocation location)
{
}
}
