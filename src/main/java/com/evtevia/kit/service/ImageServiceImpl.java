package com.evtevia.kit.service;

import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.storage.FileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * The JVM rendering (java.awt, used where the app runs on the JVM, e.g. under Robolectric): a plain
 * portrait page, white with a grey frame, of thumbnail size. It is made at once, so the timeout is
 * never reached.
 */
public class ImageServiceImpl implements ImageService {

    static final int WIDTH = 240;
    static final int HEIGHT = 320;

    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;

    public ImageServiceImpl(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
    }

    @Override
    public SCRATCHOperation<InputStream> getCreateThumbnailOperation(Component rootComponent, FileDescriptor fileDescriptor, int timeoutInSeconds) {
        return new SCRATCHBaseOperation<InputStream>(operationQueue, dispatchQueue) {
            @Override
            protected void internalRun() {
                try {
                    dispatchSuccess(new ByteArrayInputStream(renderJpeg()));
                } catch (IOException e) {
                    dispatchOperationResultWithError(new SCRATCHError(0, "Cannot render " + fileDescriptor.getName() + ": " + e.getMessage()));
                }
            }
        };
    }

    static byte[] renderJpeg() throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        graphics.setColor(Color.LIGHT_GRAY);
        graphics.drawRect(0, 0, WIDTH - 1, HEIGHT - 1);
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "jpg", jpeg)) {
            throw new IOException("no JPEG writer");
        }
        return jpeg.toByteArray();
    }
}
