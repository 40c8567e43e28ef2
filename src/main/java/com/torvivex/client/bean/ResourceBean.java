/*
 * Holds the list of ResourceDataBean entries, and getResource returns null when no list was set.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 资源列表
 */
public class ResourceBean {
	private List<ResourceDataBean> resource;

	public List<ResourceDataBean> getResource() {
		return resource;
	}
}
