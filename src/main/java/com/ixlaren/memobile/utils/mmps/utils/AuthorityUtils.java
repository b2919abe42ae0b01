/*
 * Maps an authority string to the fully qualified name of a generated extractor class, plus the
 * strategy key that class registers. Authorities that are not dot-separated word runs get one
 * fixed class name and keep the whole authority as their key. All others are split at the last dot
 * into a group, which becomes the class-name suffix, and a final segment, which becomes the key.
 */
package com.ixlaren.memobile.utils.mmps.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.ixlaren.memobile.utils.mmps.templates.MMPSAuthorityUtils;

public final class AuthorityUtils implements MMPSAuthorityUtils {

    /**
     * 根据一个EXACTLY的authority值确定对应的strategy配置类类名和它的key
     *
     * @param authority exactly authority 值
     * @return String[2] - String[0]: strategy配置类类名
     * String[1]    strategy key
     */
    @NonNull
    @Size(2)
    @Override
    public String[] authority2ExtractorClassNameNKey(@NonNull String authority) {
        //如果当前authority值不符合java的包名规范，则用一个特殊的生成类名。
        if (!authority.matches("^\\w+(\\.\\w+)*$")) {
            // For example "my-app.files" fails the pattern because of the hyphen, so it comes back
            // with this class name and the key "my-app.files".
            String className = "com.ixlaren.memobile.utils.mmps.extractor.MMPS$$Extractor$$NotStandard";
            String unstandardKey = authority;
            return new String[]{className, unstandardKey};
        }

        //最后一个"."既不在开头也不在结尾时，才按分组和key拆分
        int lastDotIndex = authority.lastIndexOf(".");
        int authorityLength = authority.length();
        // A single word such as "files" has no dot (index -1), so it keeps the whole text as its
        // key and uses the NoGroup class name.
        boolean authorityEffective = lastDotIndex > 0 && lastDotIndex < authorityLength - 1;
        String key = authorityEffective ? authority.substring(lastDotIndex + 1, authorityLength) : authority;

        String[] split = null;
        if (authorityEffective) {
            split = authority.substring(0, lastDotIndex).split("\\.");
        }

        StringBuilder classNameBuilder = new StringBuilder();
        if (split != null && split.length > 0) {
            classNameBuilder.append("MMPS$$Extractor");
            for (String s : split) {
                classNameBuilder.append("$$").append(s);
            }
        } else {
            classNameBuilder.append("MMPS$$Extractor$$NoGroup");
        }
        // e.g. "com.ixlaren.memobile.mmutilitylayer2.simple" gives
        // ...extractor.MMPS$$Extractor$$com$$ixlaren$$memobile$$mmutilitylayer2 with key "simple".
        return new String[]{"com.ixlaren.memobile.utils.mmps.extractor." + classNameBuilder, key};
    }
}
