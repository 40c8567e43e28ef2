/*
 * Gives the content-screen tests shared helpers: a main-looper clock that advances in small steps,
 * a depth-first search of the view tree for visible text, taps that follow the same click path a
 * user's touch would, and a check of the next started activity. Tests usually chain them: waitText
 * finds a text, tap clicks it, and started checks the launched intent so it can be reused. idle is
 * the only helper that moves the clock, and settle, waitText and toEnd all call it, so tasks
 * posted to the main thread run only through them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

/**
 * 发现页及其内容界面（笑话、星座、图片、订阅、生活、资源）的测试共用的几个动作：
 * 在界面上找文字、像用户那样点它、取下一个启动的界面。
 */
abstract class ContentTest extends AppTest {

	/**
	 * 让主线程走一帧多（20 毫秒）。时钟走得不比真实时间快很多：发现页的自动翻页画廊 5 秒后翻页，
	 * 翻页的滚动在停住的时钟下不会结束
	 */
	static void idle() {
		// Stepping by a small fixed amount, rather than idling everything queued, keeps delayed
		// and repeating tasks from all firing at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** 让后台可能还在路上的结果有时间到达并处理（约半秒） */
	static void settle() {
		// The real sleep matters as much as the clock step, because results from background
		// threads arrive in real time, not on the shadowed clock.
		for (int i = 0; i < 25; i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** 界面树里第一个文字包含 text 的显示着的 TextView，没有时为 null */
	static TextView find(View view, String text) {
		// A hidden view hides its whole subtree, so text under it is never matched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match is a substring test, and the search goes depth-first in child order, so a
		// short text can hit a longer label that comes first in the tree.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 等到界面上出现这段文字 */
	static TextView waitText(Activity activity, String text) {
		// A one-element array lets the lambda hand back the view it found, since a captured local
		// must be effectively final.
		TextView[] found = { null };
		waitFor("\"" + text + "\" on screen", () -> {
			idle();
			return (found[0] = find(root(activity), text)) != null;
		});
		return found[0];
	}

	/** 往上推列表，直到现在的最后一行（或加载更多的底部）露出来 */
	static void toEnd(ListView list) {
		// The target row is read once, so rows appended by a load-more while scrolling do not
		// extend the loop; for an empty list last is -1 and no scroll happens.
		int last = list.getCount() - 1;
		// At most 50 half-height scrolls, so a list that never reaches its end cannot hang the
		// test.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < last; i++) {
			list.scrollListBy(list.getHeight() / 2);
			idle();
		}
	}

	/** 列表里包着这个视图的那一行 */
	static View row(View view) {
		// Climbs until the parent is an AdapterView, so the result is the list's direct child, its
		// row view.
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** 点在这个视图上：交给它或外层第一个有点击监听的视图（或单选钮）；在列表的一行里时按列表的行点击 */
	static void tap(View view) {
		// Walks outward from the view; a clickable child inside a row takes the tap before the
		// list's row click is used.
		for (View v = view;; v = (View) v.getParent()) {
			if (v.hasOnClickListeners() || v instanceof CompoundButton) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				// The adapter position from getPositionForView, header rows included, is what
				// performItemClick expects.
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}

	/** 点界面上显示这段文字的地方 */
	static void tap(Activity activity, String text) {
		TextView view = find(root(activity), text);
		// Fails with the searched text as the message instead of a NullPointerException inside
		// tap.
		assertNotNull("\"" + text + "\" on screen", view);
		tap(view);
	}

	/** 这个界面启动的下一个界面，须为 type */
	static Intent started(Activity activity, Class<?> type) {
		Intent intent = nextStarted(activity);
		assertNotNull(type.getSimpleName() + " started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
