/*
 * Wraps one listener so several migrations can share it. Each migration's progress is scaled into
 * a slice of the total, and completion is forwarded only after all count migrations finish.
 */
package com.ixlaren.mmbusinesslogiclayer.datamigration;

public class MigrationCounterListener implements IDataMigration.MigrationListener {
    private int incrementProgress;
    private IDataMigration.MigrationListener mBase;
    private int count;
    private int mCounter;

    public MigrationCounterListener(int count, IDataMigration.MigrationListener base) {
        this.mBase = base;
        this.count = count;
        this.mCounter = count;
    }

    @Override
    public void onStart() {
        // The start notice is forwarded only before the first completion, so a start from a later
        // migration is swallowed.
        if (mCounter != count) {
            return;
        }
        mBase.onStart();
    }

    @Override
    public void onProgress(int progress) {
        // With count 3, each completion adds 100 / 3 = 33. A reported 50 inside the second
        // migration becomes 33 + 50 / 3 = 49.
        mBase.onProgress(incrementProgress + (progress / count));
    }

    @Override
    public void onComplete() {
        mCounter--;
        incrementProgress += 100 / count;
        if (mCounter != 0) {
            return;
        }
        mBase.onComplete();
    }
}
