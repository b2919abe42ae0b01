/*
 * Marker item bean with no members of its own; everything comes from AddressItemBean.
 */
package com.ixlaren.memobile.fragment.address.common.bean;

import com.ixlaren.memobile.view.item.AddressItemBean;

public class AddressSpaceViewBean extends AddressItemBean {
}
