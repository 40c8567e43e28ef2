/*
 * Holds the eleven text values of one horoscope reading, each read through its own getter.
 */
package com.torvivex.client.bean;

/**
 * 星座运势
 */
public class StartDetailBean {
	/**
	 * Every field is a String without a setter, so the object cannot be changed once built, and a
	 * value that was never set comes back as null.
	 */
	private String zongHe;
	private String aiQing;
	private String gongZuo;
	private String liCai;
	private String jianKang;
	private String shangTan;
	private String shuZi;
	private String yanSe;
	private String suPei;
	private String lotConts;
	private String dayOfInfo;

	public String getZongHe() {
		return zongHe;
	}

	public String getAiQing() {
		return aiQing;
	}

	public String getGongZuo() {
		return gongZuo;
	}

	public String getLiCai() {
		return liCai;
	}

	public String getJianKang() {
		return jianKang;
	}

	public String getShangTan() {
		return shangTan;
	}

	public String getShuZi() {
		return shuZi;
	}

	public String getYanSe() {
		return yanSe;
	}

	public String getSuPei() {
		return suPei;
	}

	public String getLotConts() {
		return lotConts;
	}

	public String getDayOfInfo() {
		return dayOfInfo;
	}
}
