/*
 * Serializable province entry holding only an id and a name.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class ProvinceData  implements Serializable {
	
	public int id;
	
	public String name;
}
