/*
 * Shows recent mail contacts as clickable rows, each with a head image and the contact's name. A
 * click passes the contact to the listener. Unless it is the special entry whose email is "more",
 * the click also removes the contact from the list. The caller owns that list, so it sees the
 * removals too.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.holder.NewMailContactsHolder;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.List;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail.adapter
 * @Description: 最近联系人列表
 */
public class NewMailLastContactsAdapter extends RecyclerView.Adapter<NewMailContactsHolder> {

  OnLastContactClickListener mListener;

  public void setOnLastContactClickListener(OnLastContactClickListener listener) {
    mListener = listener;
  }

  private final Context mContext;

  /**
   * The same list the caller passed in, not a copy; click handling removes items from it.
   */
  private final List<MailAddress> mContacts;

  public NewMailLastContactsAdapter(Context context,
                                    List<MailAddress> contacts) {
    this.mContext = context;
    this.mContacts = contacts;
  }

  @Override
  public NewMailContactsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the row root's layout parameters are not applied against the
    // RecyclerView.
    View root = LayoutInflater.from(mContext).inflate(R.layout.view_new_mail_last_contacts, null);
    return new NewMailContactsHolder(root);
  }

  @Override
  public void onBindViewHolder(final NewMailContactsHolder holder, final int position) {
    final ImageView ivHead = (ImageView) holder.itemView.findViewById(R.id.mIVHead);
    TextView tvEmail = (TextView) holder.itemView.findViewById(R.id.mTvEmail);

    final MailAddress entity = mContacts.get(position);
    // "more" entry shows a fixed icon instead of a contact head image
    if(entity.getEmail().equals("more")){
      ImageManager.get().loadDefaultHeadImg(ivHead, R.drawable.ic_more);
    }else{
      String headLoadType = ChatType.USER.getCode();
      ImageManager.get().loadHeadImg(ivHead, entity.getEmail(), entity.getName(), headLoadType);
    }

    holder.itemView.setClickable(true);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Nothing is removed when no listener is set, so the row stays in place.
        if (mListener != null) {
          mListener.onClick(mContacts.get(position));
          if(!entity.getEmail().equals("more")){
            // Position is the value captured at bind time. Notifying a range change from 0 rebinds
            // the remaining rows, so their click handlers capture fresh positions.
            mContacts.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0,mContacts.size());
          }

        }
      }
    });
    tvEmail.setText(entity.getName());

  }

  @Override
  public int getItemCount() {
    return mContacts.size();
  }

  public interface OnLastContactClickListener {
    void onClick(MailAddress contact);
  }
}
