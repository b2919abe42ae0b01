package com.ixlaren.documentviewer;

import android.net.Uri;

/**
 * A document a viewer has parsed: where it comes from.
 */
public interface Document {

    Uri getUri();
}
