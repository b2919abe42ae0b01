package com.ixlaren.memobile.event;

/**
 * Marker event; it carries no data about which friend changed.
 */
public class FriendUpdateEvent {
}
