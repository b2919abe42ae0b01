package com.ixlaren.api;

/**
 * The jim actions listener for callbacks from the various jim actions.
 */
public abstract class JimActionListener implements ActionListener<JimResponse> {
    /**
     * Failures are ignored by default; override this to handle them.
     */
    @Override
    public void onFailure(Throwable e) {
    }

    @Override
    public abstract void onResponse(JimResponse response);
}
