/*
 * Fetches mail details and attachments, checking the local store or disk first when the caller
 * asks for that, and otherwise making authenticated POST calls to the CA mail API. A detail fetch
 * saves both the detail and its mail summary through the two DAOs inside the response conversion,
 * so later local lookups find them. Attachments live in one directory per unid under the MailRes
 * resource directory. The directory path and the file path are each checked to resolve inside
 * their parent before use. A separate sweep collects files older than a given age from three
 * resource directories, together with their combined size.
 */
package com.ixlaren.gdmail.service.impl;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.gdmail.dao.MailDao;
import com.ixlaren.gdmail.dao.MailDetailsDao;
import com.ixlaren.gdmail.model.GdModel;
import com.ixlaren.gdmail.model.GdModelListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAndDetails;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.gdmail.model.TimeoutFiles;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.convert.FileConverter;
import com.ixlaren.http.request.DlParams;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.http.request.ProgressCallback;
import com.ixlaren.oaoperation.service.impl.BaseCaHttpService;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.service.ResourceService;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MailDetailsServiceImpl extends BaseCaHttpService implements MailDetailsService {
    @Inject
    MailDao mailDao;

    @Inject
    MailDetailsDao mailDetailsDao;

    @Inject
    ResourceService resourceService;


    @Override
    public MailDetail localMailDetails(String accountId, String unid) {
        return mailDetailsDao.query(accountId, unid);
    }

    @Override
    public Cancelable queryMailDetails(final String accountId, final String unid, final ActionListener<MailDetail> listener) {
        // Passes a null folderId, so any summary saved by queryMailAndDetails is stamped with a
        // null folder. Only the detail half of the pair reaches this listener.
        return queryMailAndDetails(accountId, null, unid, new ActionListener<MailAndDetails>() {
            @Override
            public void onResponse(MailAndDetails mailAndDetails) {
                listener.onResponse(mailAndDetails.getMailDetail());
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public Cancelable queryMailAndDetails(final String accountId, final String folderId, final String unid, final ActionListener<MailAndDetails> listener) {
        return tokenRetriever.httpTokenService(new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/maildetail"))
                .addParam("folderId", folderId)
                .addParam("unid", unid), new GdModelListener<MailAndDetails>(listener) {
            @Override
            public MailAndDetails doConvert(GdModel gdModel, Attributes attributes) throws IOException {
                MailDetail mailDetail = gdModel.asClz(MailDetail.class);
                if (mailDetail != null) {
                    mailDetail.setAccountId(accountId);
                    mailDetail.setUnid(unid);
                    mailDetailsDao.create(mailDetail);
                }
                Mail mail = gdModel.asClz("mailAbstract", Mail.class);
                if (mail != null) {
                    mail.setAccountId(accountId);
                    mail.setFolderId(folderId);
                    mailDao.create(mail);
                }
                return new MailAndDetails(mail, mailDetail);
            }
        });
    }

    @Override
    public Cancelable localOrServerMailDetails(String accountId, String unid, ActionListener<MailDetail> listener) {
        // On a local hit the listener is called synchronously and null is returned, so callers
        // must accept a null Cancelable. On a miss, the server call's Cancelable is returned
        // instead.
        MailDetail mailDetail = mailDetailsDao.query(accountId, unid);
        Cancelable cancelable = null;
        if (mailDetail != null) {
            listener.onResponse(mailDetail);
        } else {
            cancelable = queryMailDetails(accountId, unid, listener);
        }
        return cancelable;
    }

    /**
     * Returns null when the MailRes directory is unavailable or when the unid leads outside it.
     * For example, with root /r a unid of '..' resolves to '/', which fails isWithin.
     */
    private String dirOfAttachment(String accountId, String unid) {
        String mailResRootDirPath = resourceService.getResourceDir(ResourceType.MailRes, false);
        if (mailResRootDirPath == null) return null;
        String dir = mailResRootDirPath + File.separator + unid;
        return isWithin(mailResRootDirPath, dir) ? dir : null;
    }

    @Override
    public String pathOfAttachment(String accountId, String unid,  String name) {
        String dir = dirOfAttachment(accountId, unid);
        if (dir != null) {
            String path = dir  + File.separator + name;
            return isWithin(dir, path) ? path : null;
        }
        return null;
    }

    /**
     * Compares canonical forms, which resolve '..' segments and symbolic links. The trailing
     * separator on the prefix stops a sibling with a shared name prefix from matching: with parent
     * /r/mail, /r/mail2/a fails against /r/mail/. A path equal to the parent is rejected, so an
     * empty unid or an empty name also yields false. Any IOException during canonicalization
     * counts as outside.
     */
    private static boolean isWithin(String parentPath, String path) {
        try {
            String parent = new File(parentPath + File.separator).getCanonicalPath();
            String child = new File(path).getCanonicalPath();
            String prefix = parent.endsWith(File.separator) ? parent : parent + File.separator;
            return !child.equals(parent) && child.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public File localMailAttachment(String accountId, String unid, String name) {
        String filePath = pathOfAttachment(accountId, unid, name);
        if (filePath == null) return null;
        File file = new File(filePath);
        return file.exists() ? file : null;
    }

    @Override
    public Cancelable downloadMailAttachment(final String accountId, final String unid, final String name, ActionListener<File> listener) {
        // Both path checks run before any request, so a bad unid or name fails the listener
        // synchronously. Nothing is downloaded in that case, and null is returned rather than a
        // Cancelable.
        String dir = dirOfAttachment(accountId, unid);
        if (dir == null || pathOfAttachment(accountId, unid, name) == null) {
            listener.onFailure(new IOException("找不到目的的文件夹!"));
            return null;
        }

        // The token arrives from the retriever and is sent as a form parameter. DlParams carries
        // the attachment name and the unid directory, so the file is written into the directory
        // just checked.
        return tokenRetriever.convertService(token -> new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/downloadfile"))
                .addParam("unid", unid)
                .addParam("name", name)
                .addParam("accessToken", token)
                .dlParams(new DlParams(name, false, true, dir))
                .pcStrategy(new ProgressCallback.CertainTimesStrategy(100))
                .execute(new FileConverter(), listener), listener);
    }

    @Override
    public Cancelable localOrServerMailAttachment(String accountId, String unid, String name, ActionListener<File> listener) {
        final File localFile = localMailAttachment(accountId, unid, name);
        Cancelable cancelable = null;
        if (localFile != null && localFile.exists()) {
            listener.onResponse(localFile);
        } else {
            // Sends a zero progress before the download starts, so a progress-aware listener can
            // react at once. Plain listeners only receive the final file or failure.
            if (listener instanceof ProgressListener) {
                ((ProgressListener) listener).onProgress(0,0);
            }

            cancelable = downloadMailAttachment(accountId, unid, name, listener);

        }
        return cancelable;
    }

    /**
     * A file counts as timed out when it was last modified more than gap units before now. For
     * example, gap 7 with DAYS selects files untouched for over 604800000 ms. The clock is read
     * again for each file inside the filter. Sizes are summed in a long, so totals above 2 GB do
     * not overflow.
     */
    @Override
    public TimeoutFiles listTimeoutAttachmentFiles(long gap, TimeUnit timeUnit) {
        long totalSize = 0;
        List<File> fileList = new ArrayList<>();
        FileFilter fileFilter = f -> System.currentTimeMillis() - f.lastModified() > timeUnit.toMillis(gap);
        fileList.addAll(FileUtils.listFile(resourceService.getResourceDir(ResourceType.AppFile, false), fileFilter));
        fileList.addAll(FileUtils.listFile(resourceService.getResourceDir(ResourceType.MailRes, false), fileFilter));
        fileList.addAll(FileUtils.listFile(resourceService.getResourceDir(ResourceType.WebResCache, false), fileFilter));

        for (File f : fileList) {
            totalSize = totalSize + f.length();
        }
        return new TimeoutFiles(totalSize, fileList);
    }

}
