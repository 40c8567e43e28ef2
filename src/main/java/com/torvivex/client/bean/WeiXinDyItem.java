/*
 * Describes one subscription account by its id, name, mark, source address and image address. A
 * nested ContentBean holds one article's id, title, time, image, source and read flag.
 */
package com.torvivex.client.bean;

/**
 * 微信订阅号及其最新文章
 */
public class WeiXinDyItem {
	private String id;
	private String name;
	private String mark;
	private String sourceurl;
	private String imageUrl;
	private ContentBean content;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMark() {
		return mark;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public ContentBean getContent() {
		return content;
	}

	/**
	 * 最新文章
	 */
	public static class ContentBean {
		private String id;
		private String title;
		private String publishtime;
		private String imgUrl;
		private String sourceurl;
		/**
		 * isRead is the only field that can change, through setIsRead. As a primitive boolean it
		 * starts out false.
		 */
		private boolean isRead;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPublishtime() {
			return publishtime;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getSourceurl() {
			return sourceurl;
		}

		public boolean getIsRead() {
			return isRead;
		}

		public void setIsRead(boolean isRead) {
			this.isRead = isRead;
		}
	}
}
