/*
 * Wraps a single PushBean in its data field, which is read through getData.
 */
package com.torvivex.client.bean;

/**
 * 推送结果
 */
public class PushDataBean {
	private PushBean data;

	public PushBean getData() {
		return data;
	}
}
