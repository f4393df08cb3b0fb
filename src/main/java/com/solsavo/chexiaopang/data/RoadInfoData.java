/*
 * Serializable road item; level is a boxed Double and may be null.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class RoadInfoData implements Serializable {
	public String title;
	public int kind ;
	public int count;
	public Double level;
	public int status;
	public String description;
	public String url;
}
