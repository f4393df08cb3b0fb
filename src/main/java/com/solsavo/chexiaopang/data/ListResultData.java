/*
 * Pairs a status with a list whose element type is unspecified; it is not Serializable.
 */
package com.solsavo.chexiaopang.data;

import java.util.List;

public class ListResultData {
	public StatusData status;
	public List<?> list;
}
