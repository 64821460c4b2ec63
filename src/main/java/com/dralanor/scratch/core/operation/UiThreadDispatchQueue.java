package com.dralanor.scratch.core.operation;

import android.os.Handler;
import android.os.Looper;

import javax.annotation.Nonnull;

/**
 * Runs tasks on the Android main thread: at once when already there, otherwise posted to it.
 */
public class UiThreadDispatchQueue implements SCRATCHDispatchQueue {
    @Nonnull
    public static UiThreadDispatchQueue newInstance() {
        return new UiThreadDispatchQueue();
    }

    @Override
    public void add(@Nonnull Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
