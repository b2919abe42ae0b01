/*
 * Callbacks a TaskEngine fires once its job is cancelled or completed.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

public interface JobListener {

    void onJobCancel(TaskKey taskKey, TaskRequest taskRequest, TaskEngine taskEngine);

    void onJobComplete(TaskKey taskKey, TaskRequest taskRequest, TaskEngine taskEngine);

}
