/*
 * List adapter for a local file browser in which each row is either a directory line showing its
 * name or a file line with a type icon, name, size, modified time and checkbox. Rows come from the
 * base class's getView, which inflates view_locale_file_item and builds the inner ViewHolder;
 * reSetData then picks one of the two sub-layouts for each BXFile.
 */
package com.ixlaren.memobile.filepicker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.filepicker.LocalFileSelectManager;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.entity.BXFile;

import java.util.List;

public  class LocaleFileAdapter<T> extends AbstractListViewAdpapter<T> {

	private LocalFileSelectManager bfm=LocalFileSelectManager.getInstance();

	private List<BXFile> choosedFiles=this.bfm.getChoosedFiles();

	@Override
	public int getLayoutResourceId() {
		return R.layout.view_locale_file_item;
	}

	public LocaleFileAdapter(Context context, T data) {
		super(context, data);
	}
	@Override
	public T getViewHolder(Context context, View convertView) {
		// The base class stores the holder as T, so the new ViewHolder is cast to match; getView
		// later casts it back to AbstractViewHolder.
		return (T) new ViewHolder(context, convertView);
	}

	class ViewHolder extends AbstractViewHolder {
		Context context;

		public ViewHolder(Context context, View view) {
			super(view);
			// The super constructor runs initUIView first, so context is still null during
			// initUIView and must not be used there.
			this.context = context;
		}

		View dirView;
		TextView dirName;
		View fileView;
		CheckBox fileCheckBox;
		ImageView fileType;
		TextView fileName, fileSize, fileModifyDate;

		@Override
		public void initUIView(View view) {
			dirView = view.findViewById(R.id.dirRl);
			dirName = (TextView) view.findViewById(R.id.dirName);

			fileView = view.findViewById(R.id.fileLl);
			fileCheckBox = (CheckBox) view.findViewById(R.id.fileCheckBox);
			fileType = (ImageView) view.findViewById(R.id.fileType);

			fileName = (TextView) view.findViewById(R.id.fileName);
			fileSize = (TextView) view.findViewById(R.id.fileSize);
			fileModifyDate = (TextView) view.findViewById(R.id.fileModifyDate);

		}

		@Override
		public <T> void reSetData(T itemData) {
				BXFile bxFile=(BXFile) itemData;
				// Both sub-layouts have their visibility set on every bind, so a recycled row
				// never keeps the other kind's layout.
				if(bxFile.isDir()){
					dirView.setVisibility(View.VISIBLE);
					dirName.setText(bxFile.getFileName());
					fileView.setVisibility(View.GONE);
				}else{
					dirView.setVisibility(View.GONE);
					fileView.setVisibility(View.VISIBLE);
					fileName.setText(bxFile.getFileName());
					fileSize.setText(bxFile.getFileSizeStr());
					fileModifyDate.setText(bxFile.getLastModifyTimeStr());
					// Image files all get one fixed icon; other types get a drawable looked up by
					// MIME type through LocalFileSelectManager.
					if(bxFile.getMimeType().equals(BXFile.MimeType.IMAGE)){
						fileType.setImageResource(R.drawable.utils_filemanager_default_pic);
					}else{
						fileType.setImageResource(bfm.getMimeDrawable(bxFile.getMimeType()));
					}
					// The check state is worked out again on every bind from the activity's static
					// set of selected paths, matched by full path, so recycled rows do not keep an
					// old tick.
					fileCheckBox.setChecked(FilePickerActivity.mSelectFilePaths.contains(bxFile.getFilePath()));
				}
		}

		@Override
		public <T> void initListener(T itemData) {
		}
	}

}
