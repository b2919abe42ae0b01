/*
 * Shows every FolderType constant as a row in a plain ListView and passes the tapped folder to an
 * OnFolderSelectListener. initRootView creates the ListView and initViews fills it and attaches
 * the click handler. The listener must be set before initViews runs, because the handler is
 * attached only if a listener exists at that moment; a later call to setOnFolderSelectListener has
 * no effect on clicks. The inner adapter builds each row from a shared item layout, showing only
 * its directory part with a folder icon and the folder name.
 */
package com.ixlaren.memobile.filepicker.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.filepicker.callback.OnFolderSelectListener;
import com.ixlaren.memobile.filepicker.entity.FolderType;

import java.util.ArrayList;

public class FileHomeFragment extends BaseFragment {

    private OnFolderSelectListener mListener;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.mListener = listener;
    }

    ListView mLv;

    @Override
    protected View initRootView() {
        // Keeps the created ListView in mLv so initViews can fill it later.
        return mLv = new ListView(getContext());
    }

    @Override
    protected void initViews() {
        ArrayList<FolderType> folders = new ArrayList<>();
        // Rows follow the enum's declaration order, because values() returns the constants in that
        // order.
        for (FolderType folder : FolderType.values()) {
            folders.add(folder);
        }
        mLv.setAdapter(new FileHomeAdaper(folders));
        if (mListener != null) {
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes this same list that the adapter renders, so row 2 maps
                    // to folders.get(2).
                    mListener.onSelectedFolder(folders.get(position));
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Serves the folder list as ListView rows, with the row position used as the item id.
     */
    private class FileHomeAdaper extends BaseAdapter {

        ArrayList<FolderType> folders;

        public FileHomeAdaper(ArrayList<FolderType> folders) {
            this.folders = folders;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view for every row and ignores convertView, so rows are never
            // recycled.
            View v = LayoutInflater.from(context).inflate(R.layout.view_locale_file_item, null);
            RelativeLayout dirView = v.findViewById(R.id.dirRl);
            LinearLayout fileView = v.findViewById(R.id.fileLl);
            ImageView icon = v.findViewById(R.id.dirIcon);
            TextView dirName = v.findViewById(R.id.dirName);
            // The layout holds both a directory row and a file row; only the directory part is
            // shown here.
            dirView.setVisibility(View.VISIBLE);
            fileView.setVisibility(View.GONE);
            dirName.setText(folders.get(position).getFolderName());
            icon.setImageResource(R.drawable.ic_file_folder);
            return v;
        }
    }

}
