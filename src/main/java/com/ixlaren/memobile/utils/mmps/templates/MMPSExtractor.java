/*
 * Implementations register strategy classes into the given map under string keys.
 */
package com.ixlaren.memobile.utils.mmps.templates;

import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;

import java.util.Map;

public interface MMPSExtractor {

    void extract(Map<String, Class<? extends IMMPathStrategy>> container);
}
