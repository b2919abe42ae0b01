/*
 * Converts mail-library models into the beans the home screen's lists display, and recovers the
 * models from those beans. The constructor registers two converters with the base class. One turns
 * a MailBox into a folder-list bean with an icon chosen from the box's flags. The other turns a
 * Mail into a mail-list bean carrying date, sender, subject, attachment and unread state. Each
 * bean keeps its source model as business data under a fixed key, which the static obtain methods
 * read back. The equality helpers compare beans by the model's id.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.gdmail.model.MailBoxFlag;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseBean;
import com.ixlaren.memobile.oa_mail.ui.utils.OAMailUtil;

class HomeUIBeanConverter extends UIBeanConverter {
    private static final String MAIL = "mail";
    private static final String MAIL_BOX = "mail_box";

    /**
     * Shared by every mail bean built here. It compares beans by the mail's unid rather than by
     * any displayed field.
     */
    private static OAMailBaseBean.Contrast<HomeMailListBaseBean> contrast = HomeUIBeanConverter::mailEquals;

    HomeUIBeanConverter() {
        setupBeanConverter(HomeFolderListBaseBean.class, MailBox.class, (model, target) -> {
            int folderIconResId;

            // Flags are tested in order and the first match wins, so a box that matches none of
            // the three checks gets down_list_sjx.
            MailBoxFlag mailBoxFlag = MailBoxFlag.create(model.getFlag());

            if (mailBoxFlag.isOutbox()) {
                folderIconResId = R.drawable.down_list_yfs;
            } else if (mailBoxFlag.isTrash()) {
                folderIconResId = R.drawable.down_list_del;
            } else if (mailBoxFlag.isDraft()) {
                folderIconResId = R.drawable.down_list_cgx;
            } else {
                folderIconResId = R.drawable.down_list_sjx;
            }
            HomeFolderListBean homeFolderListBean = new HomeFolderListBean(folderIconResId, null, model.getFolderId(), model.getTitle());
            // Storing the raw MailBox lets obtainMailBox return it later from any bean this
            // converter built.
            homeFolderListBean.putBusinessData(MAIL_BOX, model);
            return homeFolderListBean;
        });
        setupBeanConverter(HomeMailListBaseBean.class, Mail.class, (model, target) -> {
            // The attachment argument is true only when getAttachCount() is above zero, so a count
            // of 0 shows no attachment mark.
            HomeMailListBean homeMailListBean = new HomeMailListBean(R.drawable.list_icon, null, OAMailUtil.getSimpleFormatSendDate(model), OAMailUtil.getSenderName(model), model.getSubject(), model.getAttachCount() > 0, model.isUnread());
            homeMailListBean.putBusinessData(MAIL, model);
            homeMailListBean.setContrast(contrast);
            return homeMailListBean;
        });
    }

    static MailBox obtainMailBox(HomeFolderListBaseBean bean) {
        // A null bean yields null instead of throwing.
        return bean == null ? null : (MailBox) bean.getBusinessData(MAIL_BOX);
    }

    static Mail obtainMail(HomeMailListBaseBean bean) {
        return bean == null ? null : (Mail) bean.getBusinessData(MAIL);
    }

    /**
     * Two nulls count as equal, and exactly one null counts as unequal. Otherwise both beans must
     * carry a Mail with a non-null unid, or the getUnid().equals call throws.
     */
    static boolean mailEquals(HomeMailListBaseBean xBean, HomeMailListBaseBean yBean) {
        boolean isEquals;
        if (xBean == null && yBean == null) {
            isEquals = true;
        } else if (xBean == null || yBean == null) {
            isEquals = false;
        } else {
            Mail x = HomeUIBeanConverter.obtainMail(xBean);
            Mail y = HomeUIBeanConverter.obtainMail(yBean);
            isEquals = x.getUnid().equals(y.getUnid());
        }
        return isEquals;
    }

    /**
     * Same rule as mailEquals, keyed on the folder id instead of the unid.
     */
    static boolean mailBoxEquals(HomeFolderListBaseBean xBean, HomeFolderListBaseBean yBean) {
        boolean isEquals;
        if (xBean == null && yBean == null) {
            isEquals = true;
        } else if (xBean == null || yBean == null) {
            isEquals = false;
        } else {
            MailBox x = HomeUIBeanConverter.obtainMailBox(xBean);
            MailBox y = HomeUIBeanConverter.obtainMailBox(yBean);
            isEquals = x.getFolderId().equals(y.getFolderId());
        }
        return isEquals;
    }

    /**
     * Only HomeMailListBean has an unread setter, so other bean types pass through unchanged
     * without error.
     */
    static void setUnread(HomeMailListBaseBean bean, boolean unread) {
        if (bean instanceof HomeMailListBean) {
            ((HomeMailListBean) bean).setUnread(unread);
        }
    }
}
