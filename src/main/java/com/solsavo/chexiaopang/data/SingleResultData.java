package com.solsavo.chexiaopang.data;

/**
 * Status plus a single value of type T; callers of the raw type cast it. It is not Serializable.
 */
public class SingleResultData<T> {
	public StatusData status;
	public T value;
	@Override
	public String toString() {
		return "SingleResultData [status=" + status + ", value=" + value + "]";
	}
}
