package com.ixlaren.memobile.view.item;
// SKELETON
public class SectionView extends android.widget.LinearLayout implements IItemView { public SectionView(android.content.Context c){super(c);} public void initSelectUtils(com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils s){} public void initData(AddressItemBean b){} }
