/*
 * Drives the mail-compose screen: it prepares the form from a start bean, sends or saves the mail,
 * and handles recipient, image, file and attachment actions. startNewMail puts the
 * NewMailStartBean in a static map under a numeric key and starts NewMailActivity with only that
 * key. onCreate then gets the services, takes the bean back out of the map, checks it and fills
 * the view with recipients, subject, content and attachments according to the bean's
 * NewMailBehavior. To send or save, the presenter reads the form from the view, builds a
 * MailEditor and submits it through MailService, shows progress, then shows a toast with the
 * result. The bean's behavior is temporarily switched to SAVE_DRAFT while a draft is saved, and
 * mOriginalNewMailBehavior keeps the previous value so the reference type is right and a failed
 * attempt can restore it.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.gdmail.model.MailAttachment;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.gdmail.model.MailEditor;
import com.ixlaren.gdmail.model.MailSubmitType;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.activity.FilePickerManager;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberFragment;
import com.ixlaren.memobile.manager.FileOpenManager;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.FileInfoBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailParamsBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBasePresenter;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.taltetec.imagepickerlib.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 *
 * 写邮件 Presenter
 */

public class NewMailPresenter extends OAMailBasePresenter<NewMailContract.INewMailView, NewMailContract.INewMailModel> implements NewMailContract.INewMailPresenter {

    /** 临时存储参数key */
    private static final String TEMP_MAIL_START_BEAN_KEY = "temp_mail_account_key";
    /** 写邮件所需参数 */
    private static final LongSparseArray<NewMailStartBean> TEMP_NEW_MAIL_PARAMS_MAP= new LongSparseArray<>();
    /** 请求添加文件码 */
    private static final int REQUEST_CODE_ADD_FILE = 1;
    /**
     * Limit passed to FilePickerManager.start as the largest number of files in one pick.
     */
    private static final int SELECT_FILE_MAX_SIZE = 10;
    /** 请求添加图片码 */
    private static final int REQUEST_CODE_ADD_IMAGE = 2;
    /**
     * Limit passed to ImagePickerActivity as the largest number of images in one pick.
     */
    private static final int SELECT_IMAGE_MAX_SIZE = 10;

    /**
     * Fetched in onCreate from CoreApplication, so any use before onCreate would see null.
     */
    private MailService mMailService;
    private UserService mUserService;
    private MailDetailsService mMailDetailsService;

    /** 启动参数bean */
    private NewMailStartBean mNewMailStartBean;
    /**
     * Converts MailAddress and SelectBean lists to NewMailAddressBean, and MailAttachment lists to
     * FileInfoBean; results arrive through ConvertResult callbacks, not as return values.
     */
    private NewMailUIBeanConverter mConverter = new NewMailUIBeanConverter();
    /** 用于发送时的状态标记 */
    private NewMailBehavior mOriginalNewMailBehavior;

    /**
     * Handle of the attachment download started by openAttachmentFile; set when a download starts
     * and reset to null in both its success and failure callbacks.
     */
    private Cancelable mAttachmentLoadingCancelable;

    /**
     * Only a long key goes into the Intent, so the bean object never has to be parcelable; it
     * stays in the static map until the started presenter's obtainBaseData removes it.
     */
    public static void startNewMail(@NonNull Activity activity,@NonNull NewMailStartBean startBean){
        // 将数据暂存并返回key供start使用
        long behaviorKey = saveTempData(startBean);
        start(activity,behaviorKey);
    }

    /**
     * 启动邮件编写
     */
    private static void start(Activity activity,long behaviorKey){
        // The key is attached under TEMP_MAIL_START_BEAN_KEY, which obtainBaseData reads back with
        // a default of 0.
        Intent intent = new Intent(activity,NewMailActivity.class);
        intent.putExtra(TEMP_MAIL_START_BEAN_KEY,behaviorKey);
        activity.startActivity(intent);
    }

    /**
     * 暂存启动参数
     */
    private static long saveTempData(@NonNull NewMailStartBean mailStartBean){
        // Uptime in milliseconds is used as the key; it is positive once the device is running,
        // which lets obtainBaseData treat 0 or below as a missing extra.
        long nowSystemTime = SystemClock.uptimeMillis();
        TEMP_NEW_MAIL_PARAMS_MAP.put(nowSystemTime,mailStartBean);
        return nowSystemTime;
    }

    /**
     * Package-private, so only classes in this package, such as the activity, create the
     * presenter.
     */
    NewMailPresenter(NewMailContract.INewMailView iNewMailView) {
        super(iNewMailView);
    }

    /**
     * Called by the base presenter to supply the model for this screen.
     */
    @Override
    protected NewMailContract.INewMailModel initModel() {
        return new NewMailModel();
    }

