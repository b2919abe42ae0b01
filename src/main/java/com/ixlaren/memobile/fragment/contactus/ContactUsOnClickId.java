package com.ixlaren.memobile.fragment.contactus;

/**
 * Each name, via toString, is stored as a row id and compared in onItemClick.
 */
public enum ContactUsOnClickId {
    /**
     * phone of contact us.
     */
    PHONE,
    /**
     * privacy of contact us.
     */
    PRIVACY,
    /**
     * protocol of contact us.
     */
    PROTOCOL;
}
