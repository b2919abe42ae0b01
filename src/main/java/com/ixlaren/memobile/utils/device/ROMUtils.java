/*
 * Finds the device's ROM version string by matching the lowercased manufacturer name against a
 * table of brands. For the matched brand, it reads that brand's system property keys in order
 * until one gives a non-null value. Two static maps keyed by enum constant name hold the
 * manufacturer strings and the key lists, and the private ROM enum reads them through ROMProvider.
 * getROMVersion caches its answer in sROMVersion under the class lock, so the probing runs at most
 * once per loaded class. When nothing is found it falls back to "UnKnow".
 */
package com.ixlaren.memobile.utils.device;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * ROM版本获取工具类.
 */
public class ROMUtils {
    /**
     * Stays null until the first getROMVersion call; after that it is never null again.
     */
    private static String sROMVersion;
    /**
     * Only twelve brands have a manufacturer entry. Every other constant, including Others, gets
     * null from manufacture() and so can never match.
     */
    private static final Map<String, String> ROM_MANUFACTURES = new HashMap<>();
    /**
     * Array order is lookup order. An empty array lets a brand match without any property being
     * read, which ends in the fallback.
     */
    private static final Map<String, String[]> ROM_VERSION_PROPERTY_KEYS = new HashMap<>();

    static {
        // The values are distinct lowercase names, so at most one constant can match a device.
        ROM_MANUFACTURES.put(ROM.MIUI.name(), "xiaomi");
        ROM_MANUFACTURES.put(ROM.Flyme.name(), "meizu");
        ROM_MANUFACTURES.put(ROM.EMUI.name(), "huawei");
        ROM_MANUFACTURES.put(ROM.ColorOS.name(), "oppo");
        ROM_MANUFACTURES.put(ROM.FuntouchOS.name(), "vivo");
        ROM_MANUFACTURES.put(ROM.SmartisanOS.name(), "smartisan");

        ROM_MANUFACTURES.put(ROM.EUI.name(), "letv");
        ROM_MANUFACTURES.put(ROM.YuLong.name(), "yulong");

        ROM_MANUFACTURES.put(ROM.SamSung.name(), "samsung");
        ROM_MANUFACTURES.put(ROM.Sony.name(), "sony");
        ROM_MANUFACTURES.put(ROM.Lenovo.name(), "lenovo");
        ROM_MANUFACTURES.put(ROM.LG.name(), "lg");
    }

    static {
        ROM_VERSION_PROPERTY_KEYS.put(ROM.MIUI.name(), new String[]
                {"ro.build.version.incremental", "ro.miui.ui.version.name"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.Flyme.name(), new String[]
                {"ro.build.display.id"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.EMUI.name(), new String[]
                {"ro.build.version.emui"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.ColorOS.name(), new String[]
                {"rro.rom.different.version", "ro.build.version.opporom"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.FuntouchOS.name(), new String[]
                {"ro.vivo.os.build.display.id", "ro.vivo.os.version"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.SmartisanOS.name(), new String[]
                {"ro.smartisan.version"});

        ROM_VERSION_PROPERTY_KEYS.put(ROM.EUI.name(), new String[]
                {"ro.letv.release.version", "ro.letv.release.version_date"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.Sense.name(), new String[]{});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.AmigoOS.name(), new String[]
                {"ro.gn.gnromvernumber"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM._360OS.name(), new String[]{});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.NubiaUI.name(), new String[]{});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.H2OS.name(), new String[]{});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.YunOS.name(), new String[]{});

        ROM_VERSION_PROPERTY_KEYS.put(ROM.YuLong.name(), new String[]
                {"ro.yulong.version.release"});

        ROM_VERSION_PROPERTY_KEYS.put(ROM.SamSung.name(), new String[]{});
        ROM_VERSION_PROPERTY_KEYS.put(ROM._360OS.name(), new String[]{});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.Sony.name(), new String[]{});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.Lenovo.name(), new String[]
                {"ro.lenovo.lvp.version"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.LG.name(), new String[]
                {"ro.lge.swversion"});
        ROM_VERSION_PROPERTY_KEYS.put(ROM.Google.name(), new String[]{});
    }

    private ROMUtils() {
        throw new IllegalStateException("Don't Support Instance!");
    }

    /**
     * 设备ROM版本检测
     */
    private enum ROM implements ROMProvider {
        MIUI, // 小米
        Flyme, // 魅族
        EMUI, // 华为
        ColorOS, // OPPO
        FuntouchOS, // VIVO
        SmartisanOS, // 锤子

        EUI, // 乐视手机/EUI
        Sense, // HTC Sense
        AmigoOS, // 金立
        _360OS, // 360手机
        NubiaUI, // 努比亚
        H2OS, // 氢OS
        YunOS, // 阿里云OS

        YuLong, // 酷派

        SamSung, // 三星
        Sony, // 索尼
        Lenovo, // 联想
        LG, // LG
        Google, // 谷歌
        Others; // 设备厂商不能识别

        @Override
        @Nullable
        public String manufacture() {
            // The map is read at call time, and static initialization has already filled it before
            // any getROMVersion call can reach it.
            return ROM_MANUFACTURES.get(name());
        }

        @Override
        @Nullable
        public String[] romVersionPropertyKeys() {
            return ROM_VERSION_PROPERTY_KEYS.get(name());
        }
    }

    private interface ROMProvider {
        @Nullable
        String manufacture();

        @Nullable
        String[] romVersionPropertyKeys();
    }

    /**
     * 获取 Rom 版本
     */
    public static synchronized String getROMVersion() {
        // The null check and the fill both happen while holding the class lock, so concurrent
        // first callers cannot both run the probe.
        if (sROMVersion == null) {
            // Lowercasing makes the comparison ignore case, since every table value is lowercase.
            String manufacture = DeviceInfo.getDeviceManufacture().toLowerCase();
            for (ROM rom : ROM.values()) {
                // equals(null) is false, so constants without a manufacturer entry are skipped.
                if (manufacture.equals(rom.manufacture())) {
                    String[] versionKeys = rom.romVersionPropertyKeys();
                    if (versionKeys != null && versionKeys.length > 0) {
                        for (String versionKey : versionKeys) {
                            // For a "xiaomi" device, ro.build.version.incremental is read first;
                            // ro.miui.ui.version.name is read only if the first returns null. Any
                            // non-null value, even an empty one, stops the loop.
                            sROMVersion = DeviceInfo.getSystemProperty(versionKey);
                            if (sROMVersion != null) {
                                break;
                            }
                        }
                    }
                }
            }
            // Covers three cases: no brand matched, the brand's key list is empty, or every key
            // returned null.
            if (sROMVersion == null) {
                sROMVersion = "UnKnow";
            }
        }
        return sROMVersion;
    }
}
