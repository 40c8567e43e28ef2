/*
 * Location point whose name and address can be read; tel and ePoiType can be set but have no
 * getters.
 */
package com.torvivex.client.bean;

/**
 * 位置点
 */
public class LocPoiBean {
	private String name;
	private String addr;
	private String tel;
	private int ePoiType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setEPoiType(int ePoiType) {
		this.ePoiType = ePoiType;
	}
}
