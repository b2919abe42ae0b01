package com.ixlaren.memobile.fragment.qrcode;

import com.ixlaren.memobile.fragment.mysettings.AppModel;

/**
 * @des 二维码Model层
 */
public class QRCodeModel extends AppModel implements QRCodeContract.IQRCodeModel {
}
