/*
 * All three methods have empty bodies, so calls have no effect.
 */
package unnamed;

/**
 * 统计的替身：这里没有统计服务，调用不做任何事。
 */
public class StatisticsUtil {

	public static void flush() {
	}

	public static void reset() {
	}

	public static void release() {
	}
}
