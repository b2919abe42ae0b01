/*
 * Looks up both views of DataMigrationActivity by id in the source view and fails if either is
 * missing or of the wrong type; unbind sets both fields back to null.
 */
package com.ixlaren.memobile.activity.datamigration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlaren.memobile.R;

public class DataMigrationActivity_ViewBinding<T extends DataMigrationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DataMigrationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMigration = Utils.findRequiredViewAsType(source, R.id.tv_migration, "field 'tvMigration'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbar_progress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMigration = null;
    target.pbProgress = null;

    this.target = null;
  }
}
