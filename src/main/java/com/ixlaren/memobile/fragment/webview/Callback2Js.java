/*
 * Runs a list of inputs through a per-item Rx step and delivers one combined result to an
 * ActionListener. A subclass picks an Action; for each input it either builds an R from the input
 * itself, copies the file at getFilePath(t), or compresses and copies it, then asks the matching
 * getUploadInfo overload for an R. The per-item Observables are zipped so transformResult sees
 * every R before the listener gets X.
 */
package com.ixlaren.memobile.fragment.webview;

import android.text.TextUtils;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.ixlaren.api.ActionListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.ResourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.Observable;

/**
 * <T> 待处理的数据
 * <R> 处理之后的数据（一般来说，一个单独的R的接收者）
 * <X> 最终的返回值（一般来说，所有的R的接收者）
 */
public abstract class Callback2Js<T, R, X> {

    @SuppressWarnings("unchecked")
    public void upload2Js(List<T> dataList, final ActionListener<X> listener) {
        // Null or empty input and a null Action both fail at once through the listener, on the
        // calling thread, without building any Observable.
        if (dataList == null || dataList.isEmpty()) {
            listener.onFailure(new BizException("数据为空!"));
            return;
        }
        Action actionEnum = getAction();
        if (actionEnum == null) {
            listener.onFailure(new BizException("action为空！！!"));
            return;
        }
        List<Observable<R>> resultList = new ArrayList<>();
        for (T t : dataList) {
            // The enum works on raw types, so the Object it returns is cast back to Observable<R>
            // here.
            Observable<R> observable = (Observable<R>) actionEnum.action(t, this);
            resultList.add(observable);
        }
        // zip passes the values in the order of dataList and fails as a whole on the first error,
        // so one bad item means no result for any.
        Observable.zip(resultList, new FuncN<X>() {
            @Override
            public X call(Object... args) {
                List<R> rList = new ArrayList<>(args.length);
                for (Object obj : args) {
                    R r = (R) obj;
                    rList.add(r);
                }
                return transformResult(rList);
            }
        }).
                compose(RxSchedulers.io2Main()).
                subscribe(new Action1<X>() {
                    @Override
                    public void call(X x) {
                        listener.onResponse(x);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable r) {
                        listener.onFailure(r);
                    }
                });
    }


    protected abstract Action getAction();

    protected abstract X transformResult(List<R> list);


    //获取文件路径
    protected String getFilePath(T t) {
        // Copy and CoAndCo read the source path from here, so subclasses using those actions
        // override it.
        return null;
    }


    //如果需要获取r的话，这个方法一定要重写
    protected R getUploadInfo(T t) {
        // Used only by the None action, to build R straight from the input.
        return null;
    }


    //如果需要获取r的话，这个方法一定要重写
    protected R getUploadInfo(File oldFile, File newFile) {
        // Used by Copy and CoAndCo with the source file and its copy; the default null becomes the
        // R passed to transformResult.
        return null;
    }


    private Observable<R> copyAction(final T t) {
        final String filePath = getFilePath(t);
        final File oldFile = new File(filePath);
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // The path check sits inside the callable so a missing or empty path surfaces as
                // an Rx error and reaches listener.onFailure.
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    throw new BizException("文件不存在或者为空");
                }
                return FileSupport.copy2ResourceType(oldFile, ResourceType.AppFile);
            }
        }).map(new Func1<File, R>() {
            @Override
            public R call(File newFile) {
                return getUploadInfo(oldFile, newFile);
            }
        });
    }


    private Observable<R> compressAndCopyAction(final T t) {
        String filePath = getFilePath(t);
        // A single-path list is handed to compressAndCopyImg with AppFile as target and flag true,
        // so the result is expected to hold exactly one CompressInfo.
        return FileSupport.compressAndCopyImg(Collections.singletonList(filePath), ResourceType.AppFile, true).
                map(new Func1<List<FileSupport.CompressInfo>, R>() {
                    @Override
                    public R call(List<FileSupport.CompressInfo> compressInfos) {
                        if (compressInfos != null && compressInfos.size() == 1) {
                            FileSupport.CompressInfo compressInfo = compressInfos.get(0);
                            return getUploadInfo(compressInfo.originalFile, compressInfo.compressedFile);
                        }
                        // Any other result count becomes an error wrapping a BizException, which
                        // fails the whole zip.
                        throw new RuntimeExecutionException(new BizException
                                ("upload2JS压缩文件出现异常!!!"));
                    }
                });
    }


    private Observable<R> noneAction(final T t) {
        // fromCallable defers getUploadInfo(t) to subscription, so an exception thrown there also
        // goes to onFailure.
        return Observable.fromCallable(new Callable<R>() {
            @Override
            public R call() throws Exception {
                return getUploadInfo(t);
            }
        });
    }


    public enum Action implements IAction {

        None {
            @Override
            public Object action(Object t, Callback2Js callback2Js) {
                return callback2Js.noneAction(t);
            }
        },

        Copy {
            @Override
            public Object action(Object t, Callback2Js callback2Js) {
                return callback2Js.copyAction(t);
            }
        },

        CoAndCo {
            @Override
            public Object action(Object t, Callback2Js callback2Js) {
                return callback2Js.compressAndCopyAction(t);
            }
        }
    }


    private interface IAction {
        @SuppressWarnings("unchecked")
        Object action(Object t, Callback2Js callback2Js);
    }

}
