/*
 * Static factory methods, one per builder type. The builder constructors are package-private, so
 * these are how outside code gets a builder. Each call returns a new builder.
 */
package com.taltetec.dialogbuilder;

import android.content.Context;
import android.support.annotation.NonNull;

/** 静态构建器工厂 */
public class DialogBuilders {

    /** 创建列表对话框构建器 */
    @NonNull
    public static <T> ListDialogBuilder<T> createListBuilder(Context context) {
        // T is fixed by the call site, for example DialogBuilders.<String>createListBuilder(ctx).
        return new ListDialogBuilder<T>(context);
    }

    /** 创建加载对话框构建器 */
    @NonNull
    public static LoadingDialogBuilder createLoadingBuilder(Context context) {
        return new LoadingDialogBuilder(context);
    }

    /** 创建自定义对话框构建器 */
    @NonNull
    public static CustomDialogBuilder createCustomBuilder(Context context) {
        return new CustomDialogBuilder(context);
    }

    public static SureDialogBuilder createSureBuilder(Context context) {
        return new SureDialogBuilder(context);
    }
}
