// Stands in for the chat cloud SDK (Easemob 2.x): listener of chat events.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
