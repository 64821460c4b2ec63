/*
 * Shared state of every provider (data, stored, connected, the download flags) is read and written
 * under the object's lock, and states are emitted outside it. Storage answers reach onStoredState
 * through the subscription that observeResources makes, and the observable's connect hook marks
 * when someone is observing. onNothingStored then picks pending, a first automatic download, or an
 * error. startDownload subscribes to the downloader's status before enqueueing it, and
 * onDownloadState clears the download flag, emits data or errors, and reruns refresh() when a
 * request arrived during the download.
 */
package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHCancelableUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.StorageSystem;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Offline-first provider of one stored resource. observable() emits the stored data, and again on
 * every write of the file. When nothing is stored and someone observes, the resource is
 * downloaded once (pending, then the data); refresh() downloads again (asked during a download, once
 * that download ends, so a changed URL is fetched). Downloads need a
 * DownloaderQueue (null: local only) and a connection; without them a missing resource is an
 * error. Subclasses set their fields, then call observeResources() at the end of their
 * constructor.
 */
public abstract class KITBaseProvider<T> implements KITProvider<T> {
    /**
     * Error code carried by the state emitted when nothing is stored and no download is running or
     * allowed.
     */
    public static final int ERROR_NOT_AVAILABLE = 404;

    protected final Class<T> clazz;
    @Nullable
    protected final DownloaderQueue downloaderQueue;
    protected final IOQueue ioQueue;
    protected final StorageSystem storageSystem;
    protected final SCRATCHConnectivityService connectivityService;

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * connect registers onDisconnected on the connection's manager before calling onConnected, so
     * cancelling that connection resets the connected flag.
     */
    private final SCRATCHObservableImpl<SCRATCHStateData<T>> observable = new SCRATCHObservableImpl<SCRATCHStateData<T>>(true) {
        @Override
        protected void connect(@Nonnull SCRATCHSubscriptionManager connection) {
            connection.add(KITBaseProvider.this::onDisconnected);
            onConnected();
        }
    };

    /**
     * The last data emitted as a success or read from storage; reset to null when storage reports
     * nothing, and attached to error states so observers keep the last known value.
     */
    @Nullable
    private T data;
    /** Null until storage has answered. */
    @Nullable
    private Boolean stored;
    private boolean connected;
    private boolean downloading;
    private boolean downloadAgain;
    /**
     * Set once and never cleared, so only one automatic download happens per provider; after that,
     * a missing resource gives an error until refresh() is called.
     */
    private boolean autoDownloadDone;
    /**
     * Lets notifyData skip a repeat: after a pending or error emission it is false, so the same
     * data is emitted again as a success.
     */
    private boolean lastEmittedSuccess;
    @Nullable
    private SCRATCHSubscriptionManager downloadSubscriptionManager;

    protected KITBaseProvider(Class<T> clazz,
                              @Nullable DownloaderQueue downloaderQueue,
                              IOQueue ioQueue,
                              StorageSystem storageSystem,
                              SCRATCHConnectivityService connectivityService) {
        this.clazz = clazz;
        this.downloaderQueue = downloaderQueue;
        this.ioQueue = ioQueue;
        this.storageSystem = storageSystem;
        this.connectivityService = connectivityService;
    }

    protected abstract Downloader<T> getDownloader();

    protected abstract FileDescriptor getFileDescriptor();

    /**
     * The stored resource as states: success with data when stored; success with null data, or an
     * error, when not stored; pending while unknown.
     */
    protected SCRATCHObservable<SCRATCHStateData<T>> watchStoredResource() {
        return storageSystem.watchForResource(getFileDescriptor(), clazz);
    }

