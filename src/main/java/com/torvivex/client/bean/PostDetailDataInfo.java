/*
 * Serializable posting parameters that carry the theme types a user can choose when posting.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发帖参数
 */
public class PostDetailDataInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PostThemeType> themetype;

	public List<PostThemeType> getThemetype() {
		return themetype;
	}
}
