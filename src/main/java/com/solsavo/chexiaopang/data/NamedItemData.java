/*
 * Serializable pair of an integer id and a name.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class NamedItemData implements Serializable{
	public int id;
	public String name;
}
