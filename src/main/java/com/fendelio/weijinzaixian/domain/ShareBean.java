/*
 * Serializable response model: an int status, info text and a data object that wraps one set of
 * share details, namely a title, a description, an image and a url.
 */
package com.fendelio.weijinzaixian.domain;

import java.io.Serializable;

public class ShareBean implements Serializable {

	public int status;
	public String info;
	public DataBean data;

	public static class DataBean implements Serializable {

		public ShareDetailsBean share;
	}

	public static class ShareDetailsBean implements Serializable {

		public String title;
		public String desc;
		public String image;
		public String url;
	}
}
