/*
 * Names the two fingerprint verification modes, DEFAULT and JS.
 */
package com.ixlaren.memobile.fingerprint.entity;

/**
 * "default"（不回传任何信息），"js"（需要回传当次认证状态的信息）
 */

public enum Mode {
    DEFAULT,//不回传任何信息
    JS// 需要回传当次认证状态的信息给公用js
}
