/*
 * Home model inheriting all login model behaviour and adding nothing of its own.
 */
package com.ixlaren.memobile.activity.home;

import com.ixlaren.memobile.activity.login.LoginModel;

public class HomeModel extends LoginModel implements HomeContract.IHomeModel {

}
