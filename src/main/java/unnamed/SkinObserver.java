package unnamed;

/**
 * 皮肤或风格改变时得到通知。页面用 onThemeChanged，部分 Activity 用 onSkinChanged，通知时两个都会调用。
 */
public interface SkinObserver {

	default void onThemeChanged() {
	}

	default void onSkinChanged() {
	}
}
