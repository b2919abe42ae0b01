/*
 * Shows a list of Account rows in a RecyclerView and lets the user pick one of them. Each bound
 * row gets a click handler that clears the selection flag on every account, sets it on the clicked
 * one, redraws the list, and then passes the click to the optional listener. The adapter keeps the
 * caller's list itself rather than a copy, so the caller sees the selection flags it changes.
 */
package com.ixlaren.memobile.fragment.changeAccount.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.fragment.changeAccount.Account;

import java.util.List;

public class ChangeAccountAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Context mContext;
    private final List<Account> mAccounts;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public ChangeAccountAdapter(Context context, List<Account> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_change_account, null);
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        View itemView = holder.getItemView();

        ImageView iv = (ImageView) itemView.findViewById(R.id.mIcon);
        TextView tvName = (TextView) itemView.findViewById(R.id.mTvName);
        TextView tvId = (TextView) itemView.findViewById(R.id.mTvId);
        ImageView btnSelect = (ImageView)itemView.findViewById(R.id.mBtnSelect);

        // The position comes from the RecyclerView, so it is always inside the list passed in.
        Account account = mAccounts.get(position);

        Drawable icon = account.getIcon();

        // With no icon, the ImageView keeps whatever drawable it already held, which can come from
        // a row that was recycled.
        if (icon != null) {
            iv.setImageDrawable(icon);
        }
        tvName.setText(account.getName());
        tvId.setText(account.getId());
        // INVISIBLE still reserves the mark's space, so names and ids line up whether or not a row
        // is selected.
        btnSelect.setVisibility(account.isSelect() ? View.VISIBLE : View.INVISIBLE);

        // The position is captured when the row is bound, which is why refreshItem triggers a full
        // rebind.
        itemView.setOnClickListener(v -> {
            refreshItem(position);
            if (mListener != null) {
                mListener.onClick(itemView, position);
            }
        });
    }
    
    // Marks only the item at the given position as selected
    private void refreshItem(int position) {
        for (Account account : mAccounts) {
            account.setSelect(false);
        }
        // After this loop exactly one account is selected, whatever the state was before.
        mAccounts.get(position).setSelect(true);
        // Every row is redrawn because the account selected before could be any row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAccounts.size();
    }

}
