/*
 * Keeps a table from exception class to integer priority and uses it to answer questions about a
 * throwable's cause chain. It can list which links reach a priority, pick the single
 * highest-ranked link, or find the first link matching a type. Priority lookups use the exact
 * runtime class, and classes missing from the table rank 0.
 */
package com.ixlaren.memobile.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PriorityThrowable {
    /* 存储异常类型和对应的优先级 */
    private final HashMap<Class<? extends Throwable>, Integer> throwablePriorities = new HashMap<>();

    /*
     * 递归搜索异常，最大深度为times，匹配到异常类型则停止搜索并返回匹配到的异常
     * */
    @Nullable
    public final <T> T findThrowable(@Nullable Throwable ex, @Nullable Class<T> desiredClz, int times) {
        // Checks ex first, then each cause in turn, spending one unit of times per link. The match
        // accepts subclasses of desiredClz, unlike the exact-class priority lookups.
        return ex != null && times > 0 && desiredClz != null ? desiredClz.isAssignableFrom(ex.getClass()) ?
                (T) ex : findThrowable(ex.getCause(), desiredClz, times - 1) : null;
    }

    /* 注册异常异常类型
     * */
    public final void register(@NotNull Class<? extends Throwable> clz, int priority) {
        // Registering a class again replaces its previous priority.
        throwablePriorities.put(clz, priority);
    }

    /* 取消注册异常异常类型
     * */
    @Nullable
    public final Integer unregister(@NotNull Class<? extends Throwable> clz) {
        return throwablePriorities.remove(clz);
    }

    /* 获取异常类型的优先级，未注册的类型为0
     * */
    public final int getPriority(@NotNull Class<? extends Throwable> clz) {
        Integer integer = throwablePriorities.get(clz);
        if (integer == null) {
            integer = 0;
        }

        return integer;
    }

    /* 获取异常链中优先级最高的异常，如果有多个异常优先级同为最高，则返回其中在异常链中最靠后的一个
     * */
    @Nullable
    public final Throwable getHighestPriorityThrowable(@Nullable Throwable throwable) {
        Throwable highestPriorityEx = null;
        if (throwable != null) {
            // Integer.MIN_VALUE admits every link, unregistered ones included, so the list is the
            // whole chain sorted by priority.
            List<Throwable> throwables = priorityCauses(throwable, Integer.MIN_VALUE);
            if (!throwables.isEmpty()) {
                highestPriorityEx = throwables.get(0);
                int pri = getPriority(highestPriorityEx.getClass());
                int size = throwables.size();

                // The list descends, so later links only tie or rank lower; the loop advances
                // through ties and stops at the first lower one. Example: JimException(1000) →
                // BizException(10000) → ServerConnException(10000) sorts to Biz, ServerConn, Jim.
                // The loop moves to ServerConn, then breaks on Jim.
                for (int i = 1; i < size; ++i) {
                    Throwable cause = throwables.get(i);
                    int nextPri = getPriority(cause.getClass());
                    if (nextPri < pri) {
                        break;
                    }

                    highestPriorityEx = cause;
                    pri = nextPri;
                }
            }
        }

        return highestPriorityEx;
    }

    /* 获取异常链中优先级不低于目标的异常列表，按优先级从高到低排列
     * */
    @NotNull
    public final List<Throwable> priorityCauses(@Nullable Throwable root, final int priority) {
        ArrayList priorityExs = new ArrayList();
        List sortedExs;
        if (root != null) {
            for (Throwable thr = root; thr != null; thr = thr.getCause()) {
                int pri = getPriority(thr.getClass());
                if (priority <= pri) {
                    priorityExs.add(thr);
                }
            }

            // sortedWith returns a new list and keeps equal-priority links in chain order, which
            // the tie rule in getHighestPriorityThrowable depends on.
            sortedExs = CollectionsKt.sortedWith((Iterable) priorityExs, (Comparator) (new Comparator<Throwable>() {
                @Override
                public final int compare(Throwable o1, Throwable o2) {
                    return getPriority(o2.getClass()) - getPriority(o1.getClass());
                }
            }));
        } else {
            // A null root yields an empty list, never null.
            sortedExs = priorityExs;
        }

        return sortedExs;
    }
}
