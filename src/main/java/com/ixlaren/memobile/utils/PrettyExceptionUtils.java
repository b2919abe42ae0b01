/*
 * Turns exception chains into user-facing messages. A shared priority table, filled once in the
 * static block, ranks exception types. The tip methods walk a throwable's cause chain through that
 * table and return the message of the best-ranked link. They fall back to the caller's default
 * when no link qualifies or its message is null. cycleConciseTips instead joins every link's
 * message, and the find methods search the chain for a type up to a given depth.
 */
package com.ixlaren.memobile.utils;

import android.support.annotation.Nullable;

import com.ixlaren.exception.JimActionForbiddenException;
import com.ixlaren.exception.JimException;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.exception.JimSyntaxException;
import com.ixlaren.memobile.vpn.VpnException;
import com.ixlaren.mmbusinesslogiclayer.db.upgrade.DbUpgradeRuntimeException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizRuntimeException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.ServerConnException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.UploadException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PrettyExceptionUtils {
    private static PriorityThrowable sThrowableFinder = new PriorityThrowable();

    static {
        // Lookups match the exact class, so an unregistered subclass of any type here ranks 0.
        // ExecutionException at -1 ranks below unregistered types, so an ordinary exception it
        // wraps outranks it.
        sThrowableFinder.register(JimServiceException.class, 100000);
        sThrowableFinder.register(JimSyntaxException.class, 10050);
        sThrowableFinder.register(JimActionForbiddenException.class, 10040);
        sThrowableFinder.register(BizException.class, 10000);
        sThrowableFinder.register(ServerConnException.class, 10000);
        sThrowableFinder.register(UploadException.class, 10000);
        sThrowableFinder.register(BizRuntimeException.class, 10000);
        sThrowableFinder.register(DbUpgradeRuntimeException.class, 10000);
        sThrowableFinder.register(VpnException.class, 10000);
        sThrowableFinder.register(JimException.class, 1000);
        sThrowableFinder.register(ExecutionException.class, -1);
    }


    /**
     * 美化IM相关异常提示信息
     *
     * @param throwable  需要进行美化处理的异常
     * @param defaultMsg 在异常信息为null的情况下使用
     */
    public static String prettyImTips(Throwable throwable, String defaultMsg) {
        return highestPriorityTips(throwable, defaultMsg);
    }

    /**
     * 指定优先级最高的异常信息作为适配展示提示信息
     *
     * @param throwable  需要进行美化处理的异常
     * @param defaultMsg 在异常信息为null的情况下使用
     */
    public static String highestPriorityTips(@Nullable Throwable throwable, String defaultMsg) {
        // Among equally ranked links, the one furthest down the chain wins. For example, a
        // BizException caused by a ServerConnException (both 10000) yields the
        // ServerConnException's message.
        Throwable ex = sThrowableFinder.getHighestPriorityThrowable(throwable);
        if (ex != null) {
            String msg = ex.getMessage();
            return msg == null ? defaultMsg : msg;
        }

        return defaultMsg;
    }

    /**
     * 查找指定优先级异常中层级最高的异常的提示信息，并以此信息作为适配展示提示信息。
     *
     * @param <T>        泛型
     * @param throwable  需要进行美化处理的异常
     * @param desiredClz 期望异常类型
     * @param defaultMsg 在异常信息为null的情况下使用
     * @return 提示信息
     */
    public static <T extends Throwable> String highestSpecifyTips(@Nullable Throwable throwable, Class<T> desiredClz, String defaultMsg) {
        // An unregistered desiredClz gives priority 0, so every link whose registered priority is
        // at least 0 qualifies.
        return highestSpecifyTips(throwable, sThrowableFinder.getPriority(desiredClz), defaultMsg);
    }

    /**
     * 查找指定优先级异常中层级最高的异常的提示信息，并以此信息作为适配展示提示信息。
     *
     * @param throwable       需要进行美化处理的异常
     * @param desiredPriority 期望异常优先级
     * @param defaultMsg      在异常信息为null的情况下使用
     * @return 提示信息
     */
    public static String highestSpecifyTips(@Nullable Throwable throwable, int desiredPriority, String defaultMsg) {
        List<Throwable> throwables = sThrowableFinder.priorityCauses(throwable, desiredPriority);
        // The list is sorted highest first, so this is the top-ranked link at or above the wanted
        // priority, not necessarily one of the desired type. Asking for BizException (10000)
        // returns a JimServiceException message (100000) when the chain holds one. Ties keep chain
        // order, so the earliest tied link is picked, the opposite of highestPriorityTips.
        String errMsg = throwables.isEmpty() ? null : throwables.get(0).getMessage();
        return errMsg != null ? errMsg : defaultMsg;
    }

    /**
     * 将异常中的异常提示信息汇总起来并进行美化处理
     *
     * @param ex         需要进行美化处理的异常
     * @param defaultMsg 在异常信息为null的情况下使用
     * @return 提示信息
     */
    public static String cycleConciseTips(@Nullable Throwable ex, String defaultMsg) {
        List<Throwable> exList = new ArrayList<>();
        Throwable ths = ex;
        // The chain is followed from the outermost throwable to the root cause, so the output
        // lists messages outermost first.
        while (ths != null) {
            exList.add(ths);
            ths = ths.getCause();
        }

        return conciseTips(exList, defaultMsg);
    }

    /**
     * 将异常列表的异常提示信息汇总起来并进行美化处理
     */
    private static String conciseTips(List<Throwable> exs, String defaultMessage) {
        if (exs == null || exs.isEmpty()) {
            return defaultMessage;
        }

        StringBuilder builder = new StringBuilder();
        for (Throwable throwable : exs) {
            String msg = throwable.getMessage();
            if (msg == null) {
                // A link without a message contributes its simple class name, e.g.
                // "NullPointerException".
                msg = throwable.getClass().getSimpleName();
            }

            // Every entry, including the last, ends with a newline. An empty list never reaches
            // here and returns defaultMessage instead.
            builder.append(msg).append("\n");
        }

        return builder.toString();
    }

    @Nullable
    public static JimServiceException getJimServerEx(Throwable ex, int maxSearchDepth) {
        return findException(ex, JimServiceException.class, maxSearchDepth);
    }

    @Nullable
    public static <T> T findException(Throwable ex, Class<T> desiredClz, int maxSearchDepth) {
        // Depth counts the throwable itself: maxSearchDepth 1 checks only ex, and 0 or less
        // returns null. Subclasses of desiredClz also match.
        return sThrowableFinder.findThrowable(ex, desiredClz, maxSearchDepth);
    }
}
