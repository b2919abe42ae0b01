/*
 * Keeps a working copy of the conversation list on its own HandlerThread and runs every edit and
 * query there in the order submitted. Each edit updates mData, re-sorts it with SessionComparator
 * and publishes a snapshot, which the main thread copies into the adapter's list before calling
 * notifyDataSetChanged. Each query sends its answer to a callback on the main thread. Callers must
 * use create, then start, then any operations, then shutDown; work posted while no thread runs is
 * dropped. Rows are matched by chatId, so merging replaces an existing row instead of adding a
 * second one.
 */
package com.ixlaren.memobile.fragment.recentcontacts.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ixlaren.memobile.fragment.recentcontacts.RecentContactsContract;
import com.ixlaren.memobile.fragment.recentcontacts.adapter.RecentContactsAdapter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.SessionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近消息列表的数据管理：所有对列表的修改和查询都在一个工作线程上按顺序执行，
 * 修改后的整份数据和查询结果再投递到主线程，交给RecentContactsAdapter显示或回调给调用者。
 * 列表始终按SessionComparator排序(置顶在前，时间新的在前)。
 */
public class RecentContactsManager implements RecentContactsContract.IRecentContactsAdapter {

    private final RecentContactsAdapter mAdapter;

    private final String mName;

    /**
     * Snapshots and answers go through this main-looper handler, so the manager touches the
     * adapter only from the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final SessionComparator mComparator = new SessionComparator();

    /**
     * 工作线程上的数据副本，只在工作线程上读写
     */
    private final List<RecentContactsBean> mData = new ArrayList<>();

    private HandlerThread mThread;

    /**
     * This handler is non-null exactly while mThread runs and is read and written only inside
     * synchronized methods.
     */
    private Handler mWorkHandler;

    private RecentContactsManager(RecentContactsAdapter adapter, String name) {
        mAdapter = adapter;
        mName = name;
        // The working copy is seeded from the adapter's current items on the constructing thread,
        // before any worker exists.
        mData.addAll(adapter.getItems());
    }

    /**
     * @param adapter 显示数据的Adapter
     * @param clz     使用者，用于命名工作线程
     */
    public static RecentContactsManager create(RecentContactsAdapter adapter, Class<?> clz) {
        // For example, a caller class named MainFragment gives a worker thread named
        // "RecentContacts-MainFragment".
        return new RecentContactsManager(adapter, "RecentContacts-" + clz.getSimpleName());
    }

    /**
     * 启动工作线程；启动前提交的操作被忽略
     */
    public synchronized void start() {
        // A second start keeps the running thread; after shutDown a new thread is made, and mData
        // carries over because shutDown does not clear it.
        if (mThread == null) {
            mThread = new HandlerThread(mName);
            mThread.start();
            mWorkHandler = new Handler(mThread.getLooper());
        }
    }

    /**
     * 停止工作线程，未执行的操作和未投递的结果都被丢弃
     */
    public synchronized void shutDown() {
        if (mThread != null) {
            // Pending work is removed before quitting so queued edits never run; mData keeps the
            // state left by the last task that finished.
            mWorkHandler.removeCallbacksAndMessages(null);
            mThread.quit();
            mThread = null;
            mWorkHandler = null;
        }
        // This also drops posts from this handler that have not run yet, so a snapshot or answer
        // queued before shutDown never reaches the adapter or caller.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private synchronized void post(Runnable work) {
        // When the worker is not running, for example before start or after shutDown, the work is
        // silently dropped.
        if (mWorkHandler != null) {
            mWorkHandler.post(work);
        }
    }

    /**
     * 把当前数据的副本交给Adapter
     */
    private void publish() {
        // The list is copied on the worker so later edits to mData cannot change what the main
        // thread applies; the beans themselves are shared.
        final List<RecentContactsBean> snapshot = new ArrayList<>(mData);
        mMainHandler.post(() -> {
            List<RecentContactsBean> items = mAdapter.getItems();
            items.clear();
            items.addAll(snapshot);
            // Each publish refreshes the whole list through notifyDataSetChanged, so RecyclerView
            // plays no per-item animations for it.
            mAdapter.notifyDataSetChanged();
        });
    }

    private <T> void answer(RecentContactsContract.Callback<T> callback, T result) {
        if (callback != null) {
            // With a null callback the query still runs but its answer is discarded.
            mMainHandler.post(() -> callback.onResult(result));
        }
    }