    @Override
    public void onCreate() {
        // Order matters: services first, then obtainBaseData fills mNewMailStartBean, then
        // initViewData reads it; if initViewData ran first it would return at once on a null bean.
        super.onCreate();

        mMailService = CoreApplication.getInstance().getJimInstance(MailService.class);
        mUserService = CoreApplication.getInstance().getJimInstance(UserService.class);
        mMailDetailsService = CoreApplication.getInstance().getJimInstance(MailDetailsService.class);

        // 获取基础数据
        obtainBaseData();

        initViewData();
    }

    /**
     * 初始化基础数据
     */
    private void obtainBaseData(){
        // All lookup and checking runs inside handleInView; if the lambda does not run,
        // mNewMailStartBean stays null and initViewData does nothing.
        handleInView(iNewMailView -> {
            Activity activity = iNewMailView.getActivity();
            //获取intent数据
            Intent intent = activity.getIntent();
            // 从内存中获取数据
            long behaviorKey = intent.getLongExtra(TEMP_MAIL_START_BEAN_KEY,0L);
            // A launch without the extra yields the default 0L, so this branch covers activities
            // not started through startNewMail.
            if(behaviorKey <= 0){
                printLog("缺少key");
                activity.finish();
            }else{
                // A key that was already consumed, or never stored, returns null here and finishes
                // the activity.
                mNewMailStartBean = TEMP_NEW_MAIL_PARAMS_MAP.get(behaviorKey);
                //数据校验
                if(mNewMailStartBean == null){
                    printLog("缺少NewMailStartBean实例");
                    activity.finish();
                }else if(TextUtils.isEmpty(mNewMailStartBean.getMailAccountId())){
                    printLog("缺少MailAccountId");
                    // The entry is removed on both the bad-account path and the success path, so a
                    // found bean does not stay in the static map.
                    TEMP_NEW_MAIL_PARAMS_MAP.remove(behaviorKey);
                    activity.finish();
                }else{
                    //移除内存中的邮件实例
                    TEMP_NEW_MAIL_PARAMS_MAP.remove(behaviorKey);
                    // finish() does not stop onCreate: initViewData still runs afterwards, and it
                    // returns early only when the behavior is null.
                    if(mNewMailStartBean.getNewMailBehavior() == null
                            || mNewMailStartBean.getNewMailBehavior() == NewMailBehavior.NONE){
                        printLog("传入参数错误，BehaviorCode == NoneCode || BehaviorCode == null");
                        activity.finish();
                    }
                }
            }
        });
    }

    // 初始化ViewData
    private void initViewData(){
        // Guards against the finish paths in obtainBaseData that leave the bean or its behavior
        // null.
        if(mNewMailStartBean == null || mNewMailStartBean.getNewMailBehavior() == null){
            return;
        }
        Mail startMail = mNewMailStartBean.getMail();
        MailDetail startMailDetail;
        //设置主题 收件人 内容
        boolean quoteAttachmentIsReference = false;
        // The three reply kinds return early, so the original mail's attachments are never added
        // to a reply. FORWARD marks the attachments as references to the server copy. EDIT_DRAFT
        // adds them as ordinary entries; for example, a draft with two attachments shows both with
        // isReference false.
        if(startMail != null){
            switch (mNewMailStartBean.getNewMailBehavior()){
                case REPLY:
                    initReplyViewData(startMail);
                    return;
                case REPLY_ALL:
                    initReplyAllViewData(startMail);
                    return;
                case QUICK_REPLY:
                    initQuickReplyViewData(startMail);
                    return;
                case FORWARD:
                    initForwardViewData(startMail);
                    quoteAttachmentIsReference = true;
                    break;
                case EDIT_DRAFT:
                    initEditDraftViewData(startMail);
                    break;
            }
        }
        // 解析附件列表
        startMailDetail = mNewMailStartBean.getMailDetail();
        if(startMailDetail != null){
            handleMailAttachmentList(startMailDetail.getAttachList(),quoteAttachmentIsReference);
        }
    }

    /**
     * 快速回复视图初始化
     * 继承回复视图初始化
     */
    private void initQuickReplyViewData(Mail newMail) {
        // Sets up the same recipient and subject as a reply, then fills the body with the prepared
        // quick-reply text.
        initReplyViewData(newMail);
        setMailContent(mNewMailStartBean.getQuickReplyContent());
    }

    /**
     * 编辑草稿视图初始化
     */
    private void initEditDraftViewData(Mail newMail) {
        // 初始化收件人、抄送人、密送人
        handleMailAddressList(ReceiverType.RECEIVER,newMail.getToUser());
        // Draft recipients are restored into their own fields, unlike replies, which rebuild the
        // recipients from the sender.
        handleMailAddressList(ReceiverType.CC,newMail.getToCC());
        handleMailAddressList(ReceiverType.BCC,newMail.getToBCC());
        // 初始化主题
        setMailSubject(newMail,false);
        //初始化内容
        MailDetail startMailDetail = mNewMailStartBean.getMailDetail();
        // Without a MailDetail the draft opens with an empty body, because the body lives only in
        // the detail.
        if(startMailDetail != null){
            //设置内容
            setMailContent(startMailDetail.getContent());
        }
    }

