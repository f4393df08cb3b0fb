/*
 * Name and phone pair with a selection flag that starts false.
 */
package com.solsavo.chexiaopang.data;

public class SelectableContact {

	public String name;
	public String phone;
	public boolean selected = false;
}
