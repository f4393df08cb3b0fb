/*
 * Serializable menu entry with display text, an icon and function targets, plus a css string and a
 * separate MenusDataCss object; nothing here derives one from the other.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * 菜单
 *
 */
public class MenusData implements Serializable {

	public int functionid;
	public String title;
	public String iconUrl;
	public int type;
	public String functionUrl;
	public String functionKey;
	public String content;
	public String css;

	public MenusDataCss cssInfo;

	/**
	 * cssInfo is rendered through its own toString.
	 */
	@Override
	public String toString() {
		return "MenusData [functionid=" + functionid + ", title=" + title
				+ ", icon_url=" + iconUrl + ", type=" + type
				+ ", function_url=" + functionUrl + ", function_key="
				+ functionKey + ", content=" + content + ", css=" + css
				+ ", csenbs=" + cssInfo + "]";
	}

}
