/*
 * Drives the mail search screen, from launch to opening a tapped result. A static launcher parks
 * the account and mailbox in a process-wide map keyed by a timestamp and passes only that key in
 * the Intent; onCreate reads the entry back into fields and removes it. Searches use the server
 * when the network is available, through a request that can be cancelled, and local storage
 * otherwise. Both paths feed the converter, whose row beans are pushed to the view before loading
 * is hidden. Tapping a row opens the draft editor when the mailbox is a draft folder, and mail
 * details otherwise.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.gdmail.model.MailBoxFlag;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsPresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsStartBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailBehavior;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailPresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailStartBean;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBasePresenter;
import com.ixlaren.memobile.utils.ToastUtils;

import java.util.List;

/**
 * 类描述：搜索邮件业务逻辑实现类
 */
public class SearchMailPresenter
        extends OAMailBasePresenter<SearchMailContract.ISearchMailView, SearchMailContract.ISearchMailModel>
        implements SearchMailContract.ISearchMailPresenter {

    /**
     * Fetched in onCreate; used for both the server search and the local lookup.
     */
    private MailService mMailService;
    /**
     * Set by obtainBaseData from the start bean and then used by every search and click; if it is
     * missing, the activity is finished instead.
     */
    private MailAccount mMailAccount;
    private MailBox mMailBox;
    /**
     * Handle of the running server search. It is cleared in both callbacks and in
     * onLoadingDismiss, so it is non-null only while a request may still be pending.
     */
    private Cancelable mMailListCancelable;
    private SearchMailUIBeanConverter mConverter = new SearchMailUIBeanConverter();

    /**
     * Both the server search and the local lookup return at most this many mails; no further pages
     * are requested.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Every server search asks only for the first page.
     */
    private static final int PAGE_INDEX = 1;
    /**
     * Intent extra name under which the long map key travels.
     */
    private static final String TEMP_START_BEAN_KEY = "temp_start_bean_key";
    /**
     * Static, so the start bean reaches the new activity's presenter without being put into the
     * Intent; it is shared by every launch in the process.
     */
    private static final LongSparseArray<SearchMailStartBean> TEMP_START_BEAN_MAP = new LongSparseArray<>();

    /**
     * 启动《搜索邮件》界面
     *
     * @param activity    上下文
     * @param mailAccount 邮件账户
     * @param mailBox     邮箱
     */
    public static void startSearchMail(Activity activity, MailAccount mailAccount, MailBox mailBox) {
        // The key is milliseconds since boot, which obtainBaseData requires to be greater than
        // zero.
        long key = SystemClock.uptimeMillis();
        SearchMailStartBean startBean = new SearchMailStartBean(mailAccount, mailBox);
        TEMP_START_BEAN_MAP.put(key, startBean);
        Intent intent = new Intent(activity, SearchMailActivity.class);
        intent.putExtra(TEMP_START_BEAN_KEY, key);
        activity.startActivity(intent);
    }

    SearchMailPresenter(SearchMailContract.ISearchMailView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service must be in place before any search can run.
        mMailService = CoreApplication.getInstance().getJimInstance(MailService.class);
        obtainBaseData();
    }

    /**
     * 通过Intent获取跳转数据
     */
    private void obtainBaseData() {
        handleInView(view -> {
            Activity activity = view.getActivity();
            Intent intent = activity.getIntent();
            // A missing extra reads as 0, so a launch without startSearchMail fails the key check
            // and finishes.
            long key = intent.getLongExtra(TEMP_START_BEAN_KEY, 0L);
            if (key <= 0) {
                printLog("缺少Key");
                activity.finish();
                return;
            }
            // The entry is removed after the first successful read, so a second read with the same
            // key gets null and finishes the activity.
            SearchMailStartBean startBean = TEMP_START_BEAN_MAP.get(key);
            if (startBean == null) {
                printLog("缺少Key");
                activity.finish();
                return;
            }
            // Each of the checks below finishes the activity and returns early, leaving the
            // remaining fields unset.
            mMailAccount = startBean.getMailAccount();
            if (mMailAccount == null) {
                printLog("缺少MailAccount");
                activity.finish();
                return;
            }
            mMailBox = startBean.getMailBox();
            if (mMailBox == null) {
                printLog("缺少MailBox");
                activity.finish();
                return;
            }
            // Removed only after both values are held in fields, so the static map no longer keeps
            // this bean.
            TEMP_START_BEAN_MAP.remove(key);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected SearchMailContract.ISearchMailModel initModel() {
        return new SearchMailModel();
    }

    @Override
    public void onCancelClick() {
        // Cancel simply closes the screen; any running search is cancelled only through
        // onLoadingDismiss.
        handleInView(view -> view.getActivity().finish());
    }

    @Override
    public void onSearchClick() {
        searchMailList();
    }

    @Override
    public void onMailListItemClick(RecyclerView.ViewHolder holder) {
        handleInView(view -> {
            // getAdapterPosition is NO_POSITION while adapter changes are pending, so the click
            // is ignored then.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The list bean at that position; a null result means no row is there, and the click
            // is dropped.
            SearchMailListBaseBean mailListBaseBean = view.obtainMailListItemByPosition(adapterPosition);
            if (mailListBaseBean == null) {
                return;
            }
            // Returns the Mail stored in the row's business data, or null if the bean is null.
            Mail mail = SearchMailUIBeanConverter.obtainMail(mailListBaseBean);
            if (mail != null) {
                mail = mail.clone();
            }
            if (mail == null || mMailBox == null) {
                printLog("缺少Mail或MailAccount或MailBox");
                return;
            }
            // The folder flag of the searched mailbox picks the target: a draft folder leads to
            // the editor, and any other folder leads to mail details.
            int mailFolderFlag = mMailBox.getFlag();
            MailBoxFlag mailBoxFlag = MailBoxFlag.create(mailFolderFlag);
            Activity activity = view.getActivity();
            if (mailBoxFlag.isDraft()) {
                // 启动《新建邮件》窗口
                preStartNewMailToEditDraft(activity, mail);
            } else {
                // 启动《邮件详情》窗口
                MailDetailsStartBean startBean = MailDetailsStartBean.builder()
                        .mailAccountId(mMailAccount.getAccountId())
                        .mailFolderId(mMailBox.getFolderId())
                        .mailFolderFlag(mailFolderFlag)
                        .mail(mail)
                        .build();
                MailDetailsPresenter.startMailDetails(activity, startBean);
            }
        });
    }

    /**
     * 预备启动《新建邮件》界面（编辑草稿箱）
     *
     * @param activity 上下文
     * @param mail     邮件信息
     */
    private void preStartNewMailToEditDraft(Activity activity, Mail mail) {
        MailDetailsService mailDetailsService = CoreApplication.getInstance().getJimInstance(MailDetailsService.class);
        // Online, the details come from the server asynchronously; offline, they come from local
        // storage in the same call.
        if (isNetworkAvailable(activity)) {
            printLog("当前有网络，从服务器获取邮件详情");
            mailDetailsService.queryMailDetails(mMailAccount.getAccountId(), mail.getUnid(), new ActionListener<MailDetail>() {
                @Override
                public void onResponse(MailDetail mailDetail) {
                    printLog("从服务器获取邮件详情成功");
                    // The editor receives both the fetched details and the list's mail.
                    startNewMailToEditDraft(mailDetail, mail);
                }

                @Override
                public void onFailure(Throwable e) {
                    printLog("邮件读取过程出现错误，错误为：" + e.getMessage());
                    // On failure only a toast is shown, and no screen is opened.
                    handleInView(view -> ToastUtils.showShort(view.getActivity(), R.string.draft_mail_start_fail));
                }
            });
        } else {
            printLog("当前无网络，从本地获取邮件详情");
            // The local details are passed on without a check, so the editor is opened even when
            // this lookup returns null.
            MailDetail mailDetail = mailDetailsService.localMailDetails(mMailAccount.getAccountId(), mail.getUnid());
            startNewMailToEditDraft(mailDetail, mail);
        }
    }

    /**
     * 启动《新建邮件》界面
     *
     * @param mailDetail 邮件实体
     * @param mail       邮件列表实体
     */
    private void startNewMailToEditDraft(MailDetail mailDetail, Mail mail) {
        handleInView(view -> {
            // The EDIT_DRAFT behaviour tells the new-mail screen to edit this draft rather than
            // compose a new mail.
            NewMailStartBean startBean = NewMailStartBean.builder()
                    .setMailAccountId(mMailAccount.getAccountId())
                    .setMailDetail(mailDetail)
                    .setMail(mail)
                    .setBehavior(NewMailBehavior.EDIT_DRAFT)
                    .build();
            NewMailPresenter.startNewMail(view.getActivity(), startBean);
        });
    }

    @Override
    public void onLoadingDismiss() {
        // Cancels only a request that is not already cancelled, and clears the field either way,
        // so a later dismissal does nothing.
        if (mMailListCancelable != null) {
            if (!mMailListCancelable.isCanceled()) {
                mMailListCancelable.cancel();
            }
            mMailListCancelable = null;
        }
    }

    /**
     * 根据搜索内容查询邮件列表
     */
    private void searchMailList() {
        handleInView(view -> {
            printLog("开始根据搜索内容查询邮件列表……");
            String keywords = view.obtainSearchContent();
            // Empty or null keywords end the search before loading is shown, so no loading state
            // is left behind.
            if (TextUtils.isEmpty(keywords)) {
                return;
            }
            // Loading is shown before either branch. It is hidden again by handleMailList's two
            // callbacks or by handleLoadMailListFail.
            view.showLoading(true);
            if (isNetworkAvailable(view.getActivity())) {
                printLog("当前有网络，从服务器获取邮件列表……");
                // The handle is kept so that dismissing the loading indicator can cancel this
                // request.
                mMailListCancelable = mMailService.searchMail(
                        mMailAccount.getAccountId(), mMailBox.getFolderId(), PAGE_INDEX,
                        PAGE_SIZE, keywords, new ActionListener<List<Mail>>() {
                            @Override
                            public void onResponse(List<Mail> mailList) {
                                // Cleared first so that a later dismissal does not cancel a
                                // request that has already finished.
                                mMailListCancelable = null;
                                printLog("从服务器获取邮件列表成功");
                                handleMailList(mailList);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                mMailListCancelable = null;
                                printLog("从服务器获取邮件列表失败");
                                handleLoadMailListFail();
                            }
                        });
            } else {
                printLog("当前无网络，从本地获取邮件列表……");
                // The local search runs in the same call and reaches handleMailList right away.
                List<Mail> mailList = mMailService.localMails(
                        mMailAccount.getAccountId(), mMailBox.getFolderId(), null, null,
                        keywords, PAGE_SIZE, true);
                handleMailList(mailList);
            }
        });
    }

    /**
     * 处理邮件列表加载失败问题
     */
    private void handleLoadMailListFail() {
        handleInView(view -> {
            view.showLoading(false);
            ToastUtils.showShort(view.getActivity(), R.string.search_mail_list_fail);
        });
    }

    /**
     * 处理邮件列表
     *
     * @param mailList 邮件列表
     */
    private void handleMailList(List<Mail> mailList) {
        // The converter applies the Mail-to-row rule set up in SearchMailUIBeanConverter.
        mConverter.convert(SearchMailListBaseBean.class, mailList,
                new UIBeanConverter.ConvertResult<List<SearchMailListBaseBean>>() {
                    @Override
                    public void onResult(List<SearchMailListBaseBean> data) {
                        printLog("转换邮件列表成功");
                        handleInView(view -> {
                            // The rows are shown before loading is hidden.
                            view.updateMailList(data);
                            view.showLoading(false);
                        });
                    }

                    @Override
                    public void onNull() {
                        printLog("转换邮件列表失败");
                        // When conversion yields nothing, only loading is hidden, and the list
                        // keeps its previous rows.
                        handleInView(view -> view.showLoading(false));
                    }
                });
    }
}
