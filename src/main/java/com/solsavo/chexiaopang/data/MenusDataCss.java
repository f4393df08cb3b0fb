/*
 * Serializable colour and text pair whose package-private fields can also be set directly from
 * classes in this package, bypassing the setters.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class MenusDataCss implements Serializable {
	String color;
	String text;
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	@Override
	public String toString() {
		return "MenusDataCss [color=" + color + ", text=" + text + "]";
	}
	
}
