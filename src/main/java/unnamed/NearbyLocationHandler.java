package unnamed;

/**
 * 附近位置页：与选择位置页相同，1 正在定位，4 结束
 */
class NearbyLocationHandler extends LocationPickerHandler {

	NearbyLocationHandler(NearbyLocationPanel page) {
		super(page);
	}
}
