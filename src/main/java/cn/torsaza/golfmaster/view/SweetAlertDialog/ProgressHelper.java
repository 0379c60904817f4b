/*
 * Holds the spin mode, progress and text for a ProgressWheel that may not exist yet, and forwards
 * each change once it does. setProgressWheel replays the held state onto the ring when it is
 * attached.
 */
package cn.torsaza.golfmaster.view.SweetAlertDialog;

/**
 * SweetAlertDialog's handle on its progress ring; it keeps the state until the ring exists.
 */
public class ProgressHelper {
    private ProgressWheel mProgressWheel;
    /**
     * True by default, so a ring attached with no earlier calls starts spinning.
     */
    private boolean mToSpin = true;
    private int mProgress;
    private String mText;

    void setProgressWheel(ProgressWheel progressWheel) {
        mProgressWheel = progressWheel;
        // The text comes first, then either spin or the held arc, since the ring shows only one of
        // the two modes at a time.
        if (mText != null) progressWheel.setText(mText);
        if (mToSpin) {
            progressWheel.spin();
        } else {
            progressWheel.setProgress(mProgress);
        }
    }

    public ProgressWheel getProgressWheel() {
        return mProgressWheel;
    }

    public void spin() {
        mToSpin = true;
        if (mProgressWheel != null) mProgressWheel.spin();
    }

    public void stopSpinning() {
        mToSpin = false;
        mProgress = 0;
        if (mProgressWheel != null) mProgressWheel.stopSpinning();
    }

    /**
     * Back to no progress and no text.
     */
    public void resetCount() {
        mProgress = 0;
        mText = "";
        if (mProgressWheel != null) {
            mProgressWheel.setText("");
            // Keeps the current mode: a spinning ring keeps turning, otherwise its arc goes to 0.
            if (mToSpin) mProgressWheel.spin(); else mProgressWheel.setProgress(0);
        }
    }

    /**
     * The arc in degrees, 0 to 360.
     */
    public void setProgress(int progress) {
        mToSpin = false;
        mProgress = progress;
        if (mProgressWheel != null) mProgressWheel.setProgress(progress);
    }
}
