/*
 * Comparator that sorts servers by ascending request count, so the least-loaded server comes
 * first.
 */
package com.ixlaren.nlb.service;

import com.ixlaren.nlb.model.Server;

/**
 * <p/> 默认的选择模型
 */
public class DefaultChooseStrategy implements ChooseStrategy {
    /**
     * 负载小的排在前面
     */
    @Override
    public int compare(Server o1, Server o2) {
        return o1.getCount()-o2.getCount();
    }
}
