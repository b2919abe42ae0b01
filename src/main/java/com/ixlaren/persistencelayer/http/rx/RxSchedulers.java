/*
 * Supplies RxJava schedulers backed by the app's own thread pools. It also supplies transformers
 * that subscribe an Observable on one of those pools and deliver its results on the Android main
 * thread. Each pool method wraps the executor of the matching ThreadFactory pool. Each transformer
 * pairs one of these with main().
 */
package com.ixlaren.persistencelayer.http.rx;

import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * <b>概要说明：</b>线程调度器
 * <p>
 */
public class RxSchedulers {

    /**
     * UI 线程
     */
    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * 耗时任务线程
     */
    public static Scheduler io() {
        // Schedulers.from builds a new scheduler on every call; its tasks run on the executor
        // returned by the io pool.
        return Schedulers.from(ThreadFactory.io().getExecutor());
    }

    /**
     * 用于处理头像请求
     */
    public static Scheduler pic() {
        return Schedulers.from(ThreadFactory.headPic().getExecutor());
    }

    /**
     * 单线程去处理一些有次序的任务
     */
    public static Scheduler single() {
        return Schedulers.from(ThreadFactory.single().getExecutor());
    }

    /**
     * CPU计算线程处理一些耗时很长的计算
     */
    public static Scheduler computation() {
        return Schedulers.from(ThreadFactory.computation().getExecutor());
    }

    /**
     * 在耗时任务线程中执行，返回之后在主线程中处理结果
     */
    public static <T> Observable.Transformer<T, T> io2Main() {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // subscribeOn sets the thread the source runs on, and observeOn moves every item,
                // error and completion to the main thread. Applied through compose, this lets
                // subscribers update the UI directly.
                return tObservable.subscribeOn(io()).observeOn(main());
            }
        };
    }

    /**
     * cpu计算完后，返回主线程展现
     */
    public static <T> Observable.Transformer<T, T> compute2Main() {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(computation()).observeOn(main());
            }
        };
    }

    /**
     * 单线程处理完后，返回主线程处理交互
     */
    public static <T> Observable.Transformer<T, T> single2Main() {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(single()).observeOn(main());
            }
        };
    }

    /**
     * 头像请求线程处理完后，返回主线程
     */
    public static <T> Observable.Transformer<T, T> pic2Main() {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(pic()).observeOn(main());
            }
        };
    }

}
