/*
 * Maps the select-mode string to how rows are built and how they behave for the presenter. It
 * decides whether tapping a department loads its children, which transformer builds organisation
 * rows, and which builds friend rows. It keeps its own copy of the mode, starting at GET_USER,
 * which the presenter updates through setSelectTypeEnum; each query reads this copy at call time.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.fragment.address.mapper.transformer.AddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.IAddressBeanTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.SelectDepartSingleTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.SelectDepartTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.SelectDepartUserTransformer;
import com.ixlaren.memobile.fragment.address.mapper.transformer.SelectUserBeanTransformer;
import com.ixlaren.memobile.view.item.IItemView;

public class SelectMemberPresenterProxy {
    /**
     * Compared with equals, so a string matching no constant falls to each method's default.
     */
    String mSelectViewTypeEnum = SelectMemberContract.SelectTypeEnum.GET_USER.toString();

    /**
     * 设置模式
     *
     * @param slectViewTypeEnum 选择模式
     */
    public void setSelectTypeEnum(String slectViewTypeEnum) {
        mSelectViewTypeEnum = slectViewTypeEnum;
    }

    public boolean isDepartmentClickRequestOragn() {
        // Starts true, so GET_USER, GET_USER_CHANG_MULTI, CREATE_CHAT, SELECT_ITEM_USER_OPERATION,
        // GET_USER_CHANG_SINGLE and any unknown mode return true. Only GET_DEPARTMENT,
        // GET_USER_AND_DEAPRTMENT and SELECT_ITEM_DEPARTMENT_OPERATION return false.
        boolean requestOragn = true;
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER.toString())) {
            requestOragn = true;
        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString())) {
            requestOragn = true;
        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.CREATE_CHAT.toString())) {
            requestOragn = true;
        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_USER_OPERATION.toString())) {
            requestOragn = true;
        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())) {
            requestOragn = true;
        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
            requestOragn = false;
        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_AND_DEAPRTMENT.toString())) {
            requestOragn = false;
        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_DEPARTMENT_OPERATION.toString())) {
            requestOragn = false;
        }
        return requestOragn;
    }

    /**
     * GET_USER, GET_USER_CHANG_MULTI and CREATE_CHAT get SelectUserBeanTransformer;
     * GET_USER_AND_DEAPRTMENT gets SelectDepartUserTransformer. GET_DEPARTMENT gets
     * SelectDepartTransformer and SELECT_ITEM_DEPARTMENT_OPERATION gets
     * SelectDepartSingleTransformer. Every other mode keeps AddressBeanTransformer.
     */
    public IAddressBeanTransformer getAddressIAddressBeanTransformer(IItemView.onItemClick mOnItemListener) {
        IAddressBeanTransformer iAddressBeanTransformer = new AddressBeanTransformer();
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER.toString())) {//getuser
            iAddressBeanTransformer = new SelectUserBeanTransformer();

        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_MULTI.toString())) {
            iAddressBeanTransformer = new SelectUserBeanTransformer();

        }
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.CREATE_CHAT.toString())) {//create chat
            iAddressBeanTransformer = new SelectUserBeanTransformer();

        } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_AND_DEAPRTMENT.toString())) {
            iAddressBeanTransformer = new SelectDepartUserTransformer();

        } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString())) {
            iAddressBeanTransformer = new SelectDepartTransformer();
        } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_DEPARTMENT_OPERATION.toString())) {
            iAddressBeanTransformer = new SelectDepartSingleTransformer();
        }
        // The given listener is attached whichever transformer was chosen, so clicks on the rows
        // it builds reach the caller.
        iAddressBeanTransformer.initListener(mOnItemListener);
        return iAddressBeanTransformer;
    }

    /**
     * SELECT_ITEM_USER_OPERATION and GET_USER_CHANG_SINGLE get AddressBeanTransformer, and every
     * other mode gets SelectUserBeanTransformer.
     */
    public IAddressBeanTransformer getFriendIAddressBeanTransformer() {
        // No listener is attached here; the caller sets one on each bean it builds.
        IAddressBeanTransformer iAddressBeanTransformer;
        if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_USER_OPERATION.toString())) {
            iAddressBeanTransformer = new AddressBeanTransformer();

        } else if (mSelectViewTypeEnum.equals(SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString())) {
            iAddressBeanTransformer = new AddressBeanTransformer();

        } else {
            iAddressBeanTransformer = new SelectUserBeanTransformer();
        }
        return iAddressBeanTransformer;
    }
}
