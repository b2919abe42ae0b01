/*
 * Looks up app resources by name through Resources.getIdentifier in the context's own package and
 * returns their ids or values. getResStr and getBoolRes swallow any failure and return the
 * default.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.util.SparseArray;

import com.ixlaren.mmbusinesslogiclayer.MMClient;

/**
 * 系统Res资源工具类
 */

public class ResUtils {

    /**
     * 通过资源ID获得数组
     */
    public static int[] getResArray(@ArrayRes int resId) {
        return MMClient.get().app().getResources().getIntArray(resId);
    }

    private static int getResource(Context ctx, String imageName, String type) {
        Resources resources = ctx.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists.
        final int id = resources.getIdentifier(imageName, type, ctx.getPackageName());
        return id;
    }

    /**
     * 获得Drawable资源ID
     */

    public static int getImgResource(Context ctx, String imageName) {
        final int id = getResource(ctx, imageName, "drawable");
        return id;
    }

    public static Drawable getDrawable(Context ctx, String imageName) {
        final int id = getResource(ctx, imageName, "drawable");
        return ctx.getResources().getDrawable(id);
    }

    /**
     * 获得raw资源ID
     */

    public static int getRawResource(Context ctx, String name) {
        final int id = getResource(ctx, name, "raw");
        return id;
    }

    /**
     * 获取String类型的资源ID
     */
    public static int getStrResource(Context ctx, String strName) {
        return getResource(ctx, strName, "string");
    }

    /**
     * 获取String类型的资源
     */
    public static String getResStr(Context context, String resName, String defVal) {
        try {
            // An unknown name gives id 0, so getString throws and the caught failure leaves defVal
            // as passed.
            int key = getResource(context, resName, "string");
            defVal = context.getResources().getString(key);
        } catch (Throwable e) {
        }
        return defVal;
    }

    public static boolean getBoolRes(Context context, String resName, boolean defVal) {
        try {
            int key = getResource(context, resName, "bool");
            defVal = context.getResources().getBoolean(key);
        } catch (Throwable e) {
        }
        return defVal;
    }

    public static SparseArray<String> getCode(Context ctx, String strName) {

        // Each array item has the form code:text, so 404:Not found maps key 404 to Not found. Text
        // after a second colon is dropped, a non-numeric code throws NumberFormatException, and an
        // item with no colon throws ArrayIndexOutOfBoundsException.
        int i = getResource(ctx, strName, "array");
        String[] resources = ctx.getResources().getStringArray(i);
        SparseArray<String> codes = new SparseArray<>();
        for (String item : resources) {
            String[] codeDetail = item.split(":");
            codes.put(Integer.parseInt(codeDetail[0]), codeDetail[1]);
        }
        return codes;
    }
}
