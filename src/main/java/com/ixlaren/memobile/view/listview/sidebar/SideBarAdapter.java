/*
 * Default row adapter for LettersSideBarListView: each row shows an item's text, with a letter
 * header above it that setListSetion shows or hides. The data methods it overrides behave as in
 * BaseLetterAdapter.
 */
package com.ixlaren.memobile.view.listview.sidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

import java.util.List;

public class SideBarAdapter extends BaseLetterAdapter {

	public SideBarAdapter(Context mContext) {
		super(mContext);
	}

	
    @Override
    public void setData(List<PinySimpleData> objects) {
        mPinySimpleDataList = objects;
        notifyDataSetChanged();
    }
	
    @Override
    public int getCount() {
        return mPinySimpleDataList.size();
    }

    @Override
    public PinySimpleData getItem(int position) {
        return mPinySimpleDataList.get(position);
    }
	
    @Override
    public List<PinySimpleData> getDatas() {

        return mPinySimpleDataList;
    }


	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	
	
	 @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        View view;
	        // Reuses convertView when given; otherwise inflates sidebar_listview_item with no
	        // parent.
	        if (convertView == null) {
	            view = LayoutInflater.from(mContext)
	                    .inflate(R.layout.sidebar_listview_item, null);
	        } else {
	            view = convertView;
	        }

	        TextView nameTextview = (TextView) view.findViewById(R.id.tv_name);
	        TextView tvHeader = (TextView) view.findViewById(R.id.header);
	        PinySimpleData itemPinyData = getItem(position);
	        String header = itemPinyData.getSortLetters();
	        String text = itemPinyData.getText();
	        nameTextview.setText(text);

	        // tvHeader is passed for both view arguments; setListSetion does not read the view
	        // argument.
	        setListSetion(position, tvHeader, tvHeader, header);
	        return view;
	    }

   @Override
   public void setListSetion(int position, View view, TextView tvHeader, String header) {
        // Same rule as the base class: e.g. sort letters A, B, B show headers on rows 0 and 1 and
        // hide the one on row 2. Because rows are recycled, hiding the header in every other case
        // clears one left over from an earlier use of the view.
        if (position == 0 || (header != null && !header.equals(getItem(position - 1).getSortLetters()))) {
            if ("".equals(header)) {
                tvHeader.setVisibility(View.GONE);
            } else {
                tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(header);
            }
        } else {
            tvHeader.setVisibility(View.GONE);
        }
    }
}
