/*
 * Serializable city entry linked to its parent region through parentId.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class CityData implements Serializable {

	public int id;

	public int parentId;

	public String name;

	public String pinyin;
}