    /**
     * This is a linear scan using TextUtils.equals, so a null chatId matches a row whose chatId is
     * null; it returns -1 when there is no match.
     */
    private int indexOf(String chatId) {
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(mData.get(i).getChatId(), chatId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 同一会话已存在时替换，否则加入；最后重新排序
     */
    private void merge(List<RecentContactsBean> beans) {
        if (beans != null) {
            for (RecentContactsBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                // For example, merging a bean for chat A when A sits at index 2 overwrites index 2
                // instead of appending.
                int index = indexOf(bean.getChatId());
                if (index >= 0) {
                    mData.set(index, bean);
                } else {
                    mData.add(bean);
                }
            }
        }
        // The sort runs even when beans is null, so setItemsWithOutAnimation(null) still ends with
        // an empty list being published.
        Collections.sort(mData, mComparator);
    }

    @Override
    public void addItemsWithOutAnimation(List<RecentContactsBean> beans) {
        // The caller's list is copied on the calling thread, so changes made to it after this call
        // do not affect the queued task.
        final List<RecentContactsBean> copy = beans == null ? null : new ArrayList<>(beans);
        post(() -> {
            merge(copy);
            publish();
        });
    }

    @Override
    public void setItemsWithOutAnimation(List<RecentContactsBean> beans) {
        final List<RecentContactsBean> copy = beans == null ? null : new ArrayList<>(beans);
        post(() -> {
            // Clearing before the merge turns this into a replace: rows absent from beans are gone
            // afterwards.
            mData.clear();
            merge(copy);
            publish();
        });
    }

    @Override
    public void clearAll() {
        post(() -> {
            mData.clear();
            publish();
        });
    }

    @Override
    public void syncItems(List<RecentContactsBean> beans) {
        addItemsWithOutAnimation(beans);
    }

    @Override
    public void removeItem(RecentContactsBean bean) {
        post(() -> {
            int index = indexOf(bean.getChatId());
            // Nothing is published when the chatId is not in the list.
            if (index >= 0) {
                mData.remove(index);
                publish();
            }
        });
    }

    /**
     * 会话的字段(未读数、置顶、草稿等)已在bean上修改，重新排序并刷新
     */
    @Override
    public void notifyItem(RecentContactsBean bean) {
        post(() -> {
            int index = indexOf(bean.getChatId());
            if (index >= 0) {
                // The stored bean is replaced by the one passed in, found by chatId, so a
                // different object with the same id also works; the re-sort moves it if fields the
                // comparator reads have changed.
                mData.set(index, bean);
                Collections.sort(mData, mComparator);
                publish();
            }
        });
    }

    @Override
    public void getItem(int position, RecentContactsContract.Callback<RecentContactsBean> callback) {
        // An out-of-range position answers null instead of throwing; positions follow the worker's
        // order, which can run ahead of what the adapter shows until the last publish has run.
        post(() -> answer(callback, position >= 0 && position < mData.size() ? mData.get(position) : null));
    }

    @Override
    public void getItemById(String chatId, RecentContactsContract.Callback<RecentContactsBean> callback) {
        post(() -> {
            int index = indexOf(chatId);
            answer(callback, index >= 0 ? mData.get(index) : null);
        });
    }

    @Override
    public void getPosition(RecentContactsBean bean, RecentContactsContract.Callback<Integer> callback) {
        // A null bean answers -1, the same answer as for a chatId that is not in the list.
        post(() -> answer(callback, bean == null ? -1 : indexOf(bean.getChatId())));
    }

    @Override
    public void getItemCount(RecentContactsContract.Callback<Integer> callback) {
        post(() -> answer(callback, mData.size()));
    }

    @Override
    public void getUnreadCount(RecentContactsContract.Callback<Integer> callback) {
        post(() -> {
            int count = 0;
            for (RecentContactsBean bean : mData) {
                // Only rows whose isDisturb() is true are counted; for example, rows with 3 unread
                // (true) and 5 unread (false) give 3.
                if (bean.isDisturb()) {
                    count += bean.getNewMessageNum();
                }
            }
            answer(callback, count);
        });
    }

    @Override
    public void getPositionByCondition(int start, int end, RecentContactsContract.Condition condition,
                                       RecentContactsContract.Callback<Integer> callback) {
        post(() -> {
            // A negative or too-large end means the last row; for example, 10 rows with end -1
            // give last 9, and with an empty list last is -1 so the loop does not run.
            int last = end < 0 || end >= mData.size() ? mData.size() - 1 : end;
            int found = -1;
            // A negative start is clamped to 0; the first match wins, and -1 is answered when
            // nothing matches.
            for (int i = Math.max(start, 0); i <= last; i++) {
                if (condition.match(mData.get(i))) {
                    found = i;
                    break;
                }
            }
            answer(callback, found);
        });
    }
}
