/*
 * Serializable group of PinpaiData items listed under one title string.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;
import java.util.List;

public class PinpaiGroupData implements Serializable{
	public String title;
	public List<PinpaiData> items;
}
