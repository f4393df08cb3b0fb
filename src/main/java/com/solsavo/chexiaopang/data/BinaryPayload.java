/*
 * Pairs a byte array with a separate length field; nothing here keeps the two in step.
 */
package com.solsavo.chexiaopang.data;

public class BinaryPayload {

	public int length;
	public byte[] data;
}
