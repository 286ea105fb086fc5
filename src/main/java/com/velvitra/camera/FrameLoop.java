package com.velvitra.camera;

import android.util.Log;

/**
 * Calls its callback on its own thread, fps times a second while resumed. pause, resume and
 * quit return at once; a tick already running finishes.
 */
public class FrameLoop implements Runnable {

    public interface Callback {
        void onLoop(FrameLoop loop);
    }

    private final Callback callback;
    private int fps = 30;
    private boolean running;
    private boolean quit;

    public FrameLoop(Callback callback) {
        this.callback = callback;
        Thread thread = new Thread(this, "FrameLoop");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void setFps(int fps) {
        this.fps = Math.max(1, fps);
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

    @Override
    public void run() {
        try {
            while (true) {
                long period;
                synchronized (this) {
                    while (!running && !quit) {
                        wait();
                    }
                    if (quit) {
                        return;
                    }
                    period = 1000 / fps;
                }
                long start = System.currentTimeMillis();
                try {
                    callback.onLoop(this);
                } catch (RuntimeException e) {
                    // One failed tick must not end the loop.
                    Log.w("FrameLoop", e);
                }
                long rest = period - (System.currentTimeMillis() - start);
                synchronized (this) {
                    if (rest > 0 && !quit) {
                        wait(rest);
                    }
                }
            }
        } catch (InterruptedException e) {
            // ends the thread
        }
    }
}
