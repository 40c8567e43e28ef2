/*
 * Great-circle distance in whole metres between two latitude/longitude points given in degrees.
 */
package unnamed;

/**
 * 经纬度计算
 */
class GeoUtil {
	// 地球半径，单位：米
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 两点间的球面距离（半正矢公式），单位：米，四舍五入取整。
	 */
	static int distance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat1 - radLat2) / 2);
		double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
		// Haversine central angle. For example, points one degree of latitude apart give s =
		// π/180, and π/180 × 6378137 ≈ 111319 m.
		double s = 2 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
		return (int) Math.round(s * EARTH_RADIUS);
	}
}
