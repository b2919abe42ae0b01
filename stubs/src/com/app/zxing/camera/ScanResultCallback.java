// Stand-in for the vendored QR capture library's result callback (com.app.zxing.camera.ScanResultCallback).
package com.app.zxing.camera;

/**
 * Told the outcome of a scan: the decoded text, or that no QR code was found.
 */
public interface ScanResultCallback {

    void scan_sucess(String result);

    void scan_failed();
}
