/*
 * Fetches a CA access token for the current login ticket and pending department id, and caches it
 * in the shared JimContext under "user.caAccessToken". Concurrent identical fetches are collapsed:
 * one thread posts to the sign-in URL while the others wait on a per-key monitor. The synchronous
 * getAccessToken is the core. The async variants run it on the generic thread pool and hand the
 * token string to a converter that usually performs the real HTTP call. The SJModel variants parse
 * each response and drop the cached token on certain codes so the next round fetches again.
 * setPendingUserTokenId selects the department, and setting it also clears the cached token.
 */
package com.ixlaren.oaoperation.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.response.CaToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.Converter;
import com.ixlaren.common.Strings;
import com.ixlaren.context.JimContext;
import com.ixlaren.exception.JimException;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.model.SJModel;
import com.ixlaren.global.model.SJModelListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.FutureCancelable;
import com.ixlaren.http.convert.StringConvert;
import com.ixlaren.http.request.BaseRequest;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.model.CaTokenResult;
import com.ixlaren.preferences.CaUrls;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

public class AccessTokenRetriever {

    private ThreadPool threadPool;
    private JimContext jimContext;
    private Settings settings;

    @Inject
    AccessTokenRetriever(JimContext jimContext, Settings settings, ThreadPool threadPool) {
        this.jimContext = jimContext;
        this.settings = settings;
        this.threadPool = threadPool;
    }

    /**
     * A missing ticket becomes an empty string, so the blank check in getAccessToken turns it into
     * a JimException rather than a null ticket being sent.
     */
    private String getTicket() {
        String ticket = jimContext.getAttribute("user.ticket", String.class);
        if (ticket == null) {
            ticket = "";
        }
        return ticket;
    }

    private String getMac() {
        return settings.driveInfo().mac();
    }

    public String getPendingUserTokenId() {
        return jimContext.getAttribute("pending.user.tokenId", String.class);
    }

    /**
     * A null id is ignored and leaves the state unchanged. A non-null id first clears both the
     * cached token and the old id, so the next getAccessToken fetches anew even when the id is the
     * same.
     */
    public void setPendingUserTokenId(String departmentId) {
        if (departmentId != null) {
            clear();
            jimContext.setAttribute("pending.user.tokenId", departmentId);
        }
    }

    public void clear() {
        clearToken();
        jimContext.removeAttribute("pending.user.tokenId");
    }

    public void clearToken() {
        jimContext.removeAttribute("user.caAccessToken");
    }

    /**
     * @return token
     */
    public CaToken getAccessToken() throws Exception {
        String pendingUserTokenId = getPendingUserTokenId();
        String ticket = getTicket();
        if (Strings.isBlank(ticket)) {
            throw new JimException("获取token时Ticket不存在!");
        }
        // The cached result is reused only if both its department id and its ticket equal the
        // current ones, with null matching null through Objects.equals. Any mismatch removes it,
        // so a token for another department or login is not returned.
        CaTokenResult result = jimContext.getAttribute("user.caAccessToken", CaTokenResult.class);
        if (result != null) {
            String departmentId = result.getDepartmentId();
            if (Objects.equals(departmentId, pendingUserTokenId)) {
                if (ticket.equals(result.getTicket())) {
                    return result.getToken();
                }
            }
            jimContext.removeAttribute("user.caAccessToken");
        }
        // The key joins both values; for example, id d1 and ticket t9 give
        // "pendingUserTokenId:d1,ticket:t9", and a null id appears as "null".
        String requestId = "pendingUserTokenId:" + pendingUserTokenId + ",ticket:" + ticket;
        // The per-key monitor is created once and reused, so waiters and the fetching thread
        // synchronize on the same object.
        mLockCache.putIfAbsent(requestId, new Object());
        boolean wait = false;
        boolean request = false;
        Request pendingRequest;
        // Under the global lock, the first caller for a key registers a Request and becomes the
        // fetcher. Later callers with the same key find that Request and become waiters.
        synchronized (lock) {
            pendingRequest = mCacheRequest.get(requestId);
            if (pendingRequest != null) {
                wait = true;
            } else {
                pendingRequest = new Request(pendingUserTokenId, ticket);
                mCacheRequest.put(requestId, pendingRequest);
                request = true;
            }
        }
        Object dLock;
        if (wait) {
            dLock = mLockCache.get(requestId);
            synchronized (dLock) {
                try {
                    // Waiters loop until the fetcher has removed its Request from the map.
                    // Checking the map inside the monitor also covers a notifyAll that fired
                    // before this thread arrived, and it guards against spurious wakeups.
                    while (mCacheRequest.get(requestId) == pendingRequest) {
                        dLock.wait();
                    }
                } catch (Exception ignored) {
                    throw new JimException("获取token失败!d-wait");
                }
            }
        }
        if (request) {
            try {
                CaTokenResult ret = pendingRequest.request();
                if (Objects.equals(ret.getDepartmentId(), pendingUserTokenId) && Objects.equals(ret.getTicket(), ticket)) {
                    // The result is stored in the shared context, where both the fetcher and the
                    // waiters read it back below.
                    jimContext.setAttribute("user.caAccessToken", ret);
                }
            } catch (Exception e) {
                throw new JimException("网络获取token失败!", e);
            } finally {
                // Removal and notification run even when the fetch failed, so waiters wake, find
                // no matching cache entry and throw.
                mCacheRequest.remove(requestId);
                dLock = mLockCache.get(requestId);
                synchronized (dLock) {
                    dLock.notifyAll();
                }
            }
        }
        // Every caller re-reads the context. A waiter whose fetcher failed, or whose entry was
        // replaced meanwhile by another department's token, gets this JimException.
        CaTokenResult cacheToken = jimContext.getAttribute("user.caAccessToken", CaTokenResult.class);
        if (cacheToken == null || !Objects.equals(pendingUserTokenId, cacheToken.getDepartmentId()) || !Objects.equals(ticket, cacheToken.getTicket())) {
            throw new JimException("获取token失败，请求id或者Ticket不一致！或者对应id.Ticket的token不存在!");
        }
        return cacheToken.getToken();
    }

