/*
 * Declares the view, presenter and model roles for the QR code screen: the presenter's
 * getQRCodeUrl leads to the view's handleUrl receiving the URL to encode.
 */
package com.ixlaren.memobile.fragment.qrcode;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.mysettings.IAppModel;

/**
 * @des 二维码命名空间
 */
public interface QRCodeContract {

    interface IQRCodeView extends IBaseView<IQRCodePresenter> {

        void handleUrl(String url);
    }

    interface IQRCodePresenter extends IBasePresenter {

        void getQRCodeUrl();
    }

    interface IQRCodeModel extends IAppModel {

    }
}
