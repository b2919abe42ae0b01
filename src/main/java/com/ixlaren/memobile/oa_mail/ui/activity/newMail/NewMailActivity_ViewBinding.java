/*
 * Wires the new-mail screen's views into the activity's fields and later clears them. The
 * constructor looks up each view by its layout id inside the given root view and assigns it,
 * type-checked, to the matching field of the target. unbind then nulls every one of those fields.
 * Calls must come in order: one construction, then at most one unbind.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailAddressView;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailContentEditText;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.view.edittext.superedittext.SuperEditText;

public class NewMailActivity_ViewBinding<T extends NewMailActivity> implements Unbinder {
  /**
   * Holds the activity while bound; unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  protected T target;

  @UiThread
  public NewMailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is missing from the source
    // tree or the view is not of the given class, and the quoted field name appears in that error.
    target.mNTBTitle = Utils.findRequiredViewAsType(source, R.id.ntb_title, "field 'mNTBTitle'", NavigationTopBar.class);
    target.mNMAVReceiver = Utils.findRequiredViewAsType(source, R.id.nmav_receiver, "field 'mNMAVReceiver'", NewMailAddressView.class);
    target.mNMAVCc = Utils.findRequiredViewAsType(source, R.id.nmav_cc, "field 'mNMAVCc'", NewMailAddressView.class);
    target.mNMAVBcc = Utils.findRequiredViewAsType(source, R.id.nmav_bcc, "field 'mNMAVBcc'", NewMailAddressView.class);
    target.mLLBccArea = Utils.findRequiredViewAsType(source, R.id.ll_bcc_area, "field 'mLLBccArea'", LinearLayout.class);
    target.mSETTheme = Utils.findRequiredViewAsType(source, R.id.set_mail_theme, "field 'mSETTheme'", SuperEditText.class);
    target.mNMCETContent = Utils.findRequiredViewAsType(source, R.id.nmcet_mail_content, "field 'mNMCETContent'", NewMailContentEditText.class);
    target.mRVAttachmentList = Utils.findRequiredViewAsType(source, R.id.rv_attachment_list, "field 'mRVAttachmentList'", RecyclerView.class);
    target.mIVAddImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'mIVAddImage'", ImageView.class);
    target.mIVAddFile = Utils.findRequiredViewAsType(source, R.id.iv_add_file, "field 'mIVAddFile'", ImageView.class);
    target.mRvLastContacts = Utils.findRequiredViewAsType(source, R.id.mRvLastContacts, "field 'mRvLastContacts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing the target before anything else makes a repeated unbind throw instead
    // of running again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be collected. This field list must
    // match the one filled in the constructor, including mRvLastContacts.
    target.mNTBTitle = null;
    target.mNMAVReceiver = null;
    target.mNMAVCc = null;
    target.mNMAVBcc = null;
    target.mLLBccArea = null;
    target.mSETTheme = null;
    target.mNMCETContent = null;
    target.mRVAttachmentList = null;
    target.mIVAddImage = null;
    target.mIVAddFile = null;
    target.mRvLastContacts=null;
  }
}