    /**
     * Stores the department, then runs the blocking fetch on the generic pool. The token or the
     * exception goes to the listener, and the Cancelable wraps the pool's Future.
     */
    public Cancelable getAccessToken(String departmentId, ActionListener<CaToken> listener) {
        setPendingUserTokenId(departmentId);
        return new FutureCancelable(((ExecutorService) threadPool.generic()).submit(() -> {
            try {
                CaToken token = getAccessToken();
                listener.onResponse(token);
            } catch (Exception e) {
                listener.onFailure(e);
            }
        }));
    }

    /**
     * done() runs after completion or cancellation, and get() then either returns the value or
     * throws an ExecutionException or CancellationException, which reaches onFailure.
     */
    private <T> Cancelable submit(ExecutorService service, Callable<T> callable, ActionListener<T> listener) {

        RunnableFuture<T> task = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                super.done();
                try {
                    if (listener != null) {
                        listener.onResponse(get());
                    }
                } catch (Throwable e) {
                    listener.onFailure(e);
                }
            }
        };
        service.execute(task);
        return new FutureCancelable(task);
    }

    /**
     * Failures are rewrapped so the listener always gets an ExecutionException whose cause is the
     * unwrapped original, for example a JimServiceException thrown by the retry loop.
     */
    private <T> Cancelable submitSjModel(ExecutorService service, Callable<SJModel> callable, SJModelListener<T>
            listener) {
        RunnableFuture<SJModel> task = new FutureTask<SJModel>(callable) {
            @Override
            protected void done() {
                super.done();
                try {
                    if (listener != null) {
                        listener.onModelResponse(get());
                    }
                } catch (Throwable e) {
                    Throwable exception = e;
                    if (e.getCause() != null) {
                        exception = e.getCause();
                    }
                    listener.onFailure(new ExecutionException("Task执行失败!", exception));
                }
            }
        };
        service.execute(task);
        return new FutureCancelable(task);
    }

    /**
     * One attempt only: the access-token string goes to the converter, and its result becomes the
     * listener's response.
     */
    public <T> Cancelable tokenRetryService(ExecutorService service, Converter<String, T> converter,
                                            ActionListener<T> listener) {

        return submit(service, () -> {
            CaToken caToken = getAccessToken();
            return converter.convert(caToken.getAccessToken());
        }, listener);
    }

    /**
     * Each round fetches a token, converts it and parses the response with listener.newSJModel,
     * returning the first successful model. Codes 3001 and 3004 drop the cached token so the next
     * round fetches a fresh one. After the last failed round the model's code and message are
     * thrown. With times at or below zero the loop is skipped and the JimException is thrown.
     */
    public <T> Cancelable tokenRetryService(ExecutorService service, int times, Converter<String, String> converter,
                                            SJModelListener<T> listener) {
        return submitSjModel(service, () -> {
            int retry = times;
            while (retry > 0) {
                CaToken caToken = getAccessToken();
                String response = converter.convert(caToken.getAccessToken());
                SJModel sjModel = listener.newSJModel(response);
                if (sjModel.isSuccess()) {
                    return sjModel;
                }
                if ("3001".equals(sjModel.getCode()) || "3004".equals(sjModel.getCode())) {
                    jimContext.removeAttribute("user.caAccessToken");
                }
                retry--;
                if (retry <= 0) {
                    throw new JimServiceException(sjModel.getCode(), sjModel.getMsg());
                }
            }
            throw new JimException("TokenRetryService多次尝试后失败!");
        }, listener);
    }

    public <T> Cancelable convertService(Converter<String, T> converter, ActionListener<T> listener) {
        return tokenRetryService((ExecutorService) threadPool.generic(), converter, listener);
    }

    /**
     * A single round, so a token dropped for code 3001 or 3004 is refetched only on the next call.
     */
    public <T> Cancelable tokenService(Converter<String, String> converter, SJModelListener<T> listener) {
        return tokenRetryService((ExecutorService) threadPool.generic(), 1, converter, listener);
    }

    public <T> Cancelable tokenRetryService(int retry, Converter<String, String> converter, SJModelListener<T>
            listener) {
        return tokenRetryService((ExecutorService) threadPool.generic(), retry, converter, listener);
    }

    public <T> Cancelable httpTokenService(final BaseRequest httpRequest, SJModelListener<T> listener) {
        return tokenRetryService((ExecutorService) threadPool.generic(), 1, token -> {
            // Adds the token to the caller's request as the "accessToken" parameter, which mutates
            // that request, and returns the body text for SJModel parsing.
            return (String) httpRequest.addParam("accessToken", token).execute(new StringConvert());
        }, listener);

    }

    public <T> Cancelable httpTokenService(final BaseRequest httpRequest, boolean listenProgress, SJModelListener<T>
            listener) {
        return tokenRetryService((ExecutorService) threadPool.generic(), 1, token -> {
            // The listener is passed as progress listener only when listenProgress is true.
            return (String) httpRequest.addParam("accessToken", token).execute(new StringConvert(), !listenProgress
                    ? null : listener);
        }, listener);

    }

    /**
     * In-flight fetches keyed by the requestId built in getAccessToken; an entry lives from
     * registration until the fetcher's finally block.
     */
    private Map<String, Request> mCacheRequest = new ConcurrentHashMap<>();
    /**
     * Per-key monitors are added and read but not removed in this class.
     */
    private final ConcurrentHashMap<String, Object> mLockCache = new ConcurrentHashMap<>();
    /**
     * Makes the check-and-register step on mCacheRequest atomic.
     */
    private final Object lock = new Object();

    private class Request {
        private String mDepartmentId;
        private String mTicket;

        private Request(String departmentId, String ticket) {
            this.mDepartmentId = departmentId;
            this.mTicket = ticket;
        }

        /**
         * Posts the mac, ticket and department id. A success model with a non-null accessToken
         * becomes a CaTokenResult, a null token raises IOException, and a non-success model raises
         * JimServiceException with the server code and message.
         */
        private CaTokenResult request() throws Exception {
            String signAddress = CaUrls.h5AppSignIn();
            String response = new PostRequest().url(signAddress).addParam("mac", getMac())
                    .addParam("ticket", mTicket).addParam("departmentId", mDepartmentId).execute(new StringConvert());
            SJModel sjModel = new SJModel(response);
            if (sjModel.isSuccess()) {
                CaToken caToken = sjModel.asClz(CaToken.class);
                String accessToken = caToken.getAccessToken();
                if (accessToken != null) {
                    return new CaTokenResult(mDepartmentId, mTicket, caToken);
                } else {
                    throw new IOException("服务器返回accessToken为空!");
                }
            } else {
                throw new JimServiceException(sjModel.getCode(), sjModel.getMsg());
            }
        }
    }
}