    /**
     * Starts watching the stored resource, on the IO queue (storage reads are done there).
     */
    protected void observeResources() {
        // The subscription is owned by subscriptionManager, so cancel() ends the watching along
        // with any download subscriptions added in startDownload.
        ioQueue.add(() -> watchStoredResource().subscribe(subscriptionManager, this, (state, provider) -> provider.onStoredState(state)));
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<T>> observable() {
        return observable;
    }

    @Override
    public void refresh() {
        // Does nothing when there is no queue, the provider is cancelled, or there is no internet;
        // a call during a download is folded into a single rerun.
        if (canDownload()) {
            startDownload();
        }
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }

    private void onStoredState(SCRATCHStateData<T> state) {
        // Pending storage states leave stored as it was, null at first, so onConnected takes no
        // action until a real answer arrives.
        if (state.isPending()) {
            return;
        }
        // A storage error is handled the same way as an absent file.
        T storedData = state.isSuccess() ? state.getData() : null;
        synchronized (this) {
            stored = storedData != null;
            if (storedData == null) {
                data = null;
            }
        }
        if (storedData != null) {
            notifyData(storedData);
        } else {
            onNothingStored();
        }
    }

    private void onConnected() {
        boolean nothingStored;
        synchronized (this) {
            connected = true;
            // Boolean.FALSE.equals is false for null, so while storage is unknown nothing happens
            // here; once storage answers, onStoredState calls onNothingStored itself.
            nothingStored = Boolean.FALSE.equals(stored);
        }
        if (nothingStored) {
            onNothingStored();
        }
    }

    private synchronized void onDisconnected() {
        connected = false;
    }

    private void onNothingStored() {
        boolean autoDownload = false;
        SCRATCHStateData<T> state;
        synchronized (this) {
            // With no observer nothing is emitted or downloaded; onConnected repeats this check
            // when one subscribes.
            if (!connected) {
                return;
            }
            if (downloading) {
                state = SCRATCHStateData.createPending();
            } else if (!autoDownloadDone && canDownload()) {
                // Example: the first observer arrives, nothing is stored, and the device is
                // online, so the flag is set, startDownload emits pending and later the data. If
                // that download fails and storage still has nothing, the next call emits a 404
                // error with null data.
                autoDownloadDone = autoDownload = true;
                state = null;
            } else {
                state = SCRATCHStateData.createWithError(new SCRATCHError(ERROR_NOT_AVAILABLE, "Not stored: " + getFileDescriptor().getGeneratedFilePath()), null);
            }
        }
        if (autoDownload) {
            startDownload();
        } else {
            emit(state);
        }
    }

    private boolean canDownload() {
        // Three conditions: a queue exists, the provider's subscriptions are not cleaned up, and
        // there is a connection of some kind.
        return downloaderQueue != null
                && !subscriptionManager.isReadyToClean()
                && connectivityService.getConnectionType() != SCRATCHConnectivityService.ConnectionType.NO_INTERNET;
    }

    private void startDownload() {
        SCRATCHSubscriptionManager downloadManager = new SCRATCHSubscriptionManager();
        boolean noData;
        synchronized (this) {
            // A second request during a download only sets downloadAgain; onDownloadState acts on
            // it once the running download ends.
            if (downloading) {
                downloadAgain = true;
                return;
            }
            downloading = true;
            // Cancelling the previous status subscription keeps its late states from reaching
            // onDownloadState.
            SCRATCHCancelableUtil.safeCancel(downloadSubscriptionManager);
            downloadSubscriptionManager = downloadManager;
            noData = data == null;
        }
        Downloader<T> downloader = getDownloader();
        // When no downloader is supplied, the flag is cleared and nothing is emitted, so observers
        // keep their last state.
        if (downloader == null) {
            synchronized (this) {
                downloading = false;
            }
            return;
        }
        subscriptionManager.add(downloadManager);
        // Pending is emitted only when there is no data, so observers that hold data keep showing
        // it during a refresh.
        if (noData) {
            emit(SCRATCHStateData.createPending());
        }
        // Subscribing before enqueueing means no status the downloader reports is missed.
        downloader.downloadStatus().subscribe(downloadManager, this, (state, provider) -> provider.onDownloadState(state));
        // Not null here, because both callers go through canDownload first.
        downloaderQueue.add(downloader);
    }

    private void onDownloadState(SCRATCHStateData<T> state) {
        if (state.isPending()) {
            return;
        }
        T known;
        boolean again;
        synchronized (this) {
            // States arriving after the download flag was cleared are ignored, so one download is
            // finished only once.
            if (!downloading) {
                return;
            }
            downloading = false;
            known = data;
            again = downloadAgain;
            downloadAgain = false;
        }
        // Errors are sent with the last known data; a success without data emits nothing here.
        if (state.hasErrors()) {
            emit(SCRATCHStateData.createWithErrors(state.getErrors(), known));
        } else if (state.getData() != null) {
            notifyData(state.getData());
        }
        if (again) {
            // refresh() rechecks canDownload and asks getDownloader for a new downloader, so the
            // rerun uses current settings.
            refresh();
        }
    }

    /**
     * Emits the data unless it equals what was last emitted as a success.
     */
    private void notifyData(T newData) {
        synchronized (this) {
            // Example: stored data D is emitted, then a download returns an equal D, so the repeat
            // is skipped. Had an error been emitted in between, lastEmittedSuccess would be false
            // and D would go out again.
            if (lastEmittedSuccess && Objects.equals(data, newData)) {
                return;
            }
            data = newData;
        }
        emit(SCRATCHStateData.createSuccess(newData));
    }

    private void emit(SCRATCHStateData<T> state) {
        synchronized (this) {
            // Records the kind of the latest emission, which notifyData reads to decide whether to
            // skip a repeat.
            lastEmittedSuccess = state.isSuccess();
        }
        observable.notifyEvent(state);
    }
}
