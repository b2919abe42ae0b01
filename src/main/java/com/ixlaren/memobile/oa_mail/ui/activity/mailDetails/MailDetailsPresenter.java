/*
 * Drives the mail details screen: it receives a start bean through a static in-memory map, loads
 * the mail and its detail, converts them into UI beans and feeds the view, then handles paging,
 * attachments, quick reply and the more menu. Loading runs as a chain: the mail header item is
 * converted and shown first, then the detail is taken from the local store or the server,
 * converted into the main content item, and its attachment list is converted and attached before
 * the loading indicator is hidden. mMail and mMailDetail hold the mail currently shown and are
 * replaced on paging, with mMailDetail cleared so the chain fetches it again. Reply, delete and
 * revert go through the mail service and close the activity on success, and most view work is
 * routed through handleInView.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.gdmail.model.MailAndDetails;
import com.ixlaren.gdmail.model.MailAttachment;
import com.ixlaren.gdmail.model.MailBoxFlag;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.gdmail.model.MailEditor;
import com.ixlaren.gdmail.model.MailSubmitType;
import com.ixlaren.gdmail.model.TrashBoxAction;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomePresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsGroupBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsReceiverDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsSenderDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsContentBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsItemBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsMainDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailinfo.MailInfoActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailBehavior;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailPresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailStartBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBasePresenter;
import com.ixlaren.memobile.oa_mail.ui.event.BaseDetailsDialogEvent;
import com.ixlaren.memobile.oa_mail.ui.event.MailPageEvent;
import com.ixlaren.memobile.oa_mail.ui.manager.AttachmentManager;
import com.ixlaren.memobile.oa_mail.ui.utils.OAMailUtil;
import com.ixlaren.memobile.utils.FileUIUtil;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.taltetec.dialogbuilder.bean.TextBean;
import com.taltetec.dialogbuilder.bean.BaseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class MailDetailsPresenter
    extends OAMailBasePresenter<MailDetailsContract.IMailDetailsView, MailDetailsContract.IMailDetailModel>
    implements MailDetailsContract.IMailDetailsPresenter {
    /**
     * Intent extra key that carries the long lookup key for the start bean, not the bean itself.
     */
    private static final String TEMP_START_BEAN_KEY = "temp_start_bean_key";
    /**
     * Holds start beans between startMailDetails and the new presenter's onCreate, keyed by the
     * uptime millisecond of the start call; only a long key goes into the Intent, so the bean
     * never passes through Intent serialization. obtainMailDetails removes an entry once its
     * fields are copied.
     */
    private static final LongSparseArray<MailDetailsStartBean> TEMP_START_BEAN_MAP = new LongSparseArray<>();

    /**
     * Opens the details screen for startBean. The key is SystemClock.uptimeMillis(), for example
     * 523401, stored both in the map and as the extra; the receiving side treats a key of 0 or
     * less as missing, 0 being the getLongExtra default.
     */
    public static void startMailDetails(@NonNull Activity activity, @NonNull MailDetailsStartBean startBean) {
        long tempKey = SystemClock.uptimeMillis();
        TEMP_START_BEAN_MAP.put(tempKey, startBean);
        Intent intent = new Intent(activity, MailDetailsActivity.class);
        intent.putExtra(TEMP_START_BEAN_KEY, tempKey);
        activity.startActivity(intent);
    }

    MailDetailsPresenter(MailDetailsContract.IMailDetailsView IView) {
        super(IView);
    }

    @Override protected boolean useEvent() {
        return true;
    }

    @Override protected MailDetailsContract.IMailDetailModel initModel() {
        return new MailDetailModel();
    }

    /**
     * On each event, on the main thread, converts the current mail into the grouped sender and
     * receiver list and shows the basic-details dialog; the List.class target selects that
     * conversion. A null conversion only writes a log, so no dialog appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverMailDetailsBaseDetailsDialogEvent(BaseDetailsDialogEvent event) {
        mConverter.convert(List.class, mMail, new UIBeanConverter.ConvertResult<List<BaseDetailsGroupBean>>() {
            @Override public void onResult(List<BaseDetailsGroupBean> result) {
                handleInView(v -> v.showMailDetailsBaseDetailsDialog(result));
            }

            @Override public void onNull() {
                printLog("转换基本信息失败");
            }
        });
    }

    /**
     * Handle for the pending server detail query; non-null only while one is in flight, cleared in
     * both callbacks and by cancelLoadingMailDetail.
     */
    private Cancelable mMailDetailsCancelable;
    /**
     * Cancelled and cleared by onMailDetailsDialogCancel, which onDestroy also calls.
     */
    private Cancelable mAttachmentLoadingCancelable;
    /**
     * Non-null while a paging request is in flight; mailPage returns at once while it is set, so
     * repeated taps start only one request.
     */
    private Cancelable mMailPageCancelable;
    private MailDetailsUIBeanConverter mConverter = new MailDetailsUIBeanConverter();
    private MailDetailsService mMailDetailsService;
    private MailService mMailService;
    /**
     * Raw folder flag from the start bean; turned into a MailBoxFlag to decide trash-specific
     * behaviour and passed back to the home screen on destroy.
     */
    private int mMailFolderFlag;
    private String mMailAccountId;
    private String mMailFolderId;
    /**
     * The mail currently shown, set from the start bean or the combined query at start and
     * replaced when paging.
     */
    private Mail mMail;
    /**
     * Detail for mMail; null until loaded and reset to null on paging so loadMailBaseDetails
     * fetches it again. Reply, forward, delete and revert all need it non-null.
     */
    private MailDetail mMailDetail;

    /**
     * Cancels any attachment loading, then starts the mail home screen with the same folder flag
     * while the view is still reachable, before the base class tears down.
     */
    @Override public void onDestroy() {
        onMailDetailsDialogCancel();
        handleInView(v -> HomePresenter.startOAMailHome(v.getActivity(), mMailFolderFlag));
        super.onDestroy();
    }

    /**
     * The services must be fetched before obtainMailDetails, because the loading chain it starts
     * calls them.
     */
    @Override public void onCreate() {
        super.onCreate();
        mMailDetailsService = CoreApplication.getInstance().getJimInstance(MailDetailsService.class);
        mMailService = CoreApplication.getInstance().getJimInstance(MailService.class);
        obtainMailDetails();
    }

    /**
     * Reads the start bean placed by startMailDetails and checks it; a missing key, a missing
     * bean, an empty folder id or an empty account id each log and finish the activity without
     * loading anything.
     */
    private void obtainMailDetails() {
        handleInView(v -> {
            Activity activity = v.getActivity();
            long key = activity.getIntent().getLongExtra(TEMP_START_BEAN_KEY, 0);
            if (key <= 0) {
                printLog("缺少key");
                activity.finish();
                return;
            }
            MailDetailsStartBean startBean = TEMP_START_BEAN_MAP.get(key);
            if (startBean == null) {
                printLog("缺少基本参数实例");
                activity.finish();
                return;
            }
            mMailFolderFlag = startBean.getMailFolderFlag();
            mMailFolderId = startBean.getMailFolderId();
            if (TextUtils.isEmpty(mMailFolderId)) {
                printLog("缺少MailBoxId");
                activity.finish();
                return;
            }
            mMailAccountId = startBean.getMailAccountId();
            if (TextUtils.isEmpty(mMailAccountId)) {
                printLog("缺少MailAccountId");
                activity.finish();
                return;
            }
            // The loading indicator shown here is hidden at the end of the chain in
            // handleAttachmentList, or by the failure callbacks along the way.
            v.showViewLoading(true);
            mMail = startBean.getMail();
            // A start bean without a mail carries only its unid, so mail and detail are fetched
            // together; otherwise the header can be shown at once from the given mail.
            if (mMail == null) {
                loadMailAndMailDetails(startBean.getMailUnid());
            } else {
                loadMailBaseDetails();
            }
            // Removed only after the bean's fields are copied, so the static map stops holding the
            // bean once this screen has taken it.
            TEMP_START_BEAN_MAP.remove(key);
        });
    }

    /**
     * Fetches mail and detail in one query; with both set, loadMailBaseDetails skips
     * loadMailDetails and goes straight to handleMailDetails. A failure finishes the screen, as
     * there is no mail to show.
     */
    private void loadMailAndMailDetails(String mailUnid) {
        mMailDetailsService.queryMailAndDetails(mMailAccountId, mMailFolderId, mailUnid,
            new ActionListener<MailAndDetails>() {
                @Override public void onResponse(MailAndDetails mailAndDetails) {
                    mMail = mailAndDetails.getMail();
                    mMailDetail = mailAndDetails.getMailDetail();
                    loadMailBaseDetails();
                }

                @Override public void onFailure(Throwable throwable) {
                    printLog("Mail&MailDetail获取失败");
                    handleInView(v -> v.getActivity().finish());
                }
            });
    }

    /**
     * First step of the display chain: converts mMail alone into the header item and adds it to
     * the view, then loads the detail if mMailDetail is still null, or converts the detail already
     * at hand. A failed header conversion closes the screen.
     */
    private void loadMailBaseDetails() {
        mConverter.convert(MailDetailsItemBean.class, mMail, new UIBeanConverter.ConvertResult<MailDetailsItemBean>() {
            @Override public void onResult(MailDetailsItemBean result) {
                printLog("邮件基本信息转换成功");
                handleInView(v -> {
                    v.addMailDetails(result);
                    if (mMailDetail == null) {
                        loadMailDetails();
                    } else {
                        handleMailDetails(mMailDetail);
                    }
                });
            }

            @Override public void onNull() {
                printLog("邮件基本信息转换失败");
                handleInView(v -> v.getActivity().finish());
            }
        });
    }

    /**
     * Cancels any earlier pending query so only one response can arrive, then tries the local
     * store synchronously; only on a local miss is the server queried, with its handle kept in
     * mMailDetailsCancelable.
     */
    private void loadMailDetails() {
        cancelLoadingMailDetail();
        MailDetail mailDetail = mMailDetailsService.localMailDetails(mMail.getAccountId(), mMail.getUnid());
        if (mailDetail != null)
            handleMailDetails(mailDetail);
        else
            mMailDetailsCancelable = mMailDetailsService.queryMailDetails(mMail.getAccountId(), mMail.getUnid(),
                new ActionListener<MailDetail>() {
                    @Override public void onResponse(MailDetail mailDetail) {
                        mMailDetailsCancelable = null;
                        printLog("从服务器获取邮件详情成功");
                        handleMailDetails(mailDetail);
                    }

                    @Override public void onFailure(Throwable throwable) {
                        mMailDetailsCancelable = null;
                        printLog("邮件读取过程出现错误，错误为：" + throwable.getMessage());
                        // On a server failure only the loading indicator is hidden; the header
                        // item stays on screen with no content item below it.
                        handleInView(v -> v.showViewLoading(false));
                    }
                });
    }

    /**
     * Cancels the pending detail query if it is not already cancelled, and drops the handle in
     * both cases.
     */
    private void cancelLoadingMailDetail() {
        if (mMailDetailsCancelable != null) {
            if (!mMailDetailsCancelable.isCanceled()) mMailDetailsCancelable.cancel();
            mMailDetailsCancelable = null;
        }
    }

    /**
     * Stores the detail as current, then converts the mail and detail pair into the main content
     * item; the attachment list is read first so handleAttachmentList can attach it to that item.
     */
    private void handleMailDetails(MailDetail mailDetail) {
        mMailDetail = mailDetail;
        final List<MailAttachment> attachmentList = mMailDetail.getAttachList();
        mConverter.convert(MailDetailsItemBean.class, new Pair(mMail, mMailDetail),
            new UIBeanConverter.ConvertResult<MailDetailsItemBean>() {
                @Override public void onResult(MailDetailsItemBean result) {
                    printLog("邮件主要内容转换成功");
                    handleAttachmentList(attachmentList, result);
                }

                @Override public void onNull() {
                    printLog("邮件主要内容转换失败");
                    handleInView(v -> v.showViewLoading(false));
                }
            });
    }

    /**
     * Last step of the chain: converts the attachments into UI beans and sets them on the content
     * item when it is a MailDetailsMainDetailsBean, then adds the item and hides loading. If the
     * attachment conversion yields null, the item is still added, without attachments.
     */
    private void handleAttachmentList(List<MailAttachment> attachmentList, final MailDetailsItemBean bean) {
        mConverter.convert(MailAttachmentBean.class, attachmentList,
            new UIBeanConverter.ConvertResult<List<MailAttachmentBean>>() {
                @Override public void onResult(List<MailAttachmentBean> result) {
                    printLog("附件列表转换成功");
                    handleInView(v -> {
                        MailDetailsContentBean contentBean = bean.getItemBean();
                        if (contentBean instanceof MailDetailsMainDetailsBean) {
                            ((MailDetailsMainDetailsBean) contentBean).setAttachmentList(result);
                        }
                        v.addMailDetails(bean);
                        v.showViewLoading(false);
                    });
                }

                @Override public void onNull() {
                    printLog("附件列表转换失败");
                    handleInView(v -> {
                        v.addMailDetails(bean);
                        v.showViewLoading(false);
                    });
                }
            });
    }

    /**
     * Fetches the named attachment of the current mail while relaying progress, success and
     * failure to the clicked view; AttachmentManager reports through byDownload whether it was
     * downloaded. On success the file is opened, on failure a toast names the file.
     */
    @Override public <V extends View & AttachmentManager.AttachmentCallback<V>>
    void onAttachmentClick(V listener, MailAttachmentBaseBean bean) {
        final String fileName = bean.getFileName();
        AttachmentManager.get()
            .obtainAttachment(mMail.getAccountId(), mMail.getUnid(), fileName, listener,
                new AttachmentManager.AttachmentCallback<V>() {
                    @Override public void onProgress(V listener, int progress) {
                        listener.onProgress(listener, progress);
                    }

                    @Override public void onSuccess(V listener, File file, boolean byDownload) {
                        listener.onSuccess(listener, file, byDownload);
                        handleInView(v -> FileUIUtil.openFile(v.getActivity(), file));
                    }

                    @Override public void onFail(V listener, Throwable error) {
                        listener.onFail(listener, error);
                        handleInView(v -> ToastUtils.showShort(
                            String.format(Locale.getDefault(), "加载%s出错，无法打开", fileName)));
                    }
                });
    }

    /**
     * Hooks the view up to the progress of the named attachment and only relays the callbacks;
     * unlike onAttachmentClick it opens nothing on success.
     */
    @Override public <V extends View & AttachmentManager.AttachmentCallback<V>>
    void obtainAttachmentProgress(V listener, MailAttachmentBaseBean bean) {
        final String fileName = bean.getFileName();
        AttachmentManager.get()
            .obtainAttachmentProgress(mMail.getAccountId(), mMail.getUnid(), fileName, listener,
                new AttachmentManager.AttachmentCallback<V>() {
                    @Override public void onProgress(V listener, int progress) {
                        listener.onProgress(listener, progress);
                    }

                    @Override public void onSuccess(V listener, File file, boolean byDownload) {
                        listener.onSuccess(listener, file, byDownload);
                    }

                    @Override public void onFail(V listener, Throwable error) {
                        listener.onFail(listener, error);
                        handleInView(v -> ToastUtils.showShort(
                            String.format(Locale.getDefault(), "加载%s失败", fileName)));
                    }
                });
    }

    /**
     * Same retrieval as onAttachmentClick, but on success it reports where the file is stored
     * instead of opening it.
     */
    @Override public <V extends View & AttachmentManager.AttachmentCallback<V>>
    void saveAttachment(V listener, MailAttachmentBaseBean bean) {
        final String fileName = bean.getFileName();
        AttachmentManager.get()
                .obtainAttachment(mMail.getAccountId(), mMail.getUnid(), fileName, listener,
                        new AttachmentManager.AttachmentCallback<V>() {
                            @Override
                            public void onProgress(V listener, int progress) {
                                listener.onProgress(listener, progress);
                            }

                            @Override
                            public void onSuccess(V listener, File file, boolean byDownload) {
                                listener.onSuccess(listener, file, byDownload);
// 展示提示框
                                if (file != null && file.exists() && file.isFile()) {
                                    handleInView(v -> ToastUtils.showLong(
                                            String.format(Locale.getDefault(), "附件%s已保存到：\n%s", fileName, file.getPath())));
                                }

                            }

                            @Override
                            public void onFail(V listener, Throwable error) {
                                listener.onFail(listener, error);
                                handleInView(v -> ToastUtils.showShort(
                                        String.format(Locale.getDefault(), "附件%s保存失败", fileName)));
                            }
                        });
    }

    /**
     * True only when the service returns a local file that exists and is a regular file; null or a
     * directory gives false.
     */
    @Override public boolean checkAttachmentExist(MailAttachmentBean bean) {
        File localFile = mMailDetailsService.localMailAttachment(mMail.getAccountId(), mMail.getUnid(), bean.getFileName());
        return localFile != null && localFile.exists() && localFile.isFile();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Cancels the attachment-loading handle if it is set and not yet cancelled, then clears it, so
     * a second call does nothing.
     */
    @Override public void onMailDetailsDialogCancel() {
        if (mAttachmentLoadingCancelable != null) {
            if (!mAttachmentLoadingCancelable.isCanceled()) mAttachmentLoadingCancelable.cancel();
            mAttachmentLoadingCancelable = null;
        }
    }

    /**
     * Opens the person info page for the tapped member of the details dialog. Receiver and sender
     * beans supply a name and address; any other subtype reaches MailInfoActivity.start with both
     * still null.
     */
    @Override public void onBaseDetailsDialogMemberClick(View view) {
        handleInView(v -> {
            BaseDetailsBaseBean bean = v.obtainDialogMemberBean(view);
            if (bean == null) {
                printLog("缺少相关实体类，无法启动人员信息页");
                return;
            }
            String userName = null;
            String userMail = null;
            if (bean instanceof BaseDetailsReceiverDetailsBean) {
                BaseDetailsReceiverDetailsBean receiverBean = (BaseDetailsReceiverDetailsBean) bean;
                userName = receiverBean.getReceiverName();
                userMail = receiverBean.getReceiverMail();
            }
            if (bean instanceof BaseDetailsSenderDetailsBean) {
                BaseDetailsSenderDetailsBean senderBean = (BaseDetailsSenderDetailsBean) bean;
                userName = senderBean.getSenderName();
                userMail = senderBean.getSenderMail();
            }
            MailInfoActivity.start(v.getActivity(), mMailAccountId, userName, userMail);
        });
    }

    /**
     * Previous and next share mailPage: this passes true, onNextClick passes false.
     */
    @Override public void onLastClick() {
        mailPage(true);
    }

    @Override public void onNextClick() {
        mailPage(false);
    }

    /**
     * Asks the service for one mail next to the current one, by its unid and sent date, in the
     * given direction. An empty result, or a mail with the same unid as the current one, changes
     * nothing. Otherwise a MailPageEvent is posted with -1 for direction true and 1 for false, and
     * the screen is reset and the chain reloaded for the new mail.
     */
    private void mailPage(final boolean direction) {
        if (mMailPageCancelable != null) return;
        ActionListener<List<Mail>> listener = new ActionListener<List<Mail>>() {
            @Override public void onResponse(List<Mail> mails) {
                mMailPageCancelable = null;
                if (!mails.isEmpty()) {
                    final Mail mail = mails.get(0);
                    if (!mail.getUnid().equals(mMail.getUnid())) {
                        // The event carries a clone, so receivers get a separate instance from the
                        // one stored in mMail below.
                        EventManager.postEvent(new MailPageEvent(direction ? -1 : 1, mail.clone()), false);
                        handleInView(v -> {
                            v.resetMailDetail();
                            mMail = mail;
                            // Cleared so loadMailBaseDetails loads the new mail's detail instead
                            // of reusing the old one.
                            mMailDetail = null;
                            loadMailBaseDetails();
                        });
                    }
                }
            }

            @Override public void onFailure(Throwable throwable) {
                mMailPageCancelable = null;
                printLog("获取Mail失败！");
            }
        };
        mMailPageCancelable = mMailService.listMail(mMailAccountId, mMailFolderId, mMail.getUnid(),
            mMail.getSentDate(), 1, direction, listener);
    }

    /**
     * Shows the quick-reply dialog titled with the sender name that OAMailUtil takes from the
     * current mail.
     */
    @Override public void onReplyClick() {
        handleInView(v -> v.showReplyDialog(OAMailUtil.getSenderName(mMail)));
    }

    /**
     * Moves the quick reply into the full editor: closes the dialog, clones mail and detail, and
     * passes the typed text as quick reply content. If the detail has not loaded yet, only a log
     * is written and the editor is not opened.
     */
    @Override public void onReplyFullScreenClick() {
        handleInView(v -> {
            v.cancelReplyDialog();
            MailDetail detail = mMailDetail == null ? null : mMailDetail.clone();
            Mail mail = mMail.clone();
            if (detail == null || mail == null) {
                printLog("缺少MailAccount或者MailDetail或者Mail");
                return;
            }
            NewMailStartBean startBean = NewMailStartBean.builder()
                .setMailAccountId(mMailAccountId)
                .setMailDetail(detail)
                .setMail(mail)
                .setQuickReplyContent(v.obtainReplyContent())
                .build();
            NewMailPresenter.startNewMail(v.getActivity(), startBean);
        });
    }

    /**
     * Empty reply text shows a toast and sends nothing.
     */
    @Override public void onReplySendClick() {
        handleInView(v -> {
            Activity activity = v.getActivity();
            String replyContent = v.obtainReplyContent();
            if (TextUtils.isEmpty(replyContent)) {
                ToastUtils.showShort(activity, R.string.reply_content_not_allow_empty);
                return;
            }
            preSendMail(replyContent);
        });
    }

    /**
     * Shows the sending dialog at 0 percent and builds the subject from the reply_subject resource
     * with the original subject filled in, then builds and sends the reply.
     */
    private void preSendMail(final String replyContent) {
        handleInView(v -> {
            v.showDialogLoading(true, R.string.sending_progress, 0);
            Activity activity = v.getActivity();
            String subject = activity.getString(R.string.reply_subject, mMail.getSubject());
            handleNewMail(subject, replyContent);
        });
    }

    /**
     * Builds the reply MailEditor on a compute scheduler and continues on the main thread. The
     * reply is from the account id with no display name, to the original sender, and references
     * the original mail by unid; a build error hides the sending dialog.
     */
    private void handleNewMail(final String subject, final String content) {
        Observable.fromCallable(new Callable<MailEditor>() {
            @Override public MailEditor call() throws Exception {
                MailEditor.Builder builder = MailEditor.edit();
                builder.fromAddress(null, mMailAccountId);
                MailAddress mailAddress = mMail.getMailFrom();
                builder.addToAddress(mailAddress.getName(), mailAddress.getEmail());
                builder.subject(subject);
                builder.content(content);
                builder.submitType(MailSubmitType.SEND_MAIL);
                builder.reference(MailEditor.ReferenceType.REPLAY, mMail.getUnid());
                return builder.commit();
            }
        }).compose(RxSchedulers.compute2Main()).subscribe(mailEditor -> {
            sendMail(mailEditor);
        }, throwable -> {
            printLog("生成MailEditor时出错，错误：" + throwable.getMessage());
            handleInView(v -> v.showDialogLoading(false, R.string.sending_progress, 0));
        });
    }

    /**
     * Sends the built editor; progress updates the dialog and both outcomes go to
     * handleSendResult. On failure the reason is the highest-priority tip taken from the
     * throwable, with an empty string as its default.
     */
    private void sendMail(MailEditor mailEditor) {
        mMailService.sendOrSaveDraftMail(mailEditor, new ProgressListener<Boolean>() {
            @Override public void onProgress(long writeByte, long totalByte) {
                handleSendingProgress(writeByte, totalByte);
            }

            @Override public void onResponse(Boolean aBoolean) {
                handleSendResult(aBoolean, null);
            }

            @Override public void onFailure(Throwable throwable) {
                handleSendResult(false, PrettyExceptionUtils.highestPriorityTips(throwable, ""));
            }
        });
    }

    /**
     * Closes the sending dialog at 100. Success shows a toast and finishes the activity; failure
     * shows a toast with the reason, which is null when the service answered false.
     */
    private void handleSendResult(final Boolean result, final String reason) {
        handleInView(v -> {
            v.showDialogLoading(false, R.string.sending_progress, 100);
            Activity activity = v.getActivity();
            if (result) {
                ToastUtils.showShort(activity, R.string.mail_send_success);
                activity.finish();
            } else {
                ToastUtils.showShort(activity, R.string.mail_revert_fail_reason, reason);
            }
        });
    }

    /**
     * Percent of bytes written, truncated toward zero: 768 of 2048 bytes gives 37.5 and then 37.
     */
    private void handleSendingProgress(long writeByte, long totalByte) {
        handleInView(v -> {
            int progress = (int) ((writeByte * 100f) / totalByte);
            v.showDialogLoading(true, R.string.sending_progress, progress);
        });
    }

    /**
     * Builds the more menu from every MailDetailMoreType in declaration order, leaving out REVERT
     * unless the current folder is the trash, and routes the chosen id to handleMoreType.
     */
    @Override public void onMoreClick() {
        handleInView(v -> {
            MailBoxFlag flag = MailBoxFlag.create(mMailFolderFlag);
            List<BaseBean<MailDetailMoreType>> moreList = new ArrayList<>();
            for (MailDetailMoreType type : EnumSet.allOf(MailDetailMoreType.class)) {
                if (type == MailDetailMoreType.REVERT && !flag.isTrash()) continue;
                moreList.add(new TextBean<>(type.getTitle(), type));
            }
            v.showMoreDialog(moreList, (view, selectedId) -> handleMoreType(selectedId));
        });
    }

    /**
     * Every option needs a loaded detail, delete and revert included, and shows a toast without
     * one. Reply, reply-all and forward open the new-mail editor with the matching behavior;
     * delete and revert return early into their own flows.
     */
    private void handleMoreType(MailDetailMoreType type) {
        handleInView(v -> {
            MailDetail detail = mMailDetail == null ? null : mMailDetail.clone();
            Mail mail = mMail.clone();
            if (detail == null || mail == null) {
                ToastUtils.showShort(v.getActivity(), R.string.lack_of_relevant_parameters);
                return;
            }
            NewMailBehavior behavior = null;
            switch (type) {
                case REPLY:
                    behavior = NewMailBehavior.REPLY;
                    break;
                case REPLY_ALL:
                    behavior = NewMailBehavior.REPLY_ALL;
                    break;
                case FORWARD:
                    behavior = NewMailBehavior.FORWARD;
                    break;
                case DELETE:
                    showSureDeleteDialog();
                    return;
                case REVERT:
                    handleMoreTypeRevert();
                    return;
            }
            NewMailStartBean startBean = NewMailStartBean.builder()
                .setMailAccountId(mMailAccountId)
                .setMailDetail(detail)
                .setMail(mail)
                .setBehavior(behavior)
                .build();
            NewMailPresenter.startNewMail(v.getActivity(), startBean);
        });
    }

    /**
     * In the trash the prompt warns of permanent deletion and confirming removes the mail for
     * good; in other folders confirming moves it to the trash.
     */
    private void showSureDeleteDialog() {
        handleInView(v -> {
            MailBoxFlag flag = obtainMailBoxFlag();
            boolean deleteForever = flag.isTrash();
            v.showSureDialog(deleteForever ? R.string.sure_to_delete_mail_forever : R.string.sure_to_delete_mail,
                view -> handleMoreTypeDelete(deleteForever), null);
        });
    }

    /**
     * Restores the mail from the trash with RECOVER; both outcomes go to
     * handleMoreTypeRevertResult, with the throwable message as the reason on failure.
     */
    private void handleMoreTypeRevert() {
        handleInView(v -> {
            v.showDialogLoading(true, R.string.mail_is_reverting_please_waiting);
            mMailService.trashBoxMailOperation(mMailAccountId, mMailFolderId, mMail.getUnid(),
                TrashBoxAction.RECOVER,
                new ActionListener<Boolean>() {
                    @Override public void onResponse(Boolean result) {
                        handleMoreTypeRevertResult(result, null);
                    }

                    @Override public void onFailure(Throwable throwable) {
                        handleMoreTypeRevertResult(false, throwable.getMessage());
                    }
                });
        });
    }

    /**
     * Hides the progress dialog and toasts the outcome; the activity finishes only on success.
     */
    private void handleMoreTypeRevertResult(final boolean result, final String failReason) {
        handleInView(v -> {
            v.showDialogLoading(false, null);
            Activity activity = v.getActivity();
            ToastUtils.showShort(result ? activity.getString(R.string.mail_revert_success) :
                activity.getString(R.string.mail_revert_fail_reason, failReason));
            if (result) {
                activity.finish();
            }
        });
    }

    /**
     * Outside the trash the mail is moved to the trash by the detail's unid; in the trash it is
     * removed with REMOVE by folder id and the mail's unid. Both report to
     * handleMoreTypeDeleteResult.
     */
    private void handleMoreTypeDelete(final boolean deleteForever) {
        handleInView(v -> {
            v.showDialogLoading(true, R.string.mail_is_deleting_please_waiting);
            if (!deleteForever) {
                mMailService.mail2TrashBox(mMailAccountId, mMailDetail.getUnid(),
                    new ActionListener<Boolean>() {
                        @Override public void onResponse(Boolean result) {
                            handleMoreTypeDeleteResult(result, null);
                        }

                        @Override public void onFailure(Throwable throwable) {
                            handleMoreTypeDeleteResult(false, throwable.getMessage());
                        }
                    });
            } else {
                mMailService.trashBoxMailOperation(mMailAccountId, mMailFolderId, mMail.getUnid(),
                    TrashBoxAction.REMOVE,
                    new ActionListener<Boolean>() {
                        @Override public void onResponse(Boolean result) {
                            handleMoreTypeDeleteResult(result, null);
                        }

                        @Override public void onFailure(Throwable throwable) {
                            handleMoreTypeDeleteResult(false, throwable.getMessage());
                        }
                    });
            }
        });
    }

    /**
     * Decodes the stored folder flag; the delete prompt uses it to tell the trash from other
     * folders.
     */
    private MailBoxFlag obtainMailBoxFlag() {
        return MailBoxFlag.create(mMailFolderFlag);
    }

    /**
     * Same pattern as the revert result: hide the dialog, toast success or the failure message,
     * and finish only on success.
     */
    private void handleMoreTypeDeleteResult(final Boolean result, final String failReason) {
        handleInView(v -> {
            v.showDialogLoading(false, null);
            Activity activity = v.getActivity();
            ToastUtils.showShort(result ? activity.getString(R.string.mail_delete_success) :
                activity.getString(R.string.mail_delete_fail_reason, failReason));
            if (result) {
                activity.finish();
            }
        });
    }
}
