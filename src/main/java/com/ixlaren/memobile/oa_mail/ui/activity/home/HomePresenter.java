/*
 * Presenter for the mail home screen. It loads the signed-in user's mail account, then that
 * account's folder list, then mails in the chosen folder one page at a time. Data comes from the
 * server when the network is up and from local storage otherwise. The chain must run in that
 * order, because later steps read mMailAccount's account id and the current folder in mHomeFolder,
 * and each step starts the next from its success callback. The presenter also handles deleting,
 * searching, composing, opening mails or drafts, and MailPageEvent updates. It keeps the in-flight
 * requests in three Cancelable fields so they can be cancelled.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.gdmail.model.MailBoxFlag;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.gdmail.model.TrashBoxAction;
import com.ixlaren.gdmail.service.MailAccountService;
import com.ixlaren.gdmail.service.MailBoxService;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.base.interfaces.basecallback.IVoidCallBack;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsPresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsStartBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailBehavior;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailPresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailStartBean;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.SearchMailPresenter;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBasePresenter;
import com.ixlaren.memobile.oa_mail.ui.event.MailPageEvent;
import com.ixlaren.memobile.oa_mail.ui.manager.MailRequestHelper;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view update goes through handleInView, so each step here is written as a lambda that
 * receives the home view.
 */