    /**
     * 初始化（回复）视图
     * 设定收件人与主题
     */
    private void initReplyViewData(Mail newMail) {
        // 初始设定收件人
        setSenderToReceiver(newMail);
        //初始设定主题
        setMailSubject(newMail,true);
    }

    /**
     * 初始化（回复全部）视图
     */
    private void initReplyAllViewData(Mail newMail) {
        // 初始设定收件人
        setSenderToReceiver(newMail);
        // 移除收件人中的自己
        List<MailAddress> receiverList = newMail.getToUser();
        // Removes only the first address equal to the account id, using a case-sensitive equals,
        // and it changes the Mail's own To list in place. Example: To = [a@x, me@x, b@x] with
        // account me@x leaves [a@x, b@x], which becomes CC along with the original CC, while the
        // original sender goes to To.
        for(int i=0;i<receiverList.size();i++){
            MailAddress address = receiverList.get(i);
            if(address.getEmail().equals(mNewMailStartBean.getMailAccountId())){
                //找到自己 从收件人列表中移除
                receiverList.remove(i);
                break;
            }
        }
        // 将 从 收件人列表中移除自己后 剩下的联系人添加到 cc列表
        handleMailAddressList(ReceiverType.CC,receiverList);
        // 将原邮件中的抄送人添加到 cc列表
        handleMailAddressList(ReceiverType.CC,newMail.getToCC());
        //初始设定主题
        setMailSubject(newMail,true);
    }

    /**
     * 初始化（转发）视图
     */
    private void initForwardViewData(Mail newMail) {
        //初始设定主题
        setMailSubject(newMail,true);
    }

    /**
     * 初始设定收件人
     * 将最初的邮件发送者变为邮件接受者
     */
    private void setSenderToReceiver(Mail newMail){
        // 获取email发件人
        MailAddress mailFrom = newMail.getMailFrom();
        // 模拟成集合
        List<MailAddress> mailAddressList = new ArrayList<>();
        // Wraps the single sender in a list so it can pass through the same list converter as the
        // other address fields.
        mailAddressList.add(mailFrom);
        //将发件人添加进收件人列表
        handleMailAddressList(ReceiverType.RECEIVER,mailAddressList);
    }

    /**
     * 将联系人列表转换为NewMailAddressBean后加入界面
     */
    private void handleMailAddressList(final ReceiverType type, List<MailAddress> addressList){
        // The view is updated only in onResult; when conversion yields nothing, onNull just logs
        // and that field stays empty.
        mConverter.convert(NewMailAddressBean.class, addressList, new UIBeanConverter.ConvertResult<List<NewMailAddressBean>>() {
            @Override
            public void onResult(List<NewMailAddressBean> list) {
                handleInView(iNewMailView -> {
                    // 分类添加 RECEIVER CC BCC
                    switch (type){
                        case RECEIVER:
                            // Each ReceiverType goes to its own view field; the type is captured
                            // as final so the callback can use it later.
                            iNewMailView.addReceiver(list);
                            break;
                        case CC:
                            iNewMailView.addCC(list);
                            break;
                        case BCC:
                            iNewMailView.addBCC(list);
                            break;
                    }
                });
            }

            @Override
            public void onNull() {
                printLog("转换<" + type.name() + ">初始设定人员失败");
            }
        });
    }

    /**
     * 将附件列表加入视图
     */
    private void handleMailAttachmentList(List<MailAttachment> oldAttachmentList,boolean isReference){
        // FileInfoBean entries built from the original mail's attachments carry no local path of
        // their own, which is why the reference flag set below matters when one is opened.
        mConverter.convert(FileInfoBean.class, oldAttachmentList, new UIBeanConverter.ConvertResult<List<FileInfoBean>>() {
            @Override
            public void onResult(List<FileInfoBean> list) {
                printLog("附件列表转换成功");
                for(FileInfoBean attachBean : list){
                    // For forwarded mail every entry is a reference, so openAttachmentFile always
                    // downloads it through MailDetailsService instead of opening a local file.
                    attachBean.setReference(isReference);
                }
                handleInView(iNewMailView -> iNewMailView.addAttachmentList(list));
            }

            @Override
            public void onNull() {
                printLog("附件列表转换失败");
            }
        });
    }

