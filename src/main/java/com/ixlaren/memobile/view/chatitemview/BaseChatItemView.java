/*
 * Base for chat message bubble views that records every concrete subclass constructed, so
 * resetAllItemView can clear their static init flags through reflection and the next instance of
 * each class reloads its cached static values.
 */
package com.ixlaren.memobile.view.chatitemview;

import android.content.Context;

import com.ixlaren.memobile.base.BaseItemView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 聊天消息气泡基类
 */
public abstract class BaseChatItemView extends BaseItemView {
    /**
     * Static and never cleared: holds each runtime class that has built at least one instance.
     */
    private static Set<Class<? extends BaseChatItemView>> itemClzes = new HashSet<>();
    protected Context mContext;


    public BaseChatItemView(Context context) {
        super(context);
        mContext = context;
        itemClzes.add(getClass());
    }

    /**
     * 通过反射把已创建过的气泡类及其父类的静态初始化标志重置为false
     */
    public static void resetAllItemView() {
        try {
            Set<Class<?>> superClzes = new HashSet<>();
            for (Class<? extends BaseChatItemView> clz : itemClzes) {
                Field[] fields = clz.getDeclaredFields();
                for (Field f : fields) {
                    String fName = f.getName();
                    if (fName.equals("CONSTANT_IS_INIT") || fName.equals("IS_INIT")) {
                        f.setAccessible(true);
                        f.setBoolean(null, false);
                    }
                }
                // The direct superclass is checked for CONSTANT_IS_INIT; it is remembered only
                // when that field exists, so a superclass without it is rescanned for every
                // subclass.
                Class<?> superClz = clz.getSuperclass();
                if (!superClzes.contains(superClz)) {
                    Field[] superFields = superClz.getDeclaredFields();
                    for (Field f : superFields) {
                        if (f.getName().equals("CONSTANT_IS_INIT")) {
                            f.setAccessible(true);
                            boolean isInit = f.getBoolean(null);
                            if (isInit) {
                                f.setBoolean(null, false);
                            }
                            superClzes.add(superClz);
                        }
                    }
                }
            }
        }catch (Exception e) {
            // Any reflection failure ends the whole loop here, leaving later classes unchanged.
            e.printStackTrace();
        }
    }
}
