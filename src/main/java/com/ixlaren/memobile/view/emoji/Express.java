/*
 * Keeps the table that maps "[name]" tags to drawable ids in three maps: the panel emojis in
 * display order, the icons that appear only inside text, and the merged map used for lookups in
 * both directions. A bounded cache of decoded bitmaps, keyed by resource id, is shared by every
 * caller. getExpress fills that cache and getExpressCache only reads it, so getExpressCache
 * returns null for an image until getExpress has decoded it once.
 */
package com.ixlaren.memobile.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.LruCache;

import com.ixlaren.memobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情：文字中的表情以"[名称]"表示，对应一张图片资源。表情栏只列出表情；
 * 图标(如红包)也能在文字中以同样的形式显示，但不出现在表情栏里。
 */
public final class Express {

    /**
     * 表情栏中的表情，按显示顺序
     */
    private static final Map<String, Integer> EXPRESSES = new LinkedHashMap<>();

    /**
     * 只在文字中显示的图标
     */
    private static final Map<String, Integer> ICONS = new LinkedHashMap<>();

    /**
     * Filled once in the static block, emojis first and then icons; a tag present in both would
     * keep the icon's id.
     */
    private static final Map<String, Integer> ALL = new LinkedHashMap<>();

    /**
     * Holds at most 64 bitmaps; sizeOf is not overridden, so LruCache counts entries, not bytes,
     * and a large image weighs the same as a small one.
     */
    private static final LruCache<Integer, Bitmap> CACHE = new LruCache<>(64);

    static {
        EXPRESSES.put("[微笑]", R.drawable.express_weixiao);
        EXPRESSES.put("[撇嘴]", R.drawable.express_piezui);
        EXPRESSES.put("[色]", R.drawable.express_se);
        EXPRESSES.put("[发呆]", R.drawable.express_fadai);
        EXPRESSES.put("[得意]", R.drawable.express_deyi);
        EXPRESSES.put("[流泪]", R.drawable.express_liulei);
        EXPRESSES.put("[害羞]", R.drawable.express_haixiu);
        EXPRESSES.put("[闭嘴]", R.drawable.express_bizui);
        EXPRESSES.put("[睡]", R.drawable.express_shui);
        EXPRESSES.put("[大哭]", R.drawable.express_daku);
        EXPRESSES.put("[尴尬]", R.drawable.express_ganga);
        EXPRESSES.put("[发怒]", R.drawable.express_fanu);
        EXPRESSES.put("[调皮]", R.drawable.express_tiaopi);
        EXPRESSES.put("[呲牙]", R.drawable.express_ciya);
        EXPRESSES.put("[惊讶]", R.drawable.express_jingya);
        EXPRESSES.put("[难过]", R.drawable.express_nanguo);

        ICONS.put("[红包]", R.drawable.icon_red_package);

        // Must run after both maps are filled, because putAll copies only the entries present at
        // that moment.
        ALL.putAll(EXPRESSES);
        ALL.putAll(ICONS);
    }

    private Express() {
    }

    /**
     * 全部可在文字中显示的"[名称]"到图片资源的对应(表情和图标)，不可修改
     */
    public static Map<String, Integer> getExpressesMap() {
        // Callers get a read-only view of ALL, not a copy.
        return Collections.unmodifiableMap(ALL);
    }

    /**
     * 表情栏的表情列表
     */
    public static List<ExpressBean> getExpresses() {
        List<ExpressBean> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : EXPRESSES.entrySet()) {
            list.add(new ExpressBean(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * 图片资源对应的"[名称]"，没有时为null
     */
    public static String getIconKeyByResourceId(int resId) {
        for (Map.Entry<String, Integer> entry : ALL.entrySet()) {
            // The Integer is unboxed before the comparison with resId, so ids compare by number;
            // the first match in insertion order wins.
            if (entry.getValue() == resId) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * 已解码过的表情图片，没有时为null
     */
    public static Bitmap getExpressCache(int resId) {
        return CACHE.get(resId);
    }

    /**
     * 表情图片，解码后缓存
     */
    public static Bitmap getExpress(Context context, int resId) {
        Bitmap bitmap = CACHE.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // A failed decode returns null and is not cached, so the next call tries to decode it
            // again.
            if (bitmap != null) {
                CACHE.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    public static Drawable getExpressDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
