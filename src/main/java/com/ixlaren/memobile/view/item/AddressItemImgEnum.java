package com.ixlaren.memobile.view.item;

/**
 * What a row's head image stands for; its name is stored in the image settings as a string and
 * picks how the avatar is loaded (a user's head, a group's icon, a CA-served logo).
 */
public enum AddressItemImgEnum {
    USER, GROUP, CA
}
