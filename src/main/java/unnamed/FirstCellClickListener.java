/*
 * Opens the image detail screen when the left cell of a grid row is tapped. It passes the item
 * index, the adapter's full id list and its optionId, then plays the left slide-in transition. The
 * adapter's context must be an Activity for that cast to succeed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torvivex.client.activity.SquareImgDetailActivity;
import com.torvivex.client.activity4648.R;

/**
 * grid cell左边块点击事件
 */
class FirstCellClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;

    private final int position;

    FirstCellClickListener(ImageGridAdapter imagegridadapter, int position) {
        adapter = imagegridadapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SquareImgDetailActivity.class);
        intent.putExtra("id", position);
        intent.putStringArrayListExtra("ids", adapter.ids);
        intent.putExtra("optionId", adapter.optionId);
        
        adapter.context.startActivity(intent);
        ((Activity)adapter.context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        
    }
}
