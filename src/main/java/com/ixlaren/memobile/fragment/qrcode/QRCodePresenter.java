/*
 * Supplies the QR code screen's URL. getQRCodeUrl reads the app share URL from a new CommonModel
 * and passes it to the view's handleUrl through handleInView.
 */
package com.ixlaren.memobile.fragment.qrcode;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.webview.CommonModel;

/**
 * @des 二维码Presenter层
 */
public class QRCodePresenter extends BasePresenter<QRCodeContract.IQRCodeView, QRCodeContract.IQRCodeModel> implements QRCodeContract.IQRCodePresenter {
    public QRCodePresenter(QRCodeContract.IQRCodeView iqrCodeView) {
        super(iqrCodeView);
    }

    @Override
    protected QRCodeContract.IQRCodeModel initModel() {
        // The model created here is a QRCodeModel. getQRCodeUrl reads its URL from a CommonModel
        // instead.
        return new QRCodeModel();
    }


    @Override
    public void getQRCodeUrl() {
        // A new CommonModel is created on every call, so the URL is read fresh each time.
        handleInView(v -> v.handleUrl(new CommonModel().getAppShareUrl()));
    }
}
