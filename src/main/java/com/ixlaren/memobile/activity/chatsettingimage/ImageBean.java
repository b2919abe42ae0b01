package com.ixlaren.memobile.activity.chatsettingimage;

public class ImageBean {
}
