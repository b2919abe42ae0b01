/*
 * Collects drawable resource ids whose names are a prefix followed by a counter starting at 1,
 * such as the introduction prefix plus 1, 2 and so on. The counting limit comes from
 * ConfigurationManager, and scanning stops at the first name that does not resolve.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicConfig {

    private static final String INTRODUCTION = "dynamic_introduction";
    private static final String APP_CENTER_BANNER = "dynamic_appcenter_banner";

    private static String rule(String prefix, int i) {
        return prefix + i;
    }

    public static List<Integer> retrieveAllResources(Resources resources, String packageName, String defType, String prefix, int maxRetrieve){
        List<Integer> list = new ArrayList<>();
        // An empty prefix, package or type, or a limit of zero or less, yields an empty list
        // instead of a lookup.
        if(!TextUtils.isEmpty(prefix) && maxRetrieve>0 && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(defType)){
            int i = 1;
            while(i <= maxRetrieve){
                int id = resources.getIdentifier(rule(prefix,i), defType, packageName);
                // getIdentifier gives 0 for an unknown name, and a gap ends the scan: with names
                // 1, 2 and 4 present and a limit of 5, only the first two ids are returned.
                if(id>0) {
                    list.add(id);
                }else{
                    break;
                }
                i++;
            }
        }
        return list;
    }

    public static List<Integer> introductionsPages(Resources resources, String packageName){
        return retrieveAllResources(resources, packageName, "drawable", INTRODUCTION, ConfigurationManager.get().getIntroductionPageCount());
    }

    public static List<Integer> appCenterBanners(Resources resources, String packageName){
        return retrieveAllResources(resources, packageName, "drawable", APP_CENTER_BANNER, ConfigurationManager.get().getAppCenterBannerCount());
    }
}
