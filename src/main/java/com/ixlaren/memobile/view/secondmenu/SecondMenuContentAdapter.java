/*
 * Shows a list of strings in a RecyclerView, one row per string, using an inflated content row
 * layout. The select view handles clicks on these rows and reads each row's text back from its
 * holder.
 */
package com.ixlaren.memobile.view.secondmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;

import java.util.ArrayList;

public class SecondMenuContentAdapter extends RecyclerView.Adapter<SecondMenuContentAdapter.SecondMenuContentHolder> {

    private final Context mContext;
    /**
     * This is the caller's list itself, not a copy made here. getItemCount and binding read it
     * directly each time they run.
     */
    private final ArrayList<String> mContents;

    public SecondMenuContentAdapter(Context context, ArrayList<String> contents) {
        mContext = context;
        mContents = contents;
    }

    @Override
    public SecondMenuContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the row layout's params without attaching the
        // view, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_content_secondmenu, parent, false);
        SecondMenuContentHolder holder = new SecondMenuContentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SecondMenuContentHolder holder, final int position) {
        holder.mTvContent.setText(mContents.get(position));
    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }

    public class SecondMenuContentHolder extends RecyclerView.ViewHolder {

        TextView mTvContent;

        public SecondMenuContentHolder(final View itemView) {
            super(itemView);
            mTvContent = (TextView) itemView.findViewById(R.id.mTvContent);
        }
    }
}
