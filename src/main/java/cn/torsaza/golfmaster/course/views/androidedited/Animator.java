/*
 * Runs one Animation at a time on a GestureImageView in its own thread. While active, run calls
 * update with the milliseconds since the last step, asks the view to redraw, then repeats 32 ms
 * waits until waitForDraw returns true or the animation stops. When the animation ends, the thread
 * waits until activate or finish wakes it. play swaps in a new animation, cancel stops stepping
 * and finish ends the thread.
 */
package cn.torsaza.golfmaster.course.views.androidedited;

public class Animator extends Thread {
    private final GestureImageView view;

    private boolean running = false;
    private boolean active = false;
    /**
     * activate sets this, so the first interval is measured from the moment of activation.
     */
    private long lastTime = -1;

    private Animation animation;

    public Animator(GestureImageView view, String name) {
        super(name);
        this.view = view;
    }

    public void run() {
        running = true;

        while (running) {
            while (active && animation != null) {
                long time = System.currentTimeMillis();
                long interval = time - lastTime;

                active = animation.update(view, interval);
                view.redraw();
                lastTime = time;

                while (active) {
                    try {
                        if (view.waitForDraw(32))
                            break;
                    } catch (InterruptedException e) {
                        active = false;
                    }
                }
            }

            // running is re-checked under the lock that finish holds, so a finish call made before
            // this point ends the loop instead of leaving the thread waiting.
            synchronized (this) {
                if (running) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public synchronized void finish() {
        running = false;
        active = false;
        notifyAll();
    }

    public void play(Animation animation) {
        if (active) {
            cancel();
        }

        this.animation = animation;
        activate();
    }

    public synchronized void activate() {
        lastTime = System.currentTimeMillis();
        active = true;
        notifyAll();
    }

    public void cancel() {
        active = false;
    }
}
