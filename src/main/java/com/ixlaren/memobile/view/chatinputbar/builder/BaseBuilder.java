/*
 * First step of the builder chain: records the extension height, then continues with the shared
 * FunctionBarBuilder.
 */
package com.ixlaren.memobile.view.chatinputbar.builder;

import java.util.HashSet;

public class BaseBuilder extends ChatInputBarBuilder {
    private int mExtensionHeight;

    /**
     * Starts a new shared set; the super constructor adds this builder to it.
     */
    BaseBuilder() {
        super(new HashSet<ChatInputBarBuilder>());
    }

    public FunctionBarBuilder extensionHeight(int mExtensionHeight) {
        this.mExtensionHeight = mExtensionHeight;
        return getBuilder(FunctionBarBuilder.class);
    }

    public int getExtensionHeight() {
        return mExtensionHeight;
    }
}