    /**
     * 设置邮件主题
     * @param showCursorInEditContent 是否需要显示文本框的光标
     */
    private void setMailSubject(Mail newMail,boolean showCursorInEditContent){
        handleInView(iNewMailView -> {
            // 0 means no prefix resource; EDIT_DRAFT and every other behavior not listed keep the
            // subject unchanged.
            int subjectKeyId = 0;
            switch (mNewMailStartBean.getNewMailBehavior()){
                case REPLY:
                case REPLY_ALL:
                case QUICK_REPLY:
                    subjectKeyId = R.string.reply_subject;
                    break;
                case FORWARD:
                    subjectKeyId = R.string.forward_subject;
                    break;
            }
            String subject = newMail.getSubject();
            if(subjectKeyId != 0){
                // Passes the prefix string resource together with the original subject, so the
                // view can combine them into, for example, a reply subject.
                iNewMailView.setSubject(subjectKeyId,subject);
            }else{
                iNewMailView.setSubject(subject);
            }
            // Only replies and forwards pass true, because their next step is typing the body.
            if(showCursorInEditContent){
                // 显示光标 只需要在回复邮件 或者 转发邮件的时候 因为要编辑正文内容了
                iNewMailView.showCursorInEditContent();
            }
        });
    }

    /**
     * 设置内容
     */
    private void setMailContent(String content){
        // Replaces the body text in the view.
        handleInView(iNewMailView -> {
            iNewMailView.setContent(content);
        });
    }

    /**
     * 取消邮件编写
     */
    @Override
    public void onCancelClick() {
        // When every field is empty there is nothing to save, so the screen closes without asking.
        handleInView(iNewMailView -> {
            // 先判空所有的
            if(iNewMailView.isAllEmpty()){
                // 如果都是空的,就直接退出吧
                handleCancelDialogCancel();
            }else{
                // 显示取消Dialog
                iNewMailView.showCancelDialog(R.string.save_draft_or_not,v -> {
                    // The first listener closes the screen without saving.
                    handleCancelDialogCancel();
                },v->{
                    // The second listener saves a draft through the same path as sending, with
                    // saveDraft set to true.
                    handleCancelDialogSure();
                });
            }
        });
    }

    /**
     * 取消退出
     */
    private void handleCancelDialogCancel(){
        // Closes the screen; nothing is saved on this path.
        handleInView(iNewMailView -> iNewMailView.getActivity().finish());
    }

    /**
     * 存草稿
     */
    private void handleCancelDialogSure(){
        // Reads the current form from the view at the moment the user confirms.
        handleInView(iNewMailView -> {
            //暂存草稿
            preSendMail(iNewMailView.obtainNewMailParams(),true);
        });
    }

    /**
     * 发送邮件
     */
    @Override
    public void onSendClick() {
        // Same path as saving a draft, with saveDraft set to false.
        handleInView(iNewMailView -> {
            //发送邮件
            preSendMail(iNewMailView.obtainNewMailParams(),false);
        });
    }

    /**
     * 发送前预处理
     * @param paramsBean 当前邮件窗口填写的参数
     * @param saveDraft 是否是暂存草稿
     */
    private void preSendMail(NewMailParamsBean paramsBean,boolean saveDraft){
        handleInView(iNewMailView -> {
            // The dialog opens at 0 before the editor is built; it is closed again on a build
            // error or when the send result arrives.
            int tipKeyId = saveDraft ? R.string.saving_progress : R.string.sending_progress;
            iNewMailView.showProgressDialog(true,tipKeyId,0);
            // 发送邮件
            handleNewMailParams(paramsBean,saveDraft);
        });
    }

    /**
     * 处理邮件参数
     */
    private void handleNewMailParams(NewMailParamsBean paramsBean,boolean saveDraft){
        // The editor is built inside an Observable so the work passes through the RxSchedulers
        // transformer before sendMail is called in the subscriber.
        Observable.just(paramsBean)
                           .map(newMailParamsBean -> {
                               MailEditor.Builder builder = MailEditor.edit();
                               // The sender display name is null; only the account id is used as
                               // the from address.
                               builder.fromAddress(null,mNewMailStartBean.getMailAccountId());
                               // addReceiveUser loops over each list directly, so it expects the
                               // view to return lists, even empty ones, for all three recipient
                               // fields.
                               addReceiveUser(builder,ReceiverType.RECEIVER,newMailParamsBean.getReceiverList());
                               addReceiveUser(builder,ReceiverType.CC,newMailParamsBean.getCcList());
                               addReceiveUser(builder,ReceiverType.BCC,newMailParamsBean.getBccList());

                               // 将附件列表转换成文件列表
                               List<String> filePathList = transformFileInfoToFilePath(newMailParamsBean.getAttachmentList());
                               // Null attachment entries are dropped by
                               // transformFileInfoToFilePath, so only real paths reach the
                               // builder.
                               builder.addAttachment(filePathList);

                               // 设置主题
                               builder.subject(newMailParamsBean.getSubject());
                               //设置正文
                               builder.content(newMailParamsBean.getMailContent());

                               // 保存原行为类型
                               mOriginalNewMailBehavior = mNewMailStartBean.getNewMailBehavior();
                               // 保存草稿时将行为设置为草稿类型
                               if(saveDraft){
                                   // The override stays in the bean after a successful save; after
                                   // a failure handleSendResult sets it back.
                                   mNewMailStartBean.setNewMailBehavior(NewMailBehavior.SAVE_DRAFT);
                               }
                               // Must run after the override, because it reads the bean's current
                               // behavior.
                               setMailSubmitType(builder);
                               //设置参考邮件
                               setMailReference(builder);

                               // A failure thrown anywhere in this map goes to the error callback
                               // below, which closes the progress dialog.
                               return builder.commit();
                           })
                           .compose(RxSchedulers.compute2Main())
                           .subscribe(editor -> {
                               // Submission starts only once the editor has been built.
                               sendMail(editor);
                           },throwable -> {
                                // The mail is not submitted on this path and the form stays open.
                                printLog("生成MailEditor时出错，错误：" + throwable.getMessage());
                                handleInView(iNewMailView -> {
                                    iNewMailView.showProgressDialog(false,0,0);
                                });
                           });
    }

