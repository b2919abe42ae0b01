/*
 * Wires the activity's ButterKnife-annotated view fields to the views in its layout and clears
 * them again. The constructor looks up each field's view by id through
 * Utils.findRequiredViewAsType, which fails if a view is missing or has the wrong type. unbind
 * sets every field back to null and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixlaren.memobile.activity.log_produce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

public class LogProduceActivity_ViewBinding<T extends LogProduceActivity> implements Unbinder {
	protected T target;


	@UiThread
	public LogProduceActivity_ViewBinding(T target, View source) {
		// The target is kept so unbind can null the same fields later.
		this.target = target;


		target.mTBarNavigation = Utils.findRequiredViewAsType(source, R.id.tbar_navigation, "field 'mTBarNavigation'", NavigationBar.class);
		target.mTVStartTimeFormat = Utils.findRequiredViewAsType(source, R.id.tv_start_time_format, "field 'mTVStartTimeFormat'", TextView.class);
		target.mTVEndTimeFormat = Utils.findRequiredViewAsType(source, R.id.tv_end_time_format, "field 'mTVEndTimeFormat'", TextView.class);
		target.mTVLogFileName = Utils.findRequiredViewAsType(source, R.id.tv_log_file_name, "field 'mTVLogFileName'", TextView.class);
		target.mTVLogFileSize = Utils.findRequiredViewAsType(source, R.id.tv_log_file_size, "field 'mTVLogFileSize'", TextView.class);
		target.mBtnBuildLog = Utils.findRequiredViewAsType(source, R.id.btn_build_log, "field 'mBtnBuildLog'", Button.class);
		target.mBtnSendLog = Utils.findRequiredViewAsType(source, R.id.btn_send_log, "field 'mBtnSendLog'", Button.class);
		target.mLLLogArea = Utils.findRequiredViewAsType(source, R.id.ll_log_area, "field 'mLLLogArea'", LinearLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind has already run once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mTBarNavigation = null;
		target.mTVStartTimeFormat = null;
		target.mTVEndTimeFormat = null;
		target.mTVLogFileName = null;
		target.mTVLogFileSize = null;
		target.mBtnBuildLog = null;
		target.mBtnSendLog = null;
		target.mLLLogArea = null;

		// Dropping the target makes any later unbind fail rather than act twice.
		this.target = null;
	}
}