public class HomePresenter extends OAMailBasePresenter<HomeContract.IHomeView, HomeContract.IHomeModel>
        implements HomeContract.IHomePresenter {

    /**
     * Intent extra key for the mailbox flag. onNewIntent and handleMailBoxList both read it with 0
     * as the default when it is missing.
     */
    private static final String MAIL_BOX_FLAG = "mail_box_flag";

    /**
     * When an instance of HomeActivity already exists, the CLEAR_TOP and SINGLE_TOP flags make
     * Android deliver this intent to onNewIntent instead of creating a new screen.
     */
    public static void startOAMailHome(Activity activity, int mailBoxFlag) {
        Intent starter = new Intent(activity, HomeActivity.class);
        //该activity以单例模式启动
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra(MAIL_BOX_FLAG, mailBoxFlag);
        activity.startActivity(starter);
    }

    /**
     * Page size for both the server query and the local query of the mail list.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * One converter serves both folder and mail conversions. Its results come back through
     * ConvertResult callbacks, either onResult or onNull.
     */
    private HomeUIBeanConverter mConverter = new HomeUIBeanConverter();

    private MailService mMailService;
    private MailBoxService mMailBoxService;
    /**
     * Each request handle is set when its request starts and set back to null in both its success
     * and failure callbacks. A non-null value means a request was issued and has not yet answered.
     */
    private Cancelable mMailAccountCancelable;
    private Cancelable mMailFolderListCancelable;
    private Cancelable mMailListCancelable;
    /**
     * Set only when the account query succeeds. While it is null, onTitleViewClick restarts the
     * whole loading chain. The folder, mail, delete and draft paths dereference it without a
     * check, so they depend on being reached after it is set.
     */
    private MailAccount mMailAccount;
    /**
     * The folder now shown. It stays null until changeFolder first runs, and getFolderId,
     * onDeleteClick and onSearchClick all read the mailbox from it.
     */
    private HomeFolderListBaseBean mHomeFolder;

    HomePresenter(HomeContract.IHomeView view) {
        super(view);
    }

    @Override
    protected boolean useEvent() {
        return true;
    }

    @Override
    protected HomeContract.IHomeModel initModel() {
        return new HomeModel();
    }

    /**
     * The mail list request is cancelled through onLoadingDismiss first, then the account and
     * folder list requests, before the base class tears down.
     */
    @Override
    public void onDestroy() {
        onLoadingDismiss();
        // For each handle, cancel is called only if it is not already cancelled. The reference is
        // then dropped in either case.
        if (mMailAccountCancelable != null) {
            if (!mMailAccountCancelable.isCanceled()) {
                mMailAccountCancelable.cancel();
            }
            mMailAccountCancelable = null;
        }
        if (mMailFolderListCancelable != null) {
            if (!mMailFolderListCancelable.isCanceled()) {
                mMailFolderListCancelable.cancel();
            }
            mMailFolderListCancelable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Services are set up before the account query because its success path leads into
        // loadMailBoxListList, which uses mMailBoxService.
        initService();
        obtainMailAccount();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleInView(iHomeView -> {
            // A missing extra gives 0. The intent is matched against the folders the view already
            // holds.
            int folderFlag = intent.getIntExtra(MAIL_BOX_FLAG, 0);
            List<HomeFolderListBaseBean> folderList = iHomeView.obtainFolderList();
            // Only the first folder whose mailbox flag equals the extra is used. If no folder
            // matches, nothing changes and the activity keeps its old intent.
            for (HomeFolderListBaseBean bean : folderList) {
                MailBox mailBox = HomeUIBeanConverter.obtainMailBox(bean);
                if (mailBox.getFlag() == folderFlag) {
                    changeFolder(bean);
                    // Storing the new intent means a later folder reload in handleMailBoxList
                    // picks its initial folder from the new flag.
                    iHomeView.getActivity().setIntent(intent);
                    break;
                }
            }
        });
    }

    private void initService() {
        printLog("初始化相关服务……");
        CoreApplication coreApplication = CoreApplication.getInstance();
        mMailBoxService = coreApplication.getJimInstance(MailBoxService.class);
        mMailService = coreApplication.getJimInstance(MailService.class);
    }

    private void obtainMailAccount() {
        // A new query starts only when no handle is held or the held one reports isExecuted as
        // false. A second call while a query is held and executed does nothing.
        if (mMailAccountCancelable == null || !mMailAccountCancelable.isExecuted()) {
            handleInView(iHomeView -> {
                iHomeView.updateMainTitle(R.string.loading);
                iHomeView.updateSubTitle(R.string.loading);
                // The folder open/close icon stays hidden and pull-to-refresh stays off until a
                // folder is chosen. changeFolder turns refresh back on.
                iHomeView.showTitleOpenCloseIcon(false);
                iHomeView.updateEmptyTips(R.string.loading_and_waiting);
                iHomeView.openRefresh(false);
            });
            printLog("开始获取邮箱账号相关参数……");
            CoreApplication appInstance = CoreApplication.getInstance();
            MailAccountService accountService = appInstance.getJimInstance(MailAccountService.class);
            User user = TempStatus.get().getUser();
            // Without a user this only logs. The titles keep the loading text, and because
            // mMailAccount stays null, a title click retries this method.
            if (user == null) {
                printLog("获取User失败，无法获取MailAccount");
            } else {
                String userAccount = user.getEmail();
                mMailAccountCancelable = MailRequestHelper.Companion.queryAccountConfig(CoreApplication.getAppContext(),
                        accountService, userAccount, new ActionListener<MailAccount>() {
                            @Override
                            public void onResponse(MailAccount mailAccount) {
                                // The handle is cleared first so that a later obtainMailAccount
                                // call passes the guard above.
                                mMailAccountCancelable = null;
                                printLog("获取邮箱账号相关参数成功");
                                mMailAccount = mailAccount;
                                handleInView(iHomeView -> {
                                    iHomeView.updateSubTitle(mailAccount.getAccountId());
                                    // The subtitle shows the account id, and then the folder list
                                    // is loaded. This is the second link of the loading chain.
                                    loadMailBoxListList();
                                });
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                mMailAccountCancelable = null;
                                printLog("获取用户账户相关参数失败");
                                handleInView(iHomeView -> {
                                    iHomeView.updateMainTitle(R.string.load_fail);
                                    iHomeView.updateSubTitle(R.string.load_fail_click_retry);
                                    // The empty tips show the highest-priority message the utility
                                    // takes from the exception, with "" as the fallback.
                                    iHomeView.updateEmptyTips(PrettyExceptionUtils.highestPriorityTips(e, ""));
                                });
                            }
                        });
            }
        }
    }

    private void loadMailBoxListList() {
        printLog("开始获取邮箱文件夹列表……");
        handleInView(iHomeView -> {
            iHomeView.updateMainTitle(R.string.loading);
            iHomeView.updateEmptyTips(R.string.loading_and_waiting);
            // The network check picks the source. Online, the request handle is kept so onDestroy
            // can cancel it. Offline, localMailBoxes returns its result directly and is passed in
            // with null as the second argument.
            if (isNetworkAvailable(iHomeView.getActivity())) {
                printLog("当前有网络，从服务器获取邮箱文件夹列表……");
                mMailFolderListCancelable = MailRequestHelper.Companion.listAllMailBox(CoreApplication.getAppContext(),
                        mMailBoxService, mMailAccount.getAccountId(), new ActionListener<List<MailBox>>() {
                            @Override
                            public void onResponse(List<MailBox> mailBoxList) {
                                mMailFolderListCancelable = null;
                                printLog("从服务器获取邮箱文件夹列表成功");
                                handleMailBoxList(mailBoxList);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                mMailFolderListCancelable = null;
                                printLog("从服务器获取邮箱文件夹列表失败");
                                handleMailBoxListFail(R.string.oa_mail_service_error, PrettyExceptionUtils.highestPriorityTips(e, ""));
                            }
                        });
            } else {
                //无网络的情况
                printLog("当前无网络，从本地获取邮箱文件夹列表……");
                List<MailBox> mailBoxList = mMailBoxService.localMailBoxes(mMailAccount.getAccountId(), null);
                handleMailBoxList(mailBoxList);
            }
        });
    }

    private void handleMailBoxList(List<MailBox> mailBoxList) {
        // An empty list only changes the tips. The title keeps its loading text and mHomeFolder
        // stays null, so a title click loads the folder list again.
        if (mailBoxList.isEmpty()) {
            handleInView(iHomeView -> {
                iHomeView.updateEmptyTips(R.string.mail_box_list_is_empty);
            });
        } else {
            mConverter.convert(HomeFolderListBaseBean.class, mailBoxList, new UIBeanConverter.ConvertResult<List<HomeFolderListBaseBean>>() {
                @Override
                public void onResult(List<HomeFolderListBaseBean> homeFolderList) {
                    printLog("转换邮箱文件夹列表成功");
                    handleInView(iHomeView -> {
                        iHomeView.updateFolderList(homeFolderList);
                        // The open/close icon is only shown when there is more than one folder to
                        // switch between.
                        if (homeFolderList.size() > 1) {
                            iHomeView.showTitleOpenCloseIcon(true);
                        }
                        //初始化显示已选中的邮箱文件夹
                        int firstMailBoxFlag = iHomeView.getActivity().getIntent().getIntExtra(MAIL_BOX_FLAG, 0);
                        HomeFolderListBaseBean firstFolder = null;
                        for (HomeFolderListBaseBean bean : homeFolderList) {
                            MailBox mailBox = HomeUIBeanConverter.obtainMailBox(bean);
                            if (mailBox.getFlag() == firstMailBoxFlag) {
                                firstFolder = bean;
                                break;
                            }
                        }
                        if (firstFolder == null) {
                            firstFolder = iHomeView.obtainGivenFolderListBean(-1);
                        }
                        changeFolder(firstFolder);
                    });
                }

                @Override
                public void onNull() {
                    printLog("获取邮箱文件夹列表失败");
                    // onNull means the converter produced no result. It is shown as an internal
                    // error rather than a server error.
                    handleMailBoxListFail(R.string.app_internal_error, null);
                }
            });
        }
    }

    /**
     * A non-empty errorMsg takes priority over resId. For example, if highestPriorityTips returns
     * "", the resource text resId is shown.
     */
    private void handleMailBoxListFail(@StringRes int resId, String errorMsg) {
        handleInView(iHomeView -> {
            // The folder list in the view is cleared, but mHomeFolder is left as it was. The main
            // title then offers a retry.
            iHomeView.updateFolderList(Collections.emptyList());
            iHomeView.updateMainTitle(R.string.load_fail_click_retry);
            if (TextUtils.isEmpty(errorMsg)) {
                iHomeView.updateEmptyTips(resId);
            } else {
                iHomeView.updateEmptyTips(errorMsg);
            }
        });
    }

    /**
     * Does nothing when the same mailbox is chosen again, so the list is not cleared and refreshed
     * for no reason. This only cancels a running list request, clears the list and shows the
     * refresh state. The mails are loaded by onRefresh and onLoadMore.
     */
    private void changeFolder(HomeFolderListBaseBean bean) {
        handleInView(iHomeView -> {
            // The current folder is compared with the new bean, and on the first call the current
            // folder is still null. Before switching, any running mail request is cancelled.
            if (!HomeUIBeanConverter.mailBoxEquals(mHomeFolder, bean)) {
                onLoadingDismiss();
                mHomeFolder = bean;
                // The main title only changes for HomeFolderListBean. Any other subclass of the
                // base bean keeps the previous title.
                if (mHomeFolder instanceof HomeFolderListBean) {
                    iHomeView.updateMainTitle(((HomeFolderListBean) mHomeFolder).getFolderName());
                }
                iHomeView.updateEmptyTips(R.string.loading_and_waiting);
                // Passing null clears the old folder's mails before the refresh fills in the new
                // ones.
                iHomeView.updateMailList(null);
                iHomeView.openRefresh(true);
                iHomeView.showRefresh();
            }
        });
    }

    @Nullable
    private String getFolderId() {
        // Returns null when no folder is chosen or the bean yields no mailbox. In that case the
        // mail queries get a null folder id.
        MailBox mailBox = HomeUIBeanConverter.obtainMailBox(mHomeFolder);
        return mailBox == null ? null : mailBox.getFolderId();
    }

    private void loadFlipMailList(boolean isRefresh, String mailUnid, long fromDate) {
        // With no folder chosen this returns without telling the view, so no loadMailListFinish
        // call is made.
        if (mHomeFolder != null) {
            handleInView(iHomeView -> {
                printLog("开始获取翻页邮件列表……");
                onLoadingDismiss();
                iHomeView.updateEmptyTips(R.string.loading_and_waiting);
                if (isNetworkAvailable(iHomeView.getActivity())) {
                    printLog("当前有网络，从服务器获取邮件列表……");
                    String correctMailUnid = mailUnid;
                    long correctFromDate = fromDate;
                    // A refresh drops the anchor and asks for the newest page with a null unid and
                    // a date of 0. The final flag, !isRefresh, is true only for load more. For
                    // example, a load more from mail "u" sent at D calls listMail(account, folder,
                    // "u", D, 10, true).
                    if (isRefresh) {
                        correctMailUnid = null;
                        correctFromDate = 0L;
                    }
                    // Only the latest list request is held, so onLoadingDismiss can cancel it. An
                    // earlier one is cancelled before each new load.
                    mMailListCancelable = mMailService.listMail(mMailAccount.getAccountId(), getFolderId(), correctMailUnid, correctFromDate, DEFAULT_PAGE_SIZE, !isRefresh, new ActionListener<List<Mail>>() {
                        @Override
                        public void onResponse(List<Mail> mailList) {
                            mMailListCancelable = null;
                            printLog("从服务器获取邮件列表成功……");
                            handleMailList(isRefresh, mailList);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            mMailListCancelable = null;
                            printLog("从服务器获取邮件列表失败……");
                            handleLoadMailListFail(isRefresh, R.string.oa_mail_service_error);
                        }
                    });
                } else {
                    printLog("当前无网络，从本地获取邮件列表……");
                    // Offline, a refresh passes mailUnid as fromUnid, and a load more passes it as
                    // toUnid. So unlike the online path, an offline refresh keeps its anchor, and
                    // the keyword is always null.
                    loadLocalMailList(isRefresh, DEFAULT_PAGE_SIZE, isRefresh ? mailUnid : null, isRefresh ? null : mailUnid, null);
                }
            });
        }
    }

    private void loadLocalMailList(boolean isRefresh, int pageSize, @Nullable String fromUnid, @Nullable String toUnid, @Nullable String keyword) {
        // The local query returns its result directly and goes through the same handleMailList as
        // server results.
        List<Mail> mailList = mMailService.localMails(mMailAccount.getAccountId(), getFolderId(), fromUnid, toUnid, keyword, pageSize, true);
        handleMailList(isRefresh, mailList);
    }

    private void handleMailList(boolean isRefresh, List<Mail> mailList) {
        // An empty page finishes with code 0. A refresh also clears the list and shows the no-mail
        // tips, while a load more keeps the items already shown.
        if (mailList.isEmpty()) {
            handleInView(iHomeView -> {
                iHomeView.loadMailListFinish(isRefresh, 0);
                if (isRefresh) {
                    iHomeView.updateMailList(null);
                    iHomeView.updateEmptyTips(R.string.no_mail_and_have_a_rest);
                }
            });
        } else {
            mConverter.convert(HomeMailListBaseBean.class, mailList, new UIBeanConverter.ConvertResult<List<HomeMailListBaseBean>>() {
                @Override
                public void onResult(List<HomeMailListBaseBean> homeMailList) {
                    printLog("转换邮件列表成功");
                    handleInView(iHomeView -> {
                        // A refresh replaces the list and a load more appends to it. Code 1 is
                        // reported only after the view's list has been updated.
                        if (isRefresh) {
                            iHomeView.updateMailList(homeMailList);
                        } else {
                            iHomeView.addMailList(homeMailList);
                        }
                        iHomeView.loadMailListFinish(isRefresh, 1);
                    });
                }

                @Override
                public void onNull() {
                    printLog("转换邮件列表失败");
                    handleLoadMailListFail(isRefresh, R.string.app_internal_error);
                }
            });
        }
    }

    private void handleLoadMailListFail(boolean isRefresh, @StringRes int tipsResId) {
        handleInView(iHomeView -> {
            // A resource id of 0 falls back to the no-mail tips. The finish call reports -1 for a
            // failed refresh or load more.
            iHomeView.updateEmptyTips(tipsResId == 0 ? R.string.no_mail_and_have_a_rest : tipsResId);
            iHomeView.loadMailListFinish(isRefresh, -1);
        });
    }

    @Override
    public void onTitleViewClick() {
        // The title also acts as a retry. With no account it restarts from the account query, and
        // with no folder it reloads the folder list. Once both are loaded, it opens the folder
        // list.
        if (mMailAccount == null) {
            obtainMailAccount();
        } else if (mHomeFolder == null) {
            loadMailBoxListList();
        } else {
            handleInView(HomeContract.IHomeView::showFolderList);
        }
    }

    @Override
    public void onDeleteClick() {
        handleInView(iHomeView -> {
            List<HomeMailListBaseBean> selectedMailList = iHomeView.obtainSelectedMailList();
            // A null or empty selection returns without a dialog. A folder that yields no mailbox
            // also does nothing.
            if (selectedMailList == null || selectedMailList.isEmpty()) {
                return;
            }
            MailBox mailBox = HomeUIBeanConverter.obtainMailBox(mHomeFolder);
            if (mailBox != null) {
                MailBoxFlag mailBoxFlag = MailBoxFlag.create(mailBox.getFlag());
                // The current folder's flag decides the action. In the trash, mails are removed
                // for good and a stronger confirmation text is shown. Anywhere else they are moved
                // to the trash. Only the first dialog listener starts the delete.
                boolean isInTrash = mailBoxFlag.isTrash();
                iHomeView.showSureDialog(isInTrash ? R.string.sure_to_delete_mail_forever : R.string.sure_to_delete_mail, v -> {
                    handleDelete(isInTrash, mailBox, selectedMailList);
                }, null);
            }
        });
    }

    private void handleDelete(boolean isInTrash, MailBox mailBox, List<HomeMailListBaseBean> selectedMailList) {
        handleInView(iHomeView -> {
            // Beans that yield no Mail are skipped. The list of unids is still sent even if that
            // leaves it empty.
            List<String> selectedMailUnidList = new ArrayList<>();
            for (HomeMailListBaseBean bean : selectedMailList) {
                Mail mail = HomeUIBeanConverter.obtainMail(bean);
                if (mail != null) {
                    selectedMailUnidList.add(mail.getUnid());
                }
            }
            // Selection mode is left and a blocking loading dialog is shown before the request
            // starts. handleDeleteResult hides the dialog on success and on failure alike.
            iHomeView.showSelectUI(false);
            iHomeView.showDialogLoading(true, R.string.mail_is_deleting_please_waiting);
            String accountId = mMailAccount.getAccountId();
            if (!isInTrash) {
                mMailService.mail2TrashBox(accountId, selectedMailUnidList, new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        handleDeleteResult(result, null);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The exception message becomes the failure reason in the toast text, and
                        // it may be null.
                        handleDeleteResult(false, e.getMessage());
                    }
                });
            } else {
                // Removing from the trash also needs the trash folder's id and the REMOVE action.
                mMailService.trashBoxMailOperation(accountId, mailBox.getFolderId(), selectedMailUnidList, TrashBoxAction.REMOVE, new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        handleDeleteResult(result, null);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        handleDeleteResult(false, e.getMessage());
                    }
                });
            }
        });
    }

    private void handleDeleteResult(Boolean result, String failReason) {
        handleInView(iHomeView -> {
            iHomeView.showDialogLoading(false, null);
            Activity activity = iHomeView.getActivity();
            // On success the list is refreshed through showRefresh so the deleted mails disappear.
            // On failure the list is left as it is.
            ToastUtils.showShort(result ? activity.getString(R.string.mail_delete_success) : activity.getString(R.string.mail_delete_fail_reason, failReason));
            if (result) {
                iHomeView.showRefresh();
            }
        });
    }

    @Override
    public void onBackClick() {
        handleInView(iHomeView -> iHomeView.getActivity().finish());
    }

    @Override
    public void onSearchClick() {
        handleInView(iHomeView -> {
            // Search opens only when the account and the folder are both loaded. It is given
            // clone() results rather than the presenter's own objects.
            if (mMailAccount != null && mHomeFolder != null) {
                MailAccount copyMailAccount = mMailAccount.clone();
                MailBox copyMailBox = HomeUIBeanConverter.obtainMailBox(mHomeFolder).clone();
                SearchMailPresenter.startSearchMail(iHomeView.getActivity(), copyMailAccount, copyMailBox);
            }
        });
    }

    @Override
    public void onEditMailClick() {
        handleInView(iHomeView -> {
            // Composing needs the account id, so the button does nothing until the account has
            // loaded.
            if (mMailAccount != null) {
                NewMailPresenter.startNewMail(iHomeView.getActivity(),
                        NewMailStartBean.builder()
                                .setMailAccountId(mMailAccount.getAccountId())
                                .setBehavior(NewMailBehavior.SEND_MAIL)
                                .build());
            }
        });
    }

    @Override
    public void onLoadMore() {
        handleInView(iHomeView -> {
            // The view's bean for -2 gives the anchor unid and sent date for the next page. If no
            // Mail can be obtained from it, the load more finishes as a failure with code -1.
            HomeMailListBaseBean bean = iHomeView.obtainGivenMailListBean(-2);
            Mail mail = getMail(bean);
            if (mail != null) {
                loadFlipMailList(false, mail.getUnid(), mail.getSentDate());
            } else {
                handleLoadMailListFail(false, R.string.app_internal_error);
            }
        });
    }

    @Override
    public void onRefresh() {
        handleInView(iHomeView -> {
            // The view's bean for -1 is read. If it has no Mail, the unid is null and the date is
            // 0. Online, a refresh ignores both values anyway.
            HomeMailListBaseBean bean = iHomeView.obtainGivenMailListBean(-1);
            Mail mail = getMail(bean);
            loadFlipMailList(true, mail != null ? mail.getUnid() : null, mail != null ? mail.getSentDate() : 0L);
        });
    }

    private Mail getMail(HomeMailListBaseBean bean) {
        return HomeUIBeanConverter.obtainMail(bean);
    }

    @Override
    public void onLoadingDialogCancel() {

    }

    @Override
    public void onLoadingDismiss() {
        // Only the mail list request is cancelled here. onDestroy, changeFolder and each new page
        // load call this.
        if (mMailListCancelable != null) {
            if (!mMailListCancelable.isCanceled()) {
                mMailListCancelable.cancel();
            }
            mMailListCancelable = null;
        }
    }

    @Override
    public void onMailListItemClick(RecyclerView.ViewHolder holder) {
        handleInView(iHomeView -> {
            // The click is only handled when the holder has a valid adapter position.
            obtainHolderPosition(holder, (i) -> handleMailListItemClickByPosition(i.intValue()));
        });
    }

    @Override
    public void onMailListItemLongClick(RecyclerView.ViewHolder holder) {
        handleInView(iHomeView -> {
            // A long press only switches on selection mode. It does not select the pressed item
            // here.
            iHomeView.showSelectUI(true);
        });
    }

    private void handleMailListItemClickByPosition(int position) {
        handleInView(iHomeView -> {
            HomeMailListBaseBean bean = iHomeView.obtainMailListBeanByPosition(position);
            if (bean != null) {
                // The row is marked read and redrawn at that position before anything opens.
                HomeUIBeanConverter.setUnread(bean, false);
                iHomeView.updateMailItem(position, bean);
                Mail mail = HomeUIBeanConverter.obtainMail(bean);
                Mail copyMail = null;
                if (mail != null) {
                    // The next screen gets clone() of the Mail, not the list's own object.
                    copyMail = mail.clone();
                }
                MailBox mailBox = HomeUIBeanConverter.obtainMailBox(mHomeFolder);
                if (copyMail != null && mailBox != null) {
                    int mailFolderFlag = mailBox.getFlag();
                    MailBoxFlag mailBoxFlag = MailBoxFlag.create(mailFolderFlag);
                    Activity activity = iHomeView.getActivity();
                    // In a draft folder the mail opens in the composer once its detail is loaded.
                    // In any other folder it opens the details screen with the account id, folder
                    // id, folder flag and mail.
                    if (mailBoxFlag.isDraft()) {
                        preStartNewMailToEditDraft(activity, copyMail);
                    } else {
                        MailDetailsPresenter.startMailDetails(activity, MailDetailsStartBean.builder()
                                .mailAccountId(mMailAccount.getAccountId())
                                .mailFolderId(mailBox.getFolderId())
                                .mailFolderFlag(mailFolderFlag)
                                .mail(copyMail)
                                .build());
                    }
                } else {
                    // If the Mail or the mailbox is missing, this only logs and nothing opens.
                    printLog("缺少Mail或MailAccount或MailBox");
                }
            }
        });
    }

    private void preStartNewMailToEditDraft(Activity activity, Mail mail) {
        MailDetailsService mailDetailsService = CoreApplication.getInstance().getJimInstance(MailDetailsService.class);
        // Online, the detail comes from the server, and a failure only shows a toast. Offline, the
        // local detail is read directly and passed on as returned.
        if (isNetworkAvailable(activity)) {
            printLog("当前有网络，从服务器获取邮件详情");
            mailDetailsService.queryMailDetails(mMailAccount.getAccountId(), mail.getUnid(), new ActionListener<MailDetail>() {
                @Override
                public void onResponse(MailDetail mailDetail) {
                    printLog("从服务器获取邮件详情成功");
                    startNewMailToEditDraft(mailDetail, mail);
                }

                @Override
                public void onFailure(Throwable e) {
                    printLog("邮件读取过程出现错误，错误为：" + e.getMessage());
                    handleInView(iMailDetailsView -> ToastUtils.showShort(iMailDetailsView.getActivity(), R.string.draft_mail_start_fail));
                }
            });
        } else {
            printLog("当前无网络，从本地获取邮件详情");
            MailDetail mailDetail = mailDetailsService.localMailDetails(mMailAccount.getAccountId(), mail.getUnid());
            startNewMailToEditDraft(mailDetail, mail);
        }
    }

    private void startNewMailToEditDraft(MailDetail mailDetail, Mail mail) {
        // Opens the composer in EDIT_DRAFT mode with both the detail and the list's Mail.
        handleInView(iHomeView -> NewMailPresenter.startNewMail(iHomeView.getActivity(),
                NewMailStartBean.builder()
                        .setMailAccountId(mMailAccount.getAccountId())
                        .setMailDetail(mailDetail)
                        .setMail(mail)
                        .setBehavior(NewMailBehavior.EDIT_DRAFT)
                        .build()));
    }

    @Override
    public void onFolderListItemClick(RecyclerView.ViewHolder holder) {
        handleInView(iHomeView -> {
            obtainHolderPosition(holder, position -> {
                HomeFolderListBaseBean bean = iHomeView.obtainFolderListBeanByPosition(position);
                // Picking the folder already shown does nothing, because changeFolder compares the
                // two mailboxes.
                changeFolder(bean);
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMailPageEvent(MailPageEvent event) {
        mConverter.convert(HomeMailListBaseBean.class, event.getMail(), new UIBeanConverter.ConvertResult<HomeMailListBaseBean>() {
            @Override
            public void onResult(HomeMailListBaseBean result) {
                handleInView(iHomeView -> {
                    // If the event's mail is already in the list, the list scrolls to it. If not,
                    // it is inserted at a position taken from the page type.
                    int position = iHomeView.obtainMailListBeanPosition(result);
                    if (position < 0) {
                        final int POSITION_NOT_SET = 0;
                        int i = POSITION_NOT_SET;
                        // Page type -1 maps to -2 and type 1 maps to -1. Any other type keeps 0,
                        // so nothing is inserted or scrolled. For example, type 1 inserts the mail
                        // at -1 and scrolls there.
                        switch (event.getMailPageType()) {
                            case -1:
                                i = -2;
                                break;
                            case 1:
                                i = -1;
                                break;
                        }
                        if (i != POSITION_NOT_SET) {
                            iHomeView.addMailListInGivenPosition(i, result);
                            iHomeView.scrollMailListToGivenPosition(i);
                        }
                    } else {
                        iHomeView.scrollMailListToPosition(position);
                    }
                });
            }

            @Override
            public void onNull() {
                printLog("转换接收MailPageEvent事件后获取到的Mail失败");
            }
        });
    }

    /**
     * The adapter position is used. It is NO_POSITION while adapter changes are pending, and the
     * callback is skipped then.
     */
    private void obtainHolderPosition(RecyclerView.ViewHolder holder, IVoidCallBack<Integer> callBack) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            callBack.callBack(position);
        }
    }
}
