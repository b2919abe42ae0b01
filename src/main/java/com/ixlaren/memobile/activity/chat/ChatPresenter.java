package com.ixlaren.memobile.activity.chat;

public class ChatPresenter {
}
