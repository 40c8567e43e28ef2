package unnamed;

/**
 * 风格改变时得到通知（与 SkinObserver 相同）
 */
public interface ThemeObserver extends SkinObserver {
}
