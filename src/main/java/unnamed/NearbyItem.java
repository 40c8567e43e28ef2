/*
 * Plain mutable holder with getters and setters; both values stay 0 until set.
 */
package unnamed;

/**
 * 按距离排序后的一项：index 为它在原列表中的位置，distance 单位为米
 */
class NearbyItem {
	private int index;
	private int distance;

	int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}

	int getDistance() {
		return distance;
	}

	void setDistance(int distance) {
		this.distance = distance;
	}
}