    /**
     * 设置邮件提交类型
     */
    private void setMailSubmitType(MailEditor.Builder builder){
        // Only SAVE_DRAFT submits as a draft; EDIT_DRAFT and every other behavior submit as a sent
        // mail.
        switch (mNewMailStartBean.getNewMailBehavior()){
            case SAVE_DRAFT:
                //保存为草稿
                builder.submitType(MailSubmitType.SAVE_DRAFT);
                break;
            default:
                // 其余状态均为发送状态
                builder.submitType(MailSubmitType.SEND_MAIL);
                break;
        }
    }

    /**
     * 设置邮件参考
     */
    private void setMailReference(MailEditor.Builder builder){
        // With no source MailDetail, such as a brand-new mail, no reference is set at all.
        MailDetail detail = mNewMailStartBean.getMailDetail();
        if(detail != null){
            String mailId = detail.getUnid();
            // Uses the behavior saved before any draft override, so saving a reply as a draft
            // still references the mail as a reply.
            switch (mOriginalNewMailBehavior){
                case REPLY:
                case REPLY_ALL:
                case QUICK_REPLY:
                    // The reference carries the source mail's unid so the server can link the new
                    // mail to it.
                    builder.reference(MailEditor.ReferenceType.REPLAY,mailId);
                    break;
                case FORWARD:
                    builder.reference(MailEditor.ReferenceType.FORWARD,mailId);
                    break;
                case EDIT_DRAFT:
                case SAVE_DRAFT:
                    builder.reference(MailEditor.ReferenceType.DRAFT,mailId);
                    break;
                case NONE:
                case SEND_MAIL:
                    // Even these cases pass the unid, but with reference type NONE.
                    builder.reference(MailEditor.ReferenceType.NONE,mailId);
                    break;
            }
        }
    }

    /**
     * 将界面中附件列表转换为邮箱发送所需的附件列表
     */
    private List<String> transformFileInfoToFilePath(List<FileInfoBean> fileList){
        // An empty or all-null list gives an empty path list, meaning a mail without attachments.
        List<String> filePathList = new ArrayList<>();
        for(FileInfoBean bean : fileList){
            if(bean != null){
                filePathList.add(bean.getFilePath());
            }
        }
        return filePathList;
    }

    /**
     * 将用户信息添加进Builder中
     */
    private void addReceiveUser(MailEditor.Builder builder,ReceiverType type,List<NewMailAddressBean> beanList){
        // Each bean becomes one builder call for its field, passing the display name and email as
        // they stand.
        for(NewMailAddressBean bean : beanList){
            switch (type){
                case RECEIVER:
                    builder.addToAddress(bean.getName(),bean.getEmail());
                    break;
                case CC:
                    builder.addCCAddress(bean.getName(),bean.getEmail());
                    break;
                case BCC:
                    builder.addBCCAddress(bean.getName(),bean.getEmail());
                    break;
            }
        }
    }

    /**
     * 发送邮件
     * @param editor 邮件编辑结果
     */
    private void sendMail(MailEditor editor){

        // Upload progress and the final result are handled by the listener methods below.
        mMailService.sendOrSaveDraftMail(editor, new ProgressListener<Boolean>() {
            @Override
            public void onProgress(final long bytesRead, final long contentLength) {
                // Progress for both sending and saving goes to the same handler, which picks the
                // label from the current behavior.
                handleSendingProgress(bytesRead,contentLength);
            }

            @Override
            public void onResponse(Boolean data) {
                handleSendResult(data,null);
            }

            @Override
            public void onFailure(Throwable e) {
                // A failure is turned into a readable message, with an empty string as the
                // fallback, and reported as an unsuccessful result.
                handleSendResult(false,PrettyExceptionUtils.highestPriorityTips(e,""));
            }
        });
    }

