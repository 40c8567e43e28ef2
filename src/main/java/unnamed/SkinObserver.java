/*
 * Has a no-op default, so implementers override onThemeChanged only when they need it.
 */
package unnamed;

/**
 * 皮肤或风格改变时得到通知。
 */
public interface SkinObserver {

	default void onThemeChanged() {
	}
}
