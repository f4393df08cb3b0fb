// Stands in for the chat cloud SDK (Easemob 2.x): the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