    /**
     * 发送完成
     * @param reason 当失败的时候可以选择性的传入失败原因
     * @param success 是否成功
     */
    private void handleSendResult(Boolean success,String reason){
        // Read before any restore, so the toast reflects what was attempted: a draft save shows
        // the save message even if the original behavior was REPLY.
        NewMailBehavior currentState = mNewMailStartBean.getNewMailBehavior();
        handleInView(iNewMailView -> {
            // The dialog is closed at 100 whether the attempt succeeded or not.
            iNewMailView.showProgressDialog(false,0,100);
            showResult(iNewMailView.getActivity(),currentState,success,reason);
        });
        // 发送失败还原当前状态
        if(!success){
            // Restores the pre-override behavior so a retry starts from the original state.
            // Example: a REPLY saved as a draft that fails goes back to REPLY, so a later send is
            // submitted as a mail again.
            mNewMailStartBean.setNewMailBehavior(mOriginalNewMailBehavior);
            mOriginalNewMailBehavior = null;
        }
    }

    /**
     * 显示发送结果或者 暂存草稿结果
     */
    private void showResult(Activity activity,NewMailBehavior behavior, boolean success, String failReason){
        String tip;
        if(success){
            // SAVE_DRAFT picks the save messages and every other behavior picks the send messages;
            // the failure messages take failReason as a format argument.
            switch (behavior){
                case SAVE_DRAFT:
                    tip = activity.getString(R.string.mail_save_success);
                    break;
                default:
                    tip = activity.getString(R.string.mail_send_success);
                    break;
            }
        }else{
            switch (behavior){
                case SAVE_DRAFT:
                    tip = activity.getString(R.string.mail_save_fail_reason,failReason);
                    break;
                default:
                    tip = activity.getString(R.string.mail_send_fail_reason,failReason);
                    break;
            }
        }
        ToastUtils.showLong(tip);
        // The screen closes only on success, so after a failure the filled-in form is kept for
        // another try.
        if(success){
            activity.finish();
        }
    }

    /**
     * 发送进度
     */
    private void handleSendingProgress(long bytesRead, long contentLength) {
        // Read on each update so the label matches whether a draft is being saved.
        NewMailBehavior currentState = mNewMailStartBean.getNewMailBehavior();
        handleInView(iNewMailView -> {
            //设置发送中UI
            int progress = ((int) ((bytesRead * 100.0F) / contentLength));
            iNewMailView.showProgressDialog(true,
                    currentState == NewMailBehavior.SAVE_DRAFT ? R.string.saving_progress : R.string.sending_progress
                    ,progress);
        });

    }

    /**
     * 添加收件人（选择人员列表）
     */
    @Override
    public void onAddReceiverClick() {
        // The three add actions share one picker and differ only in the field the chosen users go
        // to.
        openSelectMembers(ReceiverType.RECEIVER);
    }

    @Override
    public void onAddCCClick() {
        openSelectMembers(ReceiverType.CC);
    }

    @Override
    public void onAddBCCClick() {
        openSelectMembers(ReceiverType.BCC);
    }

    /**
     * 添加附件图片
     */
    @Override
    public void onAddImageClick() {
        // The picker result comes back through onActivityResult under REQUEST_CODE_ADD_IMAGE; the
        // last argument is the cache directory handed to the picker.
        handleInView(iNewMailView -> ImagePickerActivity.startWithFileClick(iNewMailView.getActivity(), REQUEST_CODE_ADD_IMAGE, SELECT_IMAGE_MAX_SIZE, true, PathManager.get().getImageEditorCacheDir()));
    }

    /**
     * 添加附件
     */
    @Override
    public void onAddFileClick() {
        handleInView(iNewMailView -> {
            Activity activity = iNewMailView.getActivity();
            // The picked files come back through onActivityResult under REQUEST_CODE_ADD_FILE.
            FilePickerManager.get().start(activity, SELECT_FILE_MAX_SIZE, REQUEST_CODE_ADD_FILE);
        });

    }

