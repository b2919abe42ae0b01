/*
 * Callback contracts for a group member screen: a controller that ends the screen with a result
 * bundle, a back-press callback, and two extensions of it that receive one chosen item or a list
 * of chosen items, together with that controller.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist;

import android.os.Bundle;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

public interface IGroupMember {
    public interface IController {
        void finishWithResult(Bundle data, int requestCode);
    }
    public interface ICallback {
        //返回按钮事件
        void backPress();
    }

    public interface ISelectedCallback extends ICallback {
        void onItemSelect(IController controller, AddressItemBean bean);
    }

    public interface IMultiSelectedCallback extends ICallback {
        void onMultiSelected(IController controller, List<AddressItemBean> beans);
    }
}
