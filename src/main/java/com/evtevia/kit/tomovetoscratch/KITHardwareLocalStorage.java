package com.evtevia.kit.tomovetoscratch;

import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;

/**
 * Plain file operations on the device's storage, addressed by descriptors (their generated file
 * path). Every change is reported to the listeners with the changed path, so the storage system can
 * tell its watchers about files written here directly (media).
 */
public class KITHardwareLocalStorage {
    private final List<SCRATCHConsumer<String>> changeListeners = new CopyOnWriteArrayList<>();

    public void addChangeListener(@Nonnull SCRATCHConsumer<String> listener) {
        changeListeners.add(listener);
    }

    /**
     * Writes the stream to a temporary file beside the target, then renames it, so a reader never
     * sees a half-written file. The stream is not closed.
     */
    public boolean writeFile(SCRATCHFileDescriptor fileDescriptor, InputStream inputStream) {
        File target = new File(fileDescriptor.getGeneratedFilePath());
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            return false;
        }
        File temp = new File(parent, "." + target.getName() + ".tmp" + System.nanoTime());
        try (OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = inputStream.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            temp.delete();
            return false;
        }
        boolean written = rename(temp, target);
        notifyChanged(target);
        return written;
    }

    public boolean moveFile(SCRATCHFileDescriptor from, SCRATCHFileDescriptor to) {
        File source = new File(from.getGeneratedFilePath());
        File target = new File(to.getGeneratedFilePath());
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            return false;
        }
        boolean moved = rename(source, target);
        notifyChanged(source);
        notifyChanged(target);
        return moved;
    }

    /**
     * Deletes the file, or the folder with everything under it. False when something could not be
     * deleted; a missing file counts as deleted.
     */
    public boolean deleteFile(SCRATCHFileDescriptor fileDescriptor) {
        File file = new File(fileDescriptor.getGeneratedFilePath());
        boolean deleted = deleteRecursively(file);
        notifyChanged(file);
        return deleted;
    }

    /**
     * Every file under the builder's root folder, as descriptors built back from the files.
     */
    public List<FileDescriptor> listRecursiveDirectoryFiles(FileDescriptorBuilder fileDescriptorBuilder) {
        List<FileDescriptor> result = new ArrayList<>();
        collectFiles(new File(fileDescriptorBuilder.buildRootFolder().getGeneratedFilePath()), fileDescriptorBuilder, result);
        return result;
    }

    private static void collectFiles(File folder, FileDescriptorBuilder fileDescriptorBuilder, List<FileDescriptor> result) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, fileDescriptorBuilder, result);
            } else {
                result.add(fileDescriptorBuilder.build(child));
            }
        }
    }

    private static boolean rename(File source, File target) {
        if (source.renameTo(target)) {
            return true;
        }
        // Some file systems do not replace an existing target: it is deleted only when the source is
        // there to take its place.
        return source.exists() && target.delete() && source.renameTo(target);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        boolean deleted = true;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteRecursively(child);
            }
        }
        return (file.delete() || !file.exists()) && deleted;
    }

    private void notifyChanged(File file) {
        for (SCRATCHConsumer<String> listener : changeListeners) {
            listener.accept(file.getPath());
        }
    }
}
