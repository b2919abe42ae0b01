/*
 * Card showing a corporation's city, contact, email, phone and website. The constructors inflate
 * the card layout and bind its five text views, and initInfo then fills them from an OwnCrop.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.string.StringUtils;

/**
 * 说明：单位、企业群界面信息
 */

public class EntranceCardView extends LinearLayout {
    @BindView(R.id.locationTv)
    public TextView mLocationTv;
    @BindView(R.id.contactTv)
    public TextView mContactTv;
    @BindView(R.id.emailTv)
    public TextView mEmailTv;
    @BindView(R.id.phoneTv)
    public TextView mPhoneTv;
    @BindView(R.id.websiteTv)
    public TextView mWebsiteTv;

    public EntranceCardView(Context context) {
        super(context);
        initUI(context);
    }

    public EntranceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_contacts_corporation_card, this, true);
        ButterKnife.bind(this);
    }

    /**
     * crop must be non-null. Each field that StringUtils reports as empty is replaced by the
     * not_set string before display. For example, city "" and phone "123" show not_set for the
     * location and 123 for the phone.
     */
    public void initInfo(OwnCrop crop) {
        String location = crop.getCity();
        String contact = crop.getContact();
        String email = crop.getEmail();
        String phone = crop.getPhone();
        String website = crop.getWebsite();
        if (StringUtils.isEmpty(location)) {
            location = CoreApplication.getAppContext().getString(R.string.not_set);
        }
        if (StringUtils.isEmpty(contact)) {
            contact = CoreApplication.getAppContext().getString(R.string.not_set);
        }
        if (StringUtils.isEmpty(email)) {
            email = CoreApplication.getAppContext().getString(R.string.not_set);
        }
        if (StringUtils.isEmpty(phone)) {
            phone = CoreApplication.getAppContext().getString(R.string.not_set);
        }

        if (StringUtils.isEmpty(website)) {
            website = CoreApplication.getAppContext().getString(R.string.not_set);
        }

        // The text views are only set after all five fallbacks have been applied, so no field is
        // shown with an empty value.
        mLocationTv.setText(location);
        mContactTv.setText(contact);
        mEmailTv.setText(email);
        mPhoneTv.setText(phone);
        mWebsiteTv.setText(website);
    }
}
