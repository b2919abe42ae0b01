/*
 * Shows a list of companies, one row per company with its name and a join button, and reports
 * which company's button was tapped through a callback. onCreateViewHolder inflates a row and
 * looks up its two views once. onBindViewHolder fills the row for a position and wires the button.
 * The listener must be set before any button is tapped.
 */
package com.ixlaren.memobile.fragment.corporationjoin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.view.button.ColorBackgroundButton;
import com.ixlaren.oaoperation.model.CompanyObject;

import java.util.List;

public class CorporationJoinAdapter extends RecyclerView.Adapter<CorporationJoinAdapter.CorporationJoinHolder> {
    /**
     * Held by reference from the constructor; the adapter reads it for both the row count and each
     * bind, so the caller must keep it in step and notify the adapter of changes.
     */
    private final List<CompanyObject.Company> mCompanies;
    OnJoinedListener listener;

    public void setOnJoinedListener(OnJoinedListener listener) {
        this.listener = listener;
    }

    public CorporationJoinAdapter(List<CompanyObject.Company> companies) {
        this.mCompanies = companies;
    }

    @Override
    public CorporationJoinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CoreApplication.getAppContext()).inflate(R.layout.view_coporationjoin_item, parent, false);
        CorporationJoinHolder holder = new CorporationJoinHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CorporationJoinHolder holder, int position) {
        // Marked final so the click handler captures this row's company rather than whatever the
        // holder shows after it is recycled.
        final CompanyObject.Company company = mCompanies.get(position);
        holder.mTvName.setText(company.getName());
        holder.mBtnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener with no null check, so setOnJoinedListener must run before
                // the first tap.
                listener.onJoined(company);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCompanies.size();
    }

    /**
     * Caches the name text and join button so each bind skips the view lookups.
     */
    public class CorporationJoinHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ColorBackgroundButton mBtnJoin;


        public CorporationJoinHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mBtnJoin = (ColorBackgroundButton) itemView.findViewById(R.id.mBtnJoin);
        }
    }

    public interface OnJoinedListener {
        void onJoined(CompanyObject.Company company);
    }
}
