/*
 * A handler bound to the main looper that also owns a daemon thread. Background code adds
 * Runnables to queue without touching the UI, and the thread moves each one onto the main thread
 * with post, in arrival order.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import git.artdeell.autowax.MainActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// Runs on the main looper what background code puts in its queue, in order, from one thread.
public final class MainHandler extends Handler implements Runnable {
    public final MainActivity activity;
    public final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    @Override
    public final void run() {
        try {
            // take blocks while the queue is empty; an interrupt ends the loop, and nothing queued
            // after that is posted.
            while (true)
                post(queue.take());
        } catch (InterruptedException unused) {
        }
    }

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Thread drain = new Thread(this);
        drain.setDaemon(true);
        drain.start();
    }
}
