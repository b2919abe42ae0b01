package com.ixlaren.memobile.config;

/**
 * The media server voice and video calls go through: the paid commercial node or the free public
 * one (config MediaChatServerNode "Commercialcharges" / "Publicfree").
 */
public enum MediaChatServerNode {
    Charge, Free
}
