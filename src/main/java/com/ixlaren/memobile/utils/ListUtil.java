package com.ixlaren.memobile.utils;

import java.util.List;

/**
 * 列表辅助类
 */
public class ListUtil {
    /**
     * 删除存在的数据
     * @param target 目标列表
     * @param contrast 基准列表
     * @param equation 相似比较公式
     * @param <T> 列表元素类型
     */
    public static<T> void removeEquals(List<T> target,List<T> contrast,Equation<T> equation){
        // Walking backwards means remove(i) only shifts elements already visited. The break
        // removes each index at most once.
        for (int i = target.size() - 1; i >= 0; i--) {
            T targetT = target.get(i);
            for (T contrastT : contrast) {
                if (equation.contrast(targetT,contrastT)) {
                    target.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 相似比较公式
     * @param <T> 列表元素类型
     */
    public interface Equation<T>{
        /**
         * 是否相同
         * @param targetItem 目标元素
         * @param contrastItem 基准元素
         * @return 是 或 否
         */
        boolean contrast(T targetItem,T contrastItem);
    }
}
