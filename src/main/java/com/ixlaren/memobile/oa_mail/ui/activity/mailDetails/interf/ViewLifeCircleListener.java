/*
 * Three callbacks a component implements to follow resume, stop and destroy events.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.interf;

public interface ViewLifeCircleListener {

    void onResume();

    void onStop();

    void onDestroy();

}
