/*
 * Builder step holding the function bar's chat type and column count. functionChatType returns a
 * Column object whose only method sets the column and moves to the ExpressionBarBuilder, so the
 * type must be set before the column.
 */
package com.ixlaren.memobile.view.chatinputbar.builder;

import com.ixlaren.memobile.view.chatinputbar.FunctionBar;

import java.util.Set;

public class FunctionBarBuilder extends ChatInputBarBuilder {

    private FunctionBar.ChatType mChatType;
    private int mFunctionColumn;

    FunctionBarBuilder(Set<ChatInputBarBuilder> builderSet) {
        super(builderSet);
    }

    public Column functionChatType(FunctionBar.ChatType chatType) {
        mChatType = chatType;
        return new Column();
    }

    public FunctionBar.ChatType getFunctionChatType() {
        return mChatType;
    }

    public int getFunctionColumn() {
        return mFunctionColumn;
    }

    public class Column {
        private Column() {

        }

        public ExpressionBarBuilder functionColumn(int functionColumn) {
            mFunctionColumn = functionColumn;
            return getBuilder(ExpressionBarBuilder.class);
        }
    }
}
