package com.myapp.sdkproxy.app;

/**
 * Starts the spinner of a progress dialog once its window is up.
 */
public class SpinnerStartTask implements Runnable {

    private final ProgressDialog dialog;

    public SpinnerStartTask(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // spinnerAnimation must be set by then, so run this only after the dialog is shown.
        dialog.spinnerAnimation.start();
    }
}
