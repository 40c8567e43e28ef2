package unnamed;

import android.content.Intent;
import com.torvivex.client.activity.ThreadDetailActivity;
import org.junit.Test;
import java.util.*;

public class DebugBTest extends JobFlowTest {
	@Test
	public void t() throws Exception {
		Intent intent = new Intent(app, ThreadDetailActivity.class);
		intent.putStringArrayListExtra("tids", new ArrayList<String>(Arrays.asList("3")));
		intent.putStringArrayListExtra("titleNameList", new ArrayList<String>(Arrays.asList("x")));
		intent.putExtra("position", 0);
		long t0 = System.currentTimeMillis();
		ThreadDetailActivity a = launch(ThreadDetailActivity.class, intent);
		System.err.println("TIMING launched " + (System.currentTimeMillis() - t0));
		for (int k = 0; k < 30 && !"1/2页".equals(pageText(floorList(a, 0))); k++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(100);
			if (k == 20) {
				for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
					StringBuilder b = new StringBuilder("THREAD " + e.getKey().getName());
					for (int i = 0; i < Math.min(12, e.getValue().length); i++) b.append("\n   ").append(e.getValue()[i]);
					System.err.println(b);
				}
			}
		}
		System.err.println("TIMING loaded " + (System.currentTimeMillis() - t0));
	}
}
