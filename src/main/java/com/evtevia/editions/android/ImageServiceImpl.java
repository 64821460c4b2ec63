/*
 * Produces a JPEG thumbnail of a component tree as an asynchronous SCRATCH operation. internalRun
 * wraps renderJpeg in a FutureTask. It runs the task inline when already on the main looper,
 * otherwise posts it there. It then waits at most timeoutInSeconds for the bytes. renderJpeg
 * builds the view through ComponentViewFactory, forces it to 240×320 px on white, compresses it at
 * quality 90 and cancels its subscriptions afterwards. The result or error is reported through the
 * operation's dispatch methods.
 */
package com.evtevia.editions.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.service.ImageService;
import com.evtevia.kit.storage.FileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The Android rendering: the component's view, as the app's renderer (ComponentViewFactory) builds
 * it, laid out at thumbnail size on a white page and drawn into a bitmap, given as JPEG bytes.
 * Views are built on the main thread (at once when the operation runs there, otherwise posted to
 * it); the operation fails when that takes longer than the timeout.
 */
public class ImageServiceImpl implements ImageService {

    /**
     * Thumbnail size in pixels, used both for the layout bounds and for the bitmap.
     */
    static final int WIDTH = 240;
    static final int HEIGHT = 320;
    private static final int JPEG_QUALITY = 90;

    private final Context context;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;

    public ImageServiceImpl(Context context, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        this.context = context;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }

    @Override
    public SCRATCHOperation<InputStream> getCreateThumbnailOperation(Component rootComponent, FileDescriptor fileDescriptor, int timeoutInSeconds) {
        return new SCRATCHBaseOperation<InputStream>(operationQueue, dispatchQueue) {
            @Override
            protected void internalRun() {
                // The FutureTask lets a background thread wait for the main-thread work with a
                // timeout.
                FutureTask<byte[]> rendering = new FutureTask<>(() -> renderJpeg(rootComponent));
                // On the main thread the render runs at once, since posting and then blocking
                // would wait on the thread that has to run it.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    rendering.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(rendering);
                }
                try {
                    // get blocks this thread until the render finishes or the timeout passes;
                    // after an inline run it returns at once.
                    dispatchSuccess(new ByteArrayInputStream(rendering.get(timeoutInSeconds, TimeUnit.SECONDS)));
                } catch (TimeoutException e) {
                    // cancel(false) does not interrupt a render already running; it only stops a
                    // posted task that has not started from running later.
                    rendering.cancel(false);
                    dispatchOperationResultWithError(new SCRATCHError(0, "Rendering " + fileDescriptor.getName() + " took over " + timeoutInSeconds + " s"));
                } catch (InterruptedException | ExecutionException e) {
                    // ExecutionException wraps any exception thrown in renderJpeg; its text is put
                    // into the error message.
                    dispatchOperationResultWithError(new SCRATCHError(0, "Cannot render " + fileDescriptor.getName() + ": " + e));
                }
            }
        };
    }

    private byte[] renderJpeg(Component rootComponent) {
        // A fresh manager per render, cancelled in the finally block, so the view's bindings stop
        // even if rendering throws.
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        try {
            View view = ComponentViewFactory.createView(context, rootComponent, subscriptionManager);
            // EXACTLY forces the root to 240×320 whatever size its own layout asks for.
            view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, WIDTH, HEIGHT);
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            // JPEG has no alpha, so transparent areas are painted white instead of black.
            bitmap.eraseColor(Color.WHITE);
            view.draw(new Canvas(bitmap));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
            // Recycling frees the pixel memory at once; the compressed bytes are already in the
            // stream.
            bitmap.recycle();
            return jpeg.toByteArray();
        } finally {
            subscriptionManager.cancel();
        }
    }
}
