/*
 * Declares the contract between the log screen's presenter and view. The presenter takes range and
 * build requests, and the view gets loading control plus callbacks for the date range, a built zip
 * or an error; the model interface adds nothing.
 */
package com.ixlaren.memobile.activity.log_produce;

import android.content.DialogInterface;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;

import java.io.File;

public interface LogProduceContract {

    interface ILogProducePresenter extends IBasePresenter {

        void requestDateRange();

        void buildLogByDateRange(long startDateMilli, long endDateMilli);
    }

    interface ILogProduceView extends IBaseView<ILogProducePresenter> {

        void showLoading(boolean cancelable, DialogInterface.OnCancelListener cancelListener);

        void dismissLoading();

        /**
         * Both values are epoch milliseconds: the earliest and latest times the logs cover.
         */
        void responseDateRang(long startDate, long endDate);

        void responseLogsZipPath(File logsZipPath);

        void responseLogsZipError(Throwable t);
    }

    interface ILogProduceModel extends IBaseModel {

    }
}
