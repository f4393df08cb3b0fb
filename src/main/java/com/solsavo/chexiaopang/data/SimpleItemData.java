/*
 * Serializable pair of a name string and a value string, plus an integer type.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class SimpleItemData implements Serializable{
	
	public String name;

	public String value;
	
	public int type;

}
