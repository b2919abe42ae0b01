/*
 * Base of a fluent builder chain in which every builder shares one Set and adds itself to it on
 * construction. start throws unless UIThreadUtil reports the UI thread, then creates the first
 * builder; each step stores a value and returns the next step, and build passes the whole set to
 * ChatInputBar.setBarsData.
 */
package com.ixlaren.memobile.view.chatinputbar.builder;

import com.ixlaren.memobile.utils.UIThreadUtil;
import com.ixlaren.memobile.view.chatinputbar.ChatInputBar;

import java.lang.reflect.Constructor;
import java.util.Set;

public class ChatInputBarBuilder {
    private Set<ChatInputBarBuilder> mBuilderSet;

    ChatInputBarBuilder(Set<ChatInputBarBuilder> builderSet) {
        builderSet.add(this);
        mBuilderSet = builderSet;
    }

    <B extends ChatInputBarBuilder> B getBuilder(Class<B> builderClz) {
        B retBuilder;
        for (ChatInputBarBuilder builder : mBuilderSet) {
            if (builderClz.isInstance(builder)) {
                retBuilder = builderClz.cast(builder);
                return retBuilder;
            }
        }
        // No match yet: invoke the class's (Set) constructor reflectively, which registers the new
        // builder in the shared set.
        try {
            Constructor<B> constructor = builderClz.getDeclaredConstructor(Set.class);
            constructor.setAccessible(true);
            retBuilder = constructor.newInstance(mBuilderSet);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return retBuilder;
    }

    protected void build(ChatInputBar chatInputBar) {
        chatInputBar.setBarsData(mBuilderSet);
    }

    public static BaseBuilder start() {
        if (!UIThreadUtil.isInUIThread()) {
            throw new RuntimeException("只能在主线程执行");
        }
        return new BaseBuilder();
    }
}
