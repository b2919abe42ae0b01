/*
 * Concrete BaseTask that adds no fields of its own and supplies execute.
 */
package com.ixlaren.task.support;

public class UploadTask extends BaseTask {

    @Override
    public void execute() {
    }
}
