package com.solsavo.chexiaopang.data;

/**
 * Status plus a single untyped value, which callers cast. It is not Serializable.
 */
public class SingleResultData {
	public StatusData status;
	public Object value;
	@Override
	public String toString() {
		return "SingleResultData [status=" + status + ", value=" + value + "]";
	}
}
