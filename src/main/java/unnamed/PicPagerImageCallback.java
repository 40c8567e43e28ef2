/*
 * Delivers late image results to PicPagerAdapter's pager: it finds the view by the tag passed to
 * load and sets the bitmap on success or the loading placeholder on failure. If no view carries
 * the tag any more, both callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity4648.R;

class PicPagerImageCallback extends ImageLoadCallback {

    final PicPagerAdapter owner;

    PicPagerImageCallback(PicPagerAdapter nOwner) {
        owner = nOwner;
    }
    @Override
    public void onLoadSuccess(Object tag, String imgPath, Bitmap bitmap) {
        View view = owner.pager.findViewWithTag(tag);
        if (view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed(Object tag, String imgPath, ImageLoadError e) {
        View view = owner.pager.findViewWithTag(tag);
        if (view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(R.drawable.local_loading);
        }
    }
}
