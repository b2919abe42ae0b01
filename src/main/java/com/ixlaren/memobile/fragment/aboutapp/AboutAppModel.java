package com.ixlaren.memobile.fragment.aboutapp;

import com.ixlaren.memobile.fragment.mysettings.AppModel;

/**
* desc   : 关于App 模块
*/

public class AboutAppModel extends AppModel implements AboutAppContract.IAboutAppModel {
}
