/*
 * Process-wide record of created activities, held through weak references so recording one never
 * keeps a finished activity alive.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 已创建的 Activity（弱引用，结束的 Activity 可被回收）
 */
public class ActivityStack {
	private static ActivityStack instance = new ActivityStack();

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Walks backwards so that removing index i does not shift the entries still to be checked.
		// Cleared references are pruned on every add.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).get() == null) {
				activities.remove(i);
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}
}
