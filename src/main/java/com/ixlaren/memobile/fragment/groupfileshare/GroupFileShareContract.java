package com.ixlaren.memobile.fragment.groupfileshare;

import android.view.View;

import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.address.group.IGroupModel;
import com.ixlaren.memobile.fragment.groupfileshare.bean.GroupFile;

import java.io.File;
import java.util.List;

/**
 * 群文件Contract
 */

public interface GroupFileShareContract {
    //--------------view------------------
    interface IGroupFileShareView extends IBaseView<IGroupFileSharePresenter> {
        //展示文件
        void showfiles(List<GroupFile> files);

        //刷新列表
        void refreshFiles();

        //显示下载文件进度条
        void showDownLoadProgress(String progress);

        //展示下载的文件
        void showDownLoadSuccess(File filePath);

        //显示上传进度条
        void showUpLoadProgress(String progress);

        //显示上传成功
        void showUpLoadSuccess();

        //提供信息
        void toastMessage(String msg);

        //显示加载框
        void showLoading(String str);

        //显示转发成功
        void showForwardSuccess(GroupFile groupFile);

        //显示转发失败
        void showForwardFailed(GroupFile groupFile, String errorDesc);

        //取消加载框
        void dismissLoading();
    }

    //--------------presenter----------------
    interface IGroupFileSharePresenter extends IBasePresenter {
        //获取群文件
        void getGroupFiles(String gid);

        //文件的预览和下载
        void previewFile(GroupFileInfo groupFile, View v);

        //删除文件
        void deleteFile(GroupFile groupFile);

        //上传文件
        void uploadFile(String gid, String groupName, String path);


        //转发
        void forward(GroupFile groupFile, List<SimpleTarget> sessionTargets);
    }


    //---------------model------------------
    interface IGroupFileShareModel extends IGroupModel {
    }
}
