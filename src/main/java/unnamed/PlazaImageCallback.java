/*
 * Puts the result of an image load onto a PlazaListAdapter row. The ImageView is found in the
 * owner's listView by the load tag, so nothing happens once no row carries that tag. Success sets
 * the bitmap; failure sets a fixed error drawable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

class PlazaImageCallback extends ImageLoadCallback{
	final PlazaListAdapter owner;
	
	PlazaImageCallback(PlazaListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoadSuccess(Object tag, String imgUrl, Bitmap bitmap) {
		ImageView imageView = (ImageView)owner.listView.findViewWithTag(tag);
		if(null != imageView){
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLoadFailed(Object tag, String imgUrl, ImageLoadError error) {
		ImageView imageView = (ImageView)owner.listView.findViewWithTag(tag);
		if(null != imageView){
			imageView.setImageResource(R.drawable.load_pic_fail);
		}
	}
}
