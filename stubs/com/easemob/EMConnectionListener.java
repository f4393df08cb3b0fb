// Stands in for the chat cloud SDK (Easemob 2.x): listener of the connection to the chat cloud.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
