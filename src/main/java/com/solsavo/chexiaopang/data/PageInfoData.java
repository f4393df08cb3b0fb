/*
 * Serializable paging record with the current page, page size and a total.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class PageInfoData implements Serializable {
	public int page;
	public int pageSize;
	public int total;
}
