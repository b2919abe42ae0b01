/*
 * Runs doExecute only when executable() is true and no run is in progress; subclasses must clear
 * isRunning to allow another run.
 */
package com.ixlaren.mmbusinesslogiclayer.task;

public abstract class BaseTask implements Task {
    protected volatile boolean isRunning;

    @Override
    public void execute() {
        if (executable() && !isRunning) {
            isRunning = true;
            doExecute();
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    protected abstract void doExecute();
}
