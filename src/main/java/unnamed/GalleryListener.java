package unnamed;

/**
 * 画廊的事件：what 为事件，obj 为位置
 */
public interface GalleryListener {
	/**
	 * obj carries the gallery position as a plain int, and what names the event.
	 */
	void onGalleryEvent(int what, int obj);
}
