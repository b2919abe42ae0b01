package com.ixlaren.memobile.view.emoji;

public class Express {
}
