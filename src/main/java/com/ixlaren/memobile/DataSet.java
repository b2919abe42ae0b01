package com.ixlaren.memobile;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, k = 1, d1 = {"\0N\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000f\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b\u0016\u0018\0*\u000e\b\0\u0010\u0001*\b\u0012\u0004\u0012\u0002H\u00010\u00022\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00072\u0006\u0010\u0012\u001a\u00020\u0013J\u001b\u0010\u0014\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00072\u0006\u0010\u0015\u001a\u00028\0\u00a2\u0006\u0002\u0010\u0016J \u0010\u0017\u001a\u00020\u00102\u0018\u0010\u0018\u001a\u0014\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\u00100\u0019J\"\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00072\u0012\u0010\u0018\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\u00100\u001aR\u001e\u0010\u0005\u001a\u0012\u0012\u0004\u0012\u00020\u00070\u0006j\b\u0012\u0004\u0012\u00020\u0007`\bX\u0082\u0004\u00a2\u0006\u0002\n\0R6\u0010\t\u001a*\u0012\u0004\u0012\u00020\u0007\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u000b0\nj\u0014\u0012\u0004\u0012\u00020\u0007\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u000b`\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lcom/ixlaren/memobile/DataSet;", "T", "", "", "()V", "mBlackList", "Ljava/util/HashSet;", "", "Lkotlin/collections/HashSet;", "mDataSet", "Ljava/util/LinkedHashMap;", "Ljava/util/TreeSet;", "Lkotlin/collections/LinkedHashMap;", "mLock", "Ljava/lang/Object;", "dequeue", "", "id", "add2BlackList", "", "enqueue", "data", "(Ljava/lang/String;Ljava/lang/Comparable;)V", "iterator", "cb", "Lkotlin/Function2;", "Lkotlin/Function1;", "compsdk_release"})
public class DataSet<T extends Comparable<? super T>> {
    private final Object mLock = new Object();
    private final LinkedHashMap<String, TreeSet<T>> mDataSet = new LinkedHashMap<>();
    private final HashSet<String> mBlackList = new HashSet<>();

    public final void enqueue(@NotNull String id, @NotNull T data) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(data, "data");
        synchronized (this.mLock) {
            if (!this.mBlackList.contains(id)) {
                TreeSet<T> dataSet = this.mDataSet.get(id);
                if (dataSet == null) {
                    dataSet = new TreeSet<>();
                    this.mDataSet.put(id, dataSet);
                }
                dataSet.add(data);
            }
        }
    }

    public final void dequeue(@NotNull String id, boolean add2BlackList) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        synchronized (this.mLock) {
            this.mDataSet.remove(id);
            if (add2BlackList) {
                this.mBlackList.add(id);
            }
        }
    }

    public final void iterator(@NotNull String id, @NotNull Function1<? super T, Unit> cb) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(cb, "cb");
        synchronized (this.mLock) {
            TreeSet<T> set = this.mDataSet.get(id);
            if (set != null) {
                for (T data : set) {
                    Intrinsics.checkExpressionValueIsNotNull(data, "data");
                    cb.invoke(data);
                }
            }
        }
    }

    public final void iterator(@NotNull Function2<? super String, ? super T, Unit> cb) {
        Intrinsics.checkParameterIsNotNull(cb, "cb");
        synchronized (this.mLock) {
            for (String key : this.mDataSet.keySet()) {
                TreeSet<T> set = this.mDataSet.get(key);
                if (set != null) {
                    for (T data : set) {
                        Intrinsics.checkExpressionValueIsNotNull(key, "key");
                        Intrinsics.checkExpressionValueIsNotNull(data, "data");
                        cb.invoke(key, data);
                    }
                }
            }
        }
    }
}
