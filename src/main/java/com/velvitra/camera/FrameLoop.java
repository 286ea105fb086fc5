/*
 * A daemon worker thread, started in the constructor, waits on the loop's monitor while paused and
 * calls callback.onLoop at a fixed rate while resumed. The control methods only flip flags under
 * the same lock and wake the thread.
 */
package com.velvitra.camera;

import android.util.Log;

/**
 * Calls its callback on its own thread, fps times a second while resumed. pause, resume and quit
 * return at once; a running tick finishes.
 */
public class FrameLoop {

    public interface Callback {
        void onLoop(FrameLoop loop);
    }

    private final Callback callback;
    private int fps = 30;
    private boolean running;
    private boolean quit;

    public FrameLoop(Callback callback) {
        this.callback = callback;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "FrameLoop");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * fps must be positive, because each tick divides 1000 by it; a new rate applies from the next
     * tick.
     */
    public synchronized void setFps(int fps) {
        this.fps = fps;
    }

    public synchronized void resume() {
        running = true;
        notifyAll();
    }

    public synchronized void pause() {
        running = false;
    }

    public synchronized void quit() {
        quit = true;
        notifyAll();
    }

    private void loop() {
        try {
            while (true) {
                long next;
                synchronized (this) {
                    // quit is checked after waking, so quitting also ends a paused loop.
                    while (!running && !quit) {
                        wait();
                    }
                    if (quit) {
                        return;
                    }
                    // The deadline is set before the callback runs. At 30 fps a tick that takes 20
                    // ms then sleeps 13 ms, and one that takes longer than 33 ms starts the next
                    // at once.
                    next = System.currentTimeMillis() + 1000 / fps;
                }
                try {
                    callback.onLoop(this);
                } catch (RuntimeException e) {
                    Log.w("FrameLoop", e);
                }
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            // ends the loop
        }
    }
}
