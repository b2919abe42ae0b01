package com.ixlaren.memobile.activity.chat.manager;

public class BurnReadingManager {
}
