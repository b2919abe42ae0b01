/*
 * Same file reporting as Callback2JsFile, but compresses each image before copying.
 */
package com.ixlaren.memobile.fragment.webview;

public class Callback2JsImg extends Callback2JsFile {

    @Override
    protected Action getAction() {
        return Action.CoAndCo;
    }
}
