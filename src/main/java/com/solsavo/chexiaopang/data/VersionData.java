package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * Version info. forceUpdate is an int flag, not a boolean.
 */
public class VersionData implements Serializable{
	
	public String version;
	public int forceUpdate;
	public String url;
}
