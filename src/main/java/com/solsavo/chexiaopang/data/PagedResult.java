package com.solsavo.chexiaopang.data;

import java.util.List;

public class PagedResult<T> {
	
	public StatusData result;
	public int totalPages;
	public int totalRows;
	public int currentPage;
	/**
	 * data is untyped, and items is untyped for callers of the raw type. Callers cast to the
	 * expected type, and a wrong cast fails only at runtime with ClassCastException.
	 */
	public Object data;
	public List<T> items;
	public int code;
}
