/*
 * Product list item with an id, title, image, integer price and sold count; it is not
 * Serializable.
 */
package com.solsavo.chexiaopang.data;

public class ProductItemData {

	// 产品ID
	public int id;

	// 产品标题
	public String title;

	public String image;

	public int price;

	public int sold;
	
}
