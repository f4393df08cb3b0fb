/*
 * Serializable response holding an integer code and an untyped data value.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class ResponseData implements Serializable {
	public int code;
	public Object data;
}