    /**
     * 打开附件
     */
    @Override
    public void openAttachmentFile(FileInfoBean bean) {
        // Only an entry that is not a reference and whose path is an existing regular file is
        // opened locally; forwarded attachments always take the download path.
        File file = new File(bean.getFilePath());
        if(!bean.isReference() && file.exists() && file.isFile()){
            // 本地文件存在，直接打开
            handleAttachmentSuccess(file);
        }else{
            //加载文件
            MailDetail startMailDetail = mNewMailStartBean.getMailDetail();
            // Without a source MailDetail there is no mail to fetch from; a null reason leads to
            // the generic open-failed toast.
            if(startMailDetail == null){
                handleAttachmentFail(null);
            }else{
                // Shows the loading dialog at 0 right away, before the first progress callback.
                handleAttachmentDownload(0,0);//初始化进度
                // The attachment is found by account id, source mail unid and file name, so an
                // entry depends on its name matching the stored attachment.
                mAttachmentLoadingCancelable = mMailDetailsService.localOrServerMailAttachment(
                        startMailDetail.getAccountId(),
                        startMailDetail.getUnid(),
                        bean.getFileName(),
                        new ProgressListener<File>() {
                            @Override
                            public void onProgress(long bytesRead, long contentLength) {
                                handleAttachmentDownload(bytesRead,contentLength);
                            }

                            @Override
                            public void onResponse(File response) {
                                //下载完成后释放引用
                                mAttachmentLoadingCancelable = null;
                                handleAttachmentSuccess(response);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                //下载完成后释放引用
                                mAttachmentLoadingCancelable = null;
                                handleAttachmentFail(e.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * 获取最近联系人
     */
    @Override
    public void getLastContacts() {
        handleInView(iNewMailView -> {
            mMailService.listRecentContacts(-1, new ActionDelegate<List<MailAddress>>(new ActionListener<List<MailAddress>>() {
                @Override
                public void onResponse(List<MailAddress> data) {
                    // Keeps only the first 10 contacts in the order the service returned them.
                    if(data.size() > 10){
                        List<MailAddress> datas = new ArrayList<>();
                        for (int i=0;i<10;i++){
                            datas.add(data.get(i));
                        }
                        data = datas;
                    }
                    iNewMailView.showLastContacts(data);
                }

                @Override
                public void onFailure(Throwable e) {
                    // Only a stack trace is printed; the view is not told about the failure.
                    e.printStackTrace();
                }
            }));
        });
    }

    /**
     * 附件下载进度
     */
    private void handleAttachmentDownload (long bytesRead,long contentLength){
        int progress;
        // A zero length, including the call made from openAttachmentFile before the download
        // starts, shows 0 instead of dividing by zero.
        if(contentLength != 0){
            progress = (int) ((bytesRead * 100.0F) / contentLength);
        }else{
            progress = 0;
        }
        handleInView(iNewMailView -> {
            // The dialog uses the attachment-loading label with the computed percentage.
            iNewMailView.showProgressDialog(true,R.string.attachment_is_loading_please_waiting_progress,progress);
        });
    }

    /**
     * 附件下载成功
     */
    private void handleAttachmentSuccess(File attrachmentFile){
        handleInView(iNewMailView -> {
            // The loading dialog is closed before the file is handed to FileOpenManager.
            iNewMailView.showProgressDialog(false,0,0);
            FileOpenManager.get().openFile(iNewMailView.getActivity(),attrachmentFile);
        });
    }

    /**
     * 附件下载失败
     */
    private void handleAttachmentFail(String reason){
        handleInView(iNewMailView -> {
            iNewMailView.showProgressDialog(false,0,0);
            // An empty reason, including the missing-detail case, shows the generic message;
            // otherwise the reason is shown in the failure message.
            if(TextUtils.isEmpty(reason)){
                ToastUtils.showShort(iNewMailView.getActivity(), R.string.open_attachment_fail);
            }else{
                ToastUtils.showShort(iNewMailView.getActivity(),R.string.attachment_load_fail_reason,reason);
            }
        });
    }

    /**
     * 打开选择成员列表
     */
    private void openSelectMembers(ReceiverType addType){
        // Opens the member picker as a fragment; the chosen users are added to the field named by
        // addType.
        handleInView(iNewMailView -> {
            SelectMemberFragment memberFragment = new SelectMemberFragment();
            Bundle bundle = new Bundle();
            // Options for the picker: select users only, and show the address list directly.
            bundle.putBoolean("isShowCustomServers", false);
            bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_USER.toString());
            bundle.putBoolean(SelectMemberFragment.IS_STATUS_BAR_FITSYSTEM, false);
            bundle.putBoolean(SelectMemberFragment.SHOW_ADDRESS_DIRECTLY, true);
            memberFragment.setOnSelectCallBack(new SelectMemberContract.OnSelectCallBack() {
                @Override
                public void callBackSelectedList(List<SelectBean> departmentList, List<SelectBean> usersList, FragmentDelegate delegate) {
                    // Only the user selection is used; any departments chosen are ignored.
                    handleSelectBeanList(addType,usersList);
                    delegate.finishActivity();
                }

                @Override
                public void backPress(FragmentDelegate delegate) {
                    delegate.finishActivity();
                }
            });
            // Started on the view's activity with a back stack and the default animation.
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(memberFragment).bundle(bundle).start(iNewMailView.getActivity());
        });
    }

    /**
     * SelectBeans become NewMailAddressBeans first; emails missing from them are filled in
     * afterwards by completeAddressBeanAndAdd.
     */
    private void handleSelectBeanList(ReceiverType addType,List<SelectBean> selectBeanList){
        // Conversion is done by the shared converter; when it yields nothing, onNull only logs and
        // no recipients are added.
        mConverter.convert(NewMailAddressBean.class, selectBeanList, new UIBeanConverter.ConvertResult<List<NewMailAddressBean>>() {
            @Override
            public void onResult(List<NewMailAddressBean> addressList) {
                completeAddressBeanAndAdd(addType,addressList);
            }

            @Override
            public void onNull() {
                printLog("转换选择人员列表失败");
            }
        });
    }

    /**
     * 缺少邮箱时根据id查询通讯录补全邮箱，再添加到界面
     */
    private void completeAddressBeanAndAdd(ReceiverType addType, List<NewMailAddressBean> addressBeanList){
        // Address-book lookups run through the io2Main transformer; the view is updated in the
        // subscriber.
        Observable.just(addressBeanList)
                           .map(completeBeanList -> {
                               // Loops over addressBeanList, which is the same list as
                               // completeBeanList, so the beans are changed in place. A bean with
                               // an id but no email is filled from the address book; when no user
                               // is found its email stays empty.
                               for(NewMailAddressBean bean : addressBeanList){
                                   if(bean != null){
                                       String beanEmail = bean.getEmail();
                                       String beanId = bean.getId();
                                       //补全邮箱
                                       if(TextUtils.isEmpty(beanEmail) && !TextUtils.isEmpty(beanId)){
                                           //查询通讯录获取用户
                                           User user = mUserService.get(beanId);
                                           if(user != null){
                                               //补全邮箱
                                               bean.setEmail(user.getEmail());
                                           }
                                       }
                                   }
                               }
                               return completeBeanList;
                           })
                           .compose(RxSchedulers.io2Main())
                           .subscribe(completeBeanList -> {
                               handleInView(iNewMailView -> {
                                   // Completed beans go to the field chosen when the picker was
                                   // opened.
                                   switch (addType){
                                       case RECEIVER:
                                           iNewMailView.addReceiver(completeBeanList);
                                           break;
                                       case CC:
                                           iNewMailView.addCC(completeBeanList);
                                           break;
                                       case BCC:
                                           iNewMailView.addBCC(completeBeanList);
                                           break;
                                   }
                               });
                           },throwable -> {
                                // On failure the selected users are not added to the view.
                                printLog("补全NewMailAddressBean列表失败");
                           });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two request codes used by this presenter are handled; any others are ignored.
        switch (requestCode){
            case REQUEST_CODE_ADD_FILE:
                handleAddFileResult(resultCode,data);
                break;
            case REQUEST_CODE_ADD_IMAGE:
                handleAddImageResult(resultCode,data);
                break;
        }
    }

    /**
     * 处理添加图片
     */
    private void handleAddImageResult(int resultCode,Intent data){
        switch (resultCode){
            case Activity.RESULT_OK:
                // Taken only on RESULT_OK, from the "image_path_list" extra.
                List<String> imagePathList = data.getStringArrayListExtra("image_path_list");
                handleAttachmentPathList(imagePathList);
                break;
        }
    }

    /**
     * 处理添加文件
     */
    private void handleAddFileResult(int resultCode,Intent data){
        switch (resultCode){
            // Only FILE_RESULT_CODE is taken as a file selection. Every other code, including
            // RESULT_OK, is ignored.
            case FilePickerActivity.FILE_RESULT_CODE:
                // The file picker returns its paths under the "data" extra.
                List<String> filePathList = data.getStringArrayListExtra("data");
                handleAttachmentPathList(filePathList);
                break;
        }
    }

    /**
     * 校验附件合法性
     * 校验附件是否存在
     * 生成FileInfoBean
     * 加入界面
     */
    private void handleAttachmentPathList(List<String> pathList){
        handleInView(iNewMailView -> {
            List<FileInfoBean> fileInfoList = new ArrayList<>();
            // Paths that are not existing regular files are dropped without a message; if none are
            // left, an empty list is still passed to the view.
            for(String filePath : pathList){
                File file = new File(filePath);
                if(file.exists() && file.isFile()){
                    FileInfoBean bean = new FileInfoBean();
                    bean.setFilePath(filePath);
                    String fileName = file.getName();
                    String suffix = FileUtils.getFileSuffix(fileName);
                    bean.setFileName(fileName);
                    bean.setSuffix(suffix);
                    // The size is formatted for display. Example: a 1536-byte file shows as about
                    // 1.5 kB, depending on locale.
                    String formatFileSize = Formatter.formatShortFileSize(iNewMailView.getActivity(), file.length());
                    bean.setFileSizeFormat(formatFileSize);
                    fileInfoList.add(bean);
                }
            }
            iNewMailView.addAttachmentList(fileInfoList);
        });

    }
}
