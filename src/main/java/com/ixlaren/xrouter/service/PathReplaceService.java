/*
 * Provider contract mapping a path string or Uri to a replacement.
 */
package com.ixlaren.xrouter.service;

import android.net.Uri;

import com.ixlaren.xrouter.template.XProvider;

public interface PathReplaceService extends XProvider {

    String forString(String path);

    Uri forUri(Uri uri);
}
