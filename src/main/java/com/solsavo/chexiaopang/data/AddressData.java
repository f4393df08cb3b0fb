/*
 * Serializable record holding an address entry plus a type, URL, image URL and title used for push
 * content.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class AddressData implements Serializable{
	public int id;
	public String name;
	public String phone;
	public String address;
	// 推送消息
	public int type;
	public String url;
	public String imageUrl;
	public String title;
}
