package com.ixlaren.memobile.utils.mmps.templates;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

/**
 * Maps an authority to the extractor class name to load and the strategy key within it.
 */
public interface MMPSAuthorityUtils {

    /**
     * 根据一个EXACTLY的authority值确定对应的strategy配置类类名和它的key
     *
     * @param authority exactly authority 值
     * @return String[2] - String[0]: strategy配置类类名
     * String[1]    strategy key
     */
    @NonNull
    @Size(2)
    String[] authority2ExtractorClassNameNKey(@NonNull String authority);
}
