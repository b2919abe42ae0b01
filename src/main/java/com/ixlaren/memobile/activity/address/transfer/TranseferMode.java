/*
 * Declares nothing itself, so canForward and forward must come from ChatModel.
 */
package com.ixlaren.memobile.activity.address.transfer;

import com.ixlaren.memobile.activity.chat.ChatModel;

public class TranseferMode extends ChatModel implements ITranseferMode {

}
