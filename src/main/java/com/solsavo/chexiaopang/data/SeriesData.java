/*
 * Serializable series entry holding an id, a name and a sequence number.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class SeriesData implements Serializable {
	
	public int id;
	
	public String name;
	
	public int seq;
}
