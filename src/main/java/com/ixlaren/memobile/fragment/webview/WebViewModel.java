/*
 * Web page model with no members of its own; all behaviour comes from BaseModel.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.memobile.base.BaseModel;

public class WebViewModel extends BaseModel implements WebViewContract.IWebViewModel {

}
