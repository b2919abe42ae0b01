/*
 * Registers three conversions with the base converter. A contact picker selection or a mail
 * address becomes an address bean, and a mail attachment becomes a file bean for the attachment
 * list.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import com.ixlaren.common.util.FileUtils;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.gdmail.model.MailAttachment;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.FileInfoBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail
 * @Description: UI Bean Converter
 */
class NewMailUIBeanConverter extends UIBeanConverter {

  NewMailUIBeanConverter() {
    setupBeanConverter(NewMailAddressBean.class, SelectBean.class, (selectBean, type) -> {
      // A picker selection supplies an id and title but no email, so the address field is left
      // null.
      return new NewMailAddressBean(selectBean.getId(), selectBean.getTitle(), null);
    });

    setupBeanConverter(NewMailAddressBean.class, MailAddress.class, (mailAddress, type) -> {
      return new NewMailAddressBean(null, mailAddress.getName(), mailAddress.getEmail());
    });

    setupBeanConverter(FileInfoBean.class, MailAttachment.class, ((mailAttachment, type) -> {
      String completeFileName = mailAttachment.getDecodedName();
      String suffix = FileUtils.getFileSuffix(completeFileName);
      FileInfoBean fileInfoBean = new FileInfoBean();
      // The decoded name is shown and yields the suffix. The attachment's raw name is stored as
      // the file path, which the attachment adapter compares to spot duplicates.
      fileInfoBean.setFileName(completeFileName);
      fileInfoBean.setSuffix(suffix);
      fileInfoBean.setFilePath(mailAttachment.getName());
      fileInfoBean.setFileSizeFormat(mailAttachment.getSize());
      return fileInfoBean;
    }));

  }
}
