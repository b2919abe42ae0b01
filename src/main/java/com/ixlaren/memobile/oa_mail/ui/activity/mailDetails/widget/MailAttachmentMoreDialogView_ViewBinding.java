/*
 * ButterKnife binding for MailAttachmentMoreDialogView. The constructor resolves the file name,
 * file size and action list views and stores them in the target. unbind sets all three back to
 * null and drops the target.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

public class MailAttachmentMoreDialogView_ViewBinding<T extends MailAttachmentMoreDialogView> implements Unbinder {
  protected T target;

  @UiThread
  public MailAttachmentMoreDialogView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTVFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTVFileName'", TextView.class);
    target.mTVFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTVFileSize'", TextView.class);
    // All three lookups are required, so each id has to exist in the dialog layout with a matching
    // view type.
    target.mSRVAttachmentMoreList = Utils.findRequiredViewAsType(source, R.id.srv_attachment_more_list, "field 'mSRVAttachmentMoreList'", SpecialRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled last, so a second unbind call trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVFileName = null;
    target.mTVFileSize = null;
    target.mSRVAttachmentMoreList = null;

    this.target = null;
  }
}
