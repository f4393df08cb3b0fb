package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * Address entry with contact name and phone.
 */
public class AddressData implements Serializable{
	public int id;
	public String name;
	public String phone;
	public String address;
}
