package com.solsavo.chexiaopang.data;

import java.util.List;

public class PagedResult {
	
	public StatusData result;
	public int pageNo;
	public int pageSize;
	public int total;
	/**
	 * data and items are untyped. Callers cast to the expected type, and a wrong cast fails only
	 * at runtime with ClassCastException.
	 */
	public Object data;
	public List<?> items;
	public int code;
}
