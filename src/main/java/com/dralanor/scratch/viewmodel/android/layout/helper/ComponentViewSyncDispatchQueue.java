package com.dralanor.scratch.viewmodel.android.layout.helper;

import android.os.Handler;
import android.os.Looper;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import javax.annotation.Nonnull;

/**
 * Delivers to component views: on the main thread, synchronously when the caller is already on
 * it (so a view is complete when its binding returns), otherwise posted to it.
 */
public class ComponentViewSyncDispatchQueue implements SCRATCHDispatchQueue {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void add(@Nonnull Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
