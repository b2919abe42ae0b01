/*
 * Starts FilePickerActivity for a result from either an Activity or a support Fragment. The
 * overloads add the MAX_NUM extra when a maximum is given and use a caller-chosen request code
 * when one is given. The picker's result comes back with FILE_RESULT_CODE and the paths under
 * "data".
 */
package com.ixlaren.memobile.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 文件选择器对外管理开启和设置最大选择数
 */

public class FilePickerManager {

    /**
     * Created eagerly when the class loads and returned unchanged by get.
     */
    private static FilePickerManager INSTANCE = new FilePickerManager();

    public static FilePickerManager get(){
        return INSTANCE;
    }

    /**
     * Sends no MAX_NUM extra, so the picker falls back to its default of 5.
     */
    public void start(Activity activity){
        Intent intent = new Intent(activity, FilePickerActivity.class);
        activity.startActivityForResult(intent,FilePickerActivity.FILE_REQUEST_CODE);
    }

    public void start(Activity activity, int maxNum){
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.MAX_NUM, maxNum);
        activity.startActivityForResult(intent, FilePickerActivity.FILE_REQUEST_CODE);
    }

    /**
     * The result is delivered under fileCode, which the caller must match instead of
     * FILE_REQUEST_CODE.
     */
    public void start(Activity activity, int maxNum, int fileCode){
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.MAX_NUM, maxNum);
        activity.startActivityForResult(intent, fileCode);
    }

    /**
     * Launching through the fragment delivers the result to that fragment's onActivityResult.
     */
    public void start(Fragment fragment){
        Intent intent = new Intent(fragment.getContext(), FilePickerActivity.class);
        fragment.startActivityForResult(intent,FilePickerActivity.FILE_REQUEST_CODE);
    }

    public void start(Fragment fragment, int maxNum){
        Intent intent = new Intent(fragment.getContext(), FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.MAX_NUM, maxNum);
        fragment.startActivityForResult(intent, FilePickerActivity.FILE_REQUEST_CODE);
    }

    public void start(Fragment fragment, int maxNum, int fileCode){
        Intent intent = new Intent(fragment.getContext(), FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.MAX_NUM, maxNum);
        fragment.startActivityForResult(intent, fileCode);
    }
}
