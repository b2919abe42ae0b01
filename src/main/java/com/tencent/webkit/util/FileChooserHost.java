package com.tencent.webkit.util;

import android.content.Intent;

/**
 * The screen that opens the file chooser for a web page and receives its result.
 */
interface FileChooserHost {

    void startFileChooser(Intent intent, int requestCode);
}
