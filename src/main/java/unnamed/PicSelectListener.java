package unnamed;

/**
 * 发帖、回复的图片栏：点了某张图片（position 为图片的位置，-1 为添加图片的格子）
 */
interface PicSelectListener {
	/**
	 * Callers pass -1 for the add cell, never an image index.
	 */
	void onSelect(int position);
}
