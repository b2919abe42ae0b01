/*
 * Builder step that stores the expression column count, then moves on to the shared
 * ImageSelectBarBuilder.
 */
package com.ixlaren.memobile.view.chatinputbar.builder;

import java.util.Set;

public class ExpressionBarBuilder extends ChatInputBarBuilder{
    private int mExpressionColumn;

    ExpressionBarBuilder(Set<ChatInputBarBuilder> builderSet) {
        super(builderSet);
    }

    public ImageSelectBarBuilder expressionColumn(int column) {
        mExpressionColumn = column;
        return getBuilder(ImageSelectBarBuilder.class);
    }

    public int getExpressionColumn() {
        return mExpressionColumn;
    }

}
