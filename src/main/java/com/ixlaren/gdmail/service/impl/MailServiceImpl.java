/*
 * Lists, searches, deletes and sends mail through authenticated POST requests to the CA mail API,
 * keeping the mail DAO in step with the server. Each server call goes to the token retriever with
 * a GdModelListener. Its doConvert turns the response model into the listener's result, and for
 * list and delete calls it writes to the DAO before returning. Paging combines a cached folder
 * count from the mailbox service with a fresh server count to pick the page that keeps the user's
 * place after mails arrive or leave. Sending validates a MailEditor, flattens it into form
 * parameters and attaches the local files that exist.
 */
package com.ixlaren.gdmail.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.exception.JimException;
import com.ixlaren.gdmail.dao.MailDao;
import com.ixlaren.gdmail.model.GdModel;
import com.ixlaren.gdmail.model.GdModelListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.gdmail.model.MailEditor;
import com.ixlaren.gdmail.model.PageMails;
import com.ixlaren.gdmail.model.TrashBoxAction;
import com.ixlaren.gdmail.service.MailBoxService;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.http.request.ProgressCallback;
import com.ixlaren.http.request.UploadKeyFile;
import com.ixlaren.oaoperation.service.impl.BaseCaHttpService;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.utils.JoinUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class MailServiceImpl extends BaseCaHttpService implements MailService {
    @Inject
    MailBoxService mailBoxService;

    @Inject
    MailDao mailDao;

    @Inject
    Settings settings;

    @Inject
    ThreadPool threadPool;

    @Override
    public List<Mail> localMails(String accountId, String folderId, String fromUnid, String toUnid, int limit, boolean timeDesc) {
        return localMails(accountId, folderId, fromUnid, toUnid, null,
                limit, timeDesc);
    }

    @Override
    public List<Mail> localMails(String accountId, String folderId,  String fromUnid, String toUnid, String keyword, int limit, boolean timeDesc) {
        return mailDao.query(accountId, folderId, fromUnid, toUnid, keyword, limit, timeDesc);
    }

    @Override
    public Mail localMail(String accountId, String unid) {
        return mailDao.query(accountId, unid);
    }

    @Override
    public Cancelable listMail(String accountId, String folderId, String fromId, long fromDate, int pageSize, ActionListener<List<Mail>> listener) {
        // Direction is inferred from fromDate: any nonzero date requests earlier mails ('up'), and
        // zero requests 'down'.
        return listMail(accountId, folderId, fromId, fromDate, pageSize, fromDate != 0, listener);
    }

    @Override
    public Cancelable listMail(final String accountId, final String folderId, String fromId, long fromDate, int pageSize, boolean earlier, ActionListener<List<Mail>> listener) {
        // An empty fromId is treated the same as null.
        if (fromId == null || fromId.isEmpty()) fromId = null;
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/maillistbyid"))
                .addParam("folderId", folderId)
                .addParam("fromID", fromId)
                .addParam("action", earlier ? "up" : "down")
                .addParam("pageSize", pageSize)
                .addParam("fromDate", fromDate), new GdModelListener<List<Mail>>(listener) {
            @Override
            public List<Mail> doConvert(GdModel gdModel, Attributes attributes) throws IOException {
                List<Mail> list = gdModel.asClz("list", new TypeToken<List<Mail>>() {
                }.getType());
                // A missing list becomes empty, so createList and the listener receive an empty
                // list rather than null. Every mail is stamped with the caller's account and the
                // requested folder before the batch is stored.
                if (list == null) list = new ArrayList<>();
                for (Mail mail : list) {
                    mail.setAccountId(accountId);
                    mail.setFolderId(folderId);
                }
                // 保存到数据库后返回
                mailDao.createList(list);
                return list;
            }
        });
    }

    @Override
    public Cancelable searchMail(final String accountId, final String folderId, final int pageIndex, int pageSize, String searchKey, ActionListener<List<Mail>> listener) {
        // An empty search key is treated as null. listPageMail relies on this path with a null key
        // for plain page loads.
        if (searchKey == null || searchKey.isEmpty()) searchKey = null;
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/maillist"))
                .addParam("folderId", folderId)
                .addParam("pageIndex", pageIndex)
                .addParam("pageSize", pageSize)
                .addParam("searchKey", searchKey), new GdModelListener<List<Mail>>(listener) {
            @Override
            public List<Mail> doConvert(GdModel gdModel, Attributes attributes) throws IOException {
                List<Mail> list = gdModel.asClz("list", new TypeToken<List<Mail>>() {
                }.getType());
                // Same conversion as listMail: the list is stamped with account and folder,
                // stored, then returned, here for one page by index.
                if (list == null) list = new ArrayList<>();
                for (Mail mail : list) {
                    mail.setAccountId(accountId);
                    mail.setFolderId(folderId);
                }
                // 保存到数据库后返回
                mailDao.createList(list);
                return list;
            }
        });
    }

    @Override
    public Cancelable listPageMail(String accountId, String folderId, final int folderMailCount, final Boolean next, int pageIndex, final int pageSize, final ActionListener<PageMails> listener) {
        // Runs on the fixed thread pool because the task blocks twice, first on a fresh mailbox
        // count and then on the page itself. The old page count comes from folderMailCount, or
        // from the first cached mailbox when that is not positive, and is never below 1. With next
        // null the requested page is reloaded. Otherwise the index is shifted by the change in
        // page count and then moved one step forward or back.
        return tokenRetriever.tokenRetryService((ExecutorService) threadPool.fixed(), token -> {
            int loadIndex = pageIndex;
            if (loadIndex <= 1) loadIndex = 1;
            int oldTotalCount = folderMailCount;
            if (oldTotalCount <= 0) {
                List<MailBox> mailBoxes = mailBoxService.localMailBoxes(accountId, folderId);
                if (mailBoxes != null && !mailBoxes.isEmpty()) {
                    oldTotalCount = mailBoxes.get(0).getMailCount();
                }
            }
            if (oldTotalCount <= 0) oldTotalCount = 0;
            // Ceiling division: 45 mails at 20 per page give (45 + 19) / 20 = 3 pages.
            int oldPageCount = (oldTotalCount + pageSize - 1) / pageSize;
            if (oldPageCount <= 0) oldPageCount = 1;

            PlainActionFuture<List<MailBox>> mlFuture = PlainActionFuture.newFuture();
            mailBoxService.listMailBox(accountId, folderId, mlFuture);
            List<MailBox> mailBoxes = mlFuture.actionGet();
            // An empty server reply ends the task with an IOException instead of paging against a
            // zero count.
            if (mailBoxes == null || mailBoxes.isEmpty()) throw new IOException("No mail box info found for folderId " + folderId);
            MailBox newBox = mailBoxes.get(0);
            int newTotalCount = newBox.getMailCount();
            // Unlike the old count, this is not raised to 1. With zero mails it is 0, and the
            // clamps below then end with calIndex 0.
            int newPageCount = (newTotalCount + pageSize - 1) / pageSize;

            int calIndex;
            if (next == null) {
                // 刷新, 定位当前最靠近焦点的那页
                calIndex = loadIndex;
            } else {
                // Adding newPageCount - oldPageCount keeps the same mails in view when pages are
                // added. For example, with old 3 pages, new 4 and loadIndex 2, next true gives 4 +
                // 2 - 3 + 1 = 4, and next false gives 2.
                calIndex = newPageCount + loadIndex - oldPageCount;
                if (next) calIndex += 1;
                else calIndex -= 1;
            }
            // The lower clamp runs first and the upper clamp second, so the upper bound wins when
            // newPageCount is below 1.
            if (calIndex < 1) calIndex = 1;
            if (calIndex > newPageCount) calIndex = newPageCount;

            PlainActionFuture<List<Mail>> mFuture = PlainActionFuture.newFuture();
            // As a side effect, searchMail stores the fetched page in the DAO before this result
            // is built.
            searchMail(accountId, folderId, calIndex, pageSize, null, mFuture);
            List<Mail> mails = mFuture.actionGet();

            return new PageMails(calIndex, mails, newBox);
        }, listener);
    }

    @Override
    public Cancelable mail2TrashBox(final String accountId, final String unid, final ActionListener<Boolean> listener) {
        return mail2TrashBox(accountId, Collections.singletonList(unid), listener);
    }

    @Override
    public Cancelable mail2TrashBox(final String accountId, final List<String> unids, ActionListener<Boolean> listener) {
        // Unids are joined with ';' into one request parameter. A blank joined string fails the
        // listener synchronously and returns Cancelable.EMPTY rather than null.
        String unidsString = JoinUtils.join(unids, ";");
        if (Strings.isBlank(unidsString)) {
            listener.onFailure(new JimException("Delete Empty Mail UNID !!!"));
            return Cancelable.EMPTY;
        }

        return tokenRetriever.httpTokenService(new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/maildelete"))
                .addParam("unid", unidsString), new GdModelListener<Boolean>(listener) {
            @Override
            public Boolean doConvert(GdModel gdModel, Attributes attributes) throws IOException {
                // Local removal uses only account and unid, while trashBoxMailOperation also
                // passes the folder. Null entries are skipped, matching the unids the join could
                // send.
                for (String unid : unids) {
                    if (unid != null) {
                        mailDao.delete(accountId, unid);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public Cancelable trashBoxMailOperation(String accountId, String folderId, String unid, TrashBoxAction action, ActionListener<Boolean> listener) {
        // A null unid gives an empty list, which the list overload sends as a null unid parameter.
        List<String> unids = new ArrayList<>();
        if (unid != null) {
            unids.add(unid);
        }
        return trashBoxMailOperation(accountId, folderId, unids, action, listener);
    }

    @Override
    public Cancelable trashBoxMailOperation(final String accountId, final String folderId, final List<String> unids, final TrashBoxAction action, ActionListener<Boolean> listener) {
        // Unlike mail2TrashBox, a blank unid list is not rejected here; it is sent as null. The
        // action must be non-null because getAction is called on it.
        String unidsString = JoinUtils.join(unids, ";");
        if (Strings.isBlank(unidsString)) unidsString = null;
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/mailtrash"))
                .addParam("operation", action.getAction())
                .addParam("unid", unidsString), new GdModelListener<Boolean>(listener) {
            @Override
            public Boolean doConvert(GdModel gdModel, Attributes attributes) throws IOException {
                if (unids != null) {
                    for (String unid : unids) {
                        if (unid != null) {
                            mailDao.delete(accountId, folderId, unid);
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public Cancelable sendOrSaveDraftMail(final MailEditor mailEditor, ActionListener<Boolean> listener) {
        // A validation failure is reported to the listener synchronously, and null is returned.
        Exception exception = validateEditor(mailEditor);
        if (exception != null) {
            listener.onFailure(exception);
            return null;
        }

        PostRequest request = new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/mailsubmit"));

        // Attachment paths that do not exist on disk are dropped silently. If any file remains,
        // the request becomes a form upload that reports request progress.
        List<String> filePaths = mailEditor.getAttachments();
        List<UploadKeyFile> uploadKeyFiles = new ArrayList<>();
        if (filePaths != null && !filePaths.isEmpty()) {
            for (String filePath : filePaths) {
                File file = new File(filePath);
                if (file.exists()) {
                    uploadKeyFiles.add(new UploadKeyFile(file));
                }
            }
        }

        if (!uploadKeyFiles.isEmpty()) {
            request.formUpload(uploadKeyFiles).listenRequestProgress(true);
        }

        Map<String, Object> paramsMap = compile(mailEditor);
        // The same has-upload flag is passed to the token retriever, so plain and upload
        // submissions are distinguished there as well.
        return tokenRetriever.httpTokenService(request.params(paramsMap)
                .pcStrategy(new ProgressCallback.CertainTimesStrategy(100)), !uploadKeyFiles.isEmpty(), new GdModelListener<Boolean>(listener) {
            @Override
            public Boolean doConvert(GdModel gdModel, Attributes attributes) throws IOException {
                // Any response that converts counts as success, and nothing is stored locally.
                return true;
            }
        });
    }

    /**
     * Checks run in order and only the first problem is reported. An empty subject or content
     * passes, since only null is rejected.
     */
    private Exception validateEditor(MailEditor editor) {
        Exception e = null;
        if (editor == null) e = new JimException("参数为空!");
        else if (editor.getSubject() == null) e = new JimException("邮件主题为空!");
        else if (editor.getContent() == null) e = new JimException("邮件内容为空!");
        else if (editor.getToAddresses() == null || editor.getToAddresses().isEmpty()) e = new JimException("邮件收件人为空!");
        else if (editor.getSubmitType() == null) e = new JimException("邮件提交类型为空!");
        return e;
    }
    /**
     * Null entries and addresses without an email are skipped, and ';' is added only between kept
     * emails, so [a, null, b] yields 'a;b'. A non-empty list with no usable email returns an empty
     * string, not null, so compile still adds that parameter. A null or empty list returns null
     * and the parameter is left out.
     */
    private String compileMailAddress(List<MailAddress> mailAddressList) {
        String addresses = null;
        if (mailAddressList != null && !mailAddressList.isEmpty()) {
            StringBuilder addressBuilder = new StringBuilder();
            for (int j = 0; j < mailAddressList.size(); j++) {
                MailAddress mailAddress = mailAddressList.get(j);
                if (mailAddress != null) {
                    String email = mailAddress.getEmail();
                    if (email != null) {
                        if (addressBuilder.length() > 0) addressBuilder.append(";");
                        addressBuilder.append(email);
                    }
                }
            }
            addresses = addressBuilder.toString();
        }
        return addresses;
    }

    private Map<String, Object> compile(MailEditor mailEditor) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("subject", mailEditor.getSubject());
        paramsMap.put("content", mailEditor.getContent());
        String addresses = compileMailAddress(mailEditor.getToAddresses());
        if (addresses != null) {
            paramsMap.put("toUser", addresses);
        }

        addresses = compileMailAddress(mailEditor.getCcAddresses());
        if (addresses != null) {
            paramsMap.put("toCC", addresses);
        }
        addresses = compileMailAddress(mailEditor.getBccAddresses());
        if (addresses != null) {
            paramsMap.put("toBCC", addresses);
        }
        // Boolean flags are sent as 1 or 0.
        paramsMap.put("emergency", mailEditor.isEmergency() ? 1 : 0);
        paramsMap.put("receipt", mailEditor.isReceipt() ? 1 : 0);

        MailEditor.ReferenceType referenceType = mailEditor.getReferenceType();
        if (referenceType != null && referenceType != MailEditor.ReferenceType.NONE) {
            // The referenced mail id is sent under a key supplied by the reference type. It is
            // omitted when the type is null or NONE.
            paramsMap.put(referenceType.getId(), mailEditor.getReferencedMailId());
        }

        if (mailEditor.getSubmitType() != null) {
            paramsMap.put("submitType", mailEditor.getSubmitType().getCode());
        }

        return paramsMap;
    }

    @Override
    public Cancelable listRecentContacts(int limit, ActionListener<List<MailAddress>> listener) {
        // A non-positive limit falls back to the mail.limit.listRecentContacts setting, which
        // defaults to 50.
        String size = limit <= 0 ? settings.getString("mail.limit.listRecentContacts", "50") : String.valueOf(limit);
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/getRecentContacts"))
                .addParam("returnCount",  size), new GdModelListener<List<MailAddress>>(listener) {
            @Override
            public List<MailAddress> doConvert(GdModel gdModel, Attributes attributes) throws IOException {
                List<MailAddress> resultList = gdModel.asClz("list", new TypeToken<List<MailAddress>>() {}.getType());
                if (resultList == null) resultList = new ArrayList<>();
                // 邮件地址去重
                Map<String, MailAddress> mailAddressMap = new LinkedHashMap<>();
                // Keyed by email in a LinkedHashMap, so the order in which each email first
                // appears is kept. A later duplicate replaces the earlier entry's object but keeps
                // its position. Contacts without an email are dropped.
                for (MailAddress mailAddress : resultList) {
                    if (mailAddress.getEmail() != null)
                        mailAddressMap.put(mailAddress.getEmail(), mailAddress);
                }
                return new ArrayList<>(mailAddressMap.values());
            }
        });
    }
}
