/*
 * Moves the view by a decaying velocity, scaling it by factor on each step and reporting each
 * offset to the listener until the fling dies out.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

public class FlingAnimation implements Animation {

    private final float threshold = 30;

    private float factor = 0.6f;
    private float velocityX;
    private float velocityY;
    private FlingAnimationListener listener;

    public boolean update(GestureImageView view, long interval) {
        // Velocities are per second: 1000 over a 16 ms interval moves 16, and with factor 0.6 the
        // velocity drops to 600.
        float x = (velocityX * interval) / 1000;
        float y = (velocityY * interval) / 1000;

        velocityX *= factor;
        velocityY *= factor;

        // The fling stops once either axis falls to 30 or below, so a purely horizontal fling with
        // velocityY 0 runs for only one step.
        boolean active = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

        if (listener != null) {
            listener.onMove(x, y);
            if (!active)
                listener.onComplete();
        }

        return active;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
