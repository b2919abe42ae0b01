/*
 * Shows title entries in a RecyclerView, one row per entry. Each row gets the entry's text, and
 * its text view is marked selected when the entry is flagged selected. The select view supplies
 * the list and scrolls it toward the selected entry.
 */
package com.ixlaren.memobile.view.secondmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.secondmenu.entity.SecondMenuTitle;

import java.util.ArrayList;

public class SecondMenuTitleAdapter extends RecyclerView.Adapter<SecondMenuTitleAdapter.SecondMenuTitleHolder> {

    private final Context mContext;
    /**
     * This is the caller's list as given; entries in it may be null, which binding tolerates.
     */
    private final ArrayList<SecondMenuTitle> mTitles;

    public SecondMenuTitleAdapter(Context context, ArrayList<SecondMenuTitle> titles) {
        mContext = context;
        mTitles = titles;
    }

    @Override
    public SecondMenuTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_title_secondmenu, parent, false);
        SecondMenuTitleHolder holder = new SecondMenuTitleHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SecondMenuTitleHolder holder, final int position) {
        SecondMenuTitle Title = mTitles.get(position);
        // A null entry is skipped, so its holder keeps whatever text and selected state remain
        // from an earlier binding.
        if (Title != null) {
            holder.mTvTitle.setText(Title.getTitle());
            // Both branches are needed because holders are recycled. Without the
            // setSelected(false) branch, a row reused from a selected title would stay marked.
            if (Title.isSelected()) {
                holder.mTvTitle.setSelected(true);
            } else {
                holder.mTvTitle.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    public class SecondMenuTitleHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public SecondMenuTitleHolder(final View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.mTvTitle);
        }
    }
}
