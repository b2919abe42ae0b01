/*
 * Model for the text viewer that reuses the chat model unchanged.
 */
package com.ixlaren.memobile.activity.textshow;

import com.ixlaren.memobile.activity.chat.ChatModel;

public class TextShowModel extends ChatModel implements TextShowContract.ITextShowModel {
}
