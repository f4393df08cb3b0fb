/*
 * Serializable holder of one news entry's ids, text fields, release time, link and image.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * 新闻条目
 */
public class NewsItem implements Serializable {
	public int nid;
	public int cid;
	public String title;
	public String source;
	public String author;
	public String subtitle;
	public String shortContent;
	public String releaseTime;
	public String url;
	public String img;
}
