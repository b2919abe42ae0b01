package com.ixlaren.memobile.activity.chat.bean;

public class SimpleTarget {
}
