/*
 * Shared constants and callbacks for the member picker. They cover the argument keys callers use
 * to pass options (single or multiple selection for users and departments, preselected lists,
 * whether the preselection can be edited, title, whether to hide the confirm area and whether to
 * show certain users). They also cover the callback that returns the chosen users and departments,
 * and the enums for the selection mode and the state of the right-hand button.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;

import java.util.List;

/**
 * Description: 选择人控件
 */
public interface SelectMemberContract {

    /** 人员是否多选*/
    String KEY_SELECT_USER_IS_MUTI = "select_user_is_muti";
    String KEY_IS_SHOW_CUSTOMER_SERVERS = "isShowCustomServers";// 是否显示客服
    String KEY_IS_SHOW_LOGIN_USER = "isShowLoginUser";// 是否显示登录用户

    String KEY_SELECTED_USER_LIST = "selected_user_list";// 初始时已选用户列表
    /** 回显数据是否可以编辑*/
    String KEY_SELECTED_USER_LIST_CAN_EDIT = "selected_user_list_edit";

    /** 部门是否多选*/
    String KEY_SELECT_DEPARTMENT_IS_MUTI = "select_department_is_muti";
    /** 初始已选部门列表*/
    String KEY_SELECTED_DEPARTMENT_LIST = "selected_department_list";
    /** 选人的类型*/
    String KEY_SELECT_TYPE = "selectType";

    /** 标题*/
    String KEY_TITLE = "key_title"; //标题
    /**
     * TITLE and ID are separate keys from KEY_TITLE, so a value stored under one is not found
     * under the other.
     */
    String TITLE = "title";
    String ID = "id";

    String HIDE_MULTI_SELECT_AREA = "hide_multi_select_area"; //是否隐藏确认或者取消按钮


    /**
     * Departments come back as a list even in single-selection mode, where the choice is element
     * 0; backPress passes back the same fragment delegate.
     */
    interface OnSelectCallBack {
        /**
         * 返回已选人和部门的集合
         *
         * @param userList       已选用户
         * @param departmentList 已选部门 （单选取list[0]）
         */
        void callBackSelectedList(List<SelectBean> userList, List<SelectBean> departmentList, FragmentDelegate fragmentDelegate);

        void backPress(FragmentDelegate fragmentDelegate);
    }

    enum SelectTypeEnum {
        GET_USER,// 选人
        GET_DEPARTMENT,// 选部门
        GET_USER_AND_DEAPRTMENT,// 选人和部门
        SELECT_ITEM_USER_OPERATION,// 点击人员的操作
        CREATE_CHAT,// 创建聊天
        GET_USER_CHANG_SINGLE,// 单选切换
        GET_USER_CHANG_MULTI,// 多选切换
        SELECT_ITEM_DEPARTMENT_OPERATION// 点击部门的操作
    }

    /**
     * 传入右边取回数据的按钮状态
     */
    enum TransferRightButtonEnum {
        /**
         * value() returns the integer code for each button state, from 0 for NONE to 3 for SEND.
         */
        NONE(0),
        GET_USER_SINGLE(1),
        GET_USER_MUTIL(2),
        SEND(3);

        /**
         * The initial 1 is always overwritten, because every constant passes its own value to the
         * constructor.
         */
        private int value = 1;

        TransferRightButtonEnum(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

}
