// Stands in for the chat cloud SDK (Easemob 2.x): error raised by a chat cloud call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
