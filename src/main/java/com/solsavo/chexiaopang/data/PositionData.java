/*
 * Serializable place record; longitude and latitude are boxed Doubles, so either may be null.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class PositionData implements Serializable {

	public int id;
	public String name;
	public String address;
	public Double longitude;
	public Double latitude;
	public String type;
}
