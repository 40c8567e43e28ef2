/*
 * Background task type for the browse page's image-list lookup.
 */
package unnamed;

import com.torvivex.client.activity.ImageBrowseActivity;

/**
 * 图片浏览页读图片列表的任务，工作在 ImageListCallback 里
 */
public class ImageListTask extends BackgroundTask<Integer, Void, Integer> {

	public ImageListTask(ImageBrowseActivity activity) {
		// The activity is not kept here.
		super();
	}
}
