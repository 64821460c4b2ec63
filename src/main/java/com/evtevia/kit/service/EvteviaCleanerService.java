/*
 * Frees local storage by deleting stored files that no keep rule claims, driven by application
 * state changes. Each switch to foreground queues a task on ioQueue that either wipes the root
 * data folder once after a build number increase, or computes a delete list from five keep sets
 * and stores it in filesToClean. Each other state change queues a task that deletes that stored
 * list, unless a cleanup was already recorded today. The key-value store keeps the last cleanup
 * time and the build number across launches, and no task is queued while the device reports no
 * internet.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHFunctionWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.editionCleaner.EditionCleaner;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.model.cinema.KITMovie;
import com.evtevia.kit.service.milibris.impl.MiLibrisCleaner;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;
import com.evtevia.kit.tomovetoscratch.PromiseHelpers;
import com.evtevia.kit.tomovetoscratch.SCRATCHQueueTaskWithWeakParent;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

public class EvteviaCleanerService implements Startable {

    /**
     * Holds the wall-clock time in milliseconds of the last recorded cleanup, read by
     * didCleanToday and written by saveCleanedDate.
     */
    private static final String LAST_CLEANUP_DATE_KEY = "LAST_CLEANUP_DATE_MS_KEY";
    /**
     * Holds the build number string recorded at the last root-folder wipe; a missing value reads
     * as "0".
     */
    private static final String LAST_CLEANUP_VERSION_KEY = "LAST_CLEANUP_VERSION_KEY";

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private final StorageSystem storageSystem;
    private final EditionCleaner editionCleaner;
    private final SettingService settingService;
    private final SCRATCHConnectivityService connectivityService;
    private final SCRATCHApplicationState applicationState;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final KITHardwareLocalStorage localStorage;
    private final FileDescriptorBuilder fileDescriptorBuilder;
    private final DeviceService deviceService;
    private final MiLibrisCleaner miLibrisCleaner;
    private final IOQueue ioQueue;

    /**
     * Delete list passed from the foreground task to the background task: replaced when a
     * foreground computation resolves, and swapped for an empty list when a background task takes
     * it, so one computed list is deleted at most once.
     */
    private List<FileDescriptor> filesToClean = new ArrayList<>();

    public EvteviaCleanerService(
        EditionCleaner editionCleaner,
        StorageSystem storageSystem,
        SettingService settingService,
        SCRATCHConnectivityService connectivityService,
        SCRATCHApplicationState applicationState,
        SCRATCHKeyValueStorage keyValueStorage,
        KITHardwareLocalStorage localStorage,
        FileDescriptorBuilder fileDescriptorBuilder,
        DeviceService deviceService,
        MiLibrisCleaner miLibrisCleaner,
        IOQueue ioQueue
    ) {
        this.storageSystem = storageSystem;
        this.editionCleaner = editionCleaner;
        this.settingService = settingService;
        this.connectivityService = connectivityService;
        this.applicationState = applicationState;
        this.keyValueStorage = keyValueStorage;
        this.localStorage = localStorage;
        this.fileDescriptorBuilder = fileDescriptorBuilder;
        this.deviceService = deviceService;
        this.miLibrisCleaner = miLibrisCleaner;
        this.ioQueue = ioQueue;
    }

    @Override
    public void start() {
        observeApplicationState();
    }

    // Used for debug purpose only.
    public void debugClean() {
        // Computes the delete list and deletes it as soon as it resolves, skipping the
        // connectivity and once-a-day checks and leaving the stored cleanup date unchanged.
        filesToClean().onSuccess(this::deleteFilesAndMilibrisSavedTickets);
    }

    private void observeApplicationState() {
        applicationState
            .getStateChangedObservable()
            .subscribe(
                subscriptionManager,
                this,
                (state, parent) -> {
                    // A state change that arrives while offline is dropped, so nothing is computed
                    // or deleted until a later change arrives with a connection.
                    if (!hasInternet()) {
                        return;
                    }

                    // Every state other than FOREGROUND queues the background task; the work is
                    // queued on ioQueue instead of being done inside this callback.
                    if (state == SCRATCHApplicationState.State.FOREGROUND) {
                        ioQueue.add(new OnForegroundTask(parent));
                    } else {
                        ioQueue.add(new OnBackgroundTask(parent));
                    }
                }
            );
    }

    private void performMigrationCleanup() {
        // Version and date are written before the wipe, so the next foreground switch takes the
        // regular path and a background switch later the same day finds didCleanToday true.
        keyValueStorage.putString(LAST_CLEANUP_VERSION_KEY, deviceService.getBuildNumber());
        saveCleanedDate();
        storageSystem.deleteRootFolder();

        TelemetryServiceDelegate.log("EvteviaCleanerService", "New app version, cleaning root data folder.");
    }

    private void performForegroundTask() {
        if (shouldCleanupAfterMigration()) {
            performMigrationCleanup();
        } else {
            filesToClean()
                .onSuccess(
                    value -> {
                        // The field is assigned only when the promise resolves, so a background
                        // switch arriving before that still sees the previous list.
                        filesToClean = value;
                    }
                );
        }
    }

    private void performBackgroundTask() {
        if (!didCleanToday()) {
            // Taking the list and resetting the field before deleting means a repeated background
            // switch finds an empty list and deletes nothing again.
            List<FileDescriptor> filesToDelete = filesToClean;
            filesToClean = Collections.emptyList();

            // The date is saved only when something was deleted, so an empty list leaves the day
            // open for a later background switch with a freshly computed list.
            if (SCRATCHCollectionUtils.isNotEmpty(filesToDelete)) {
                deleteFilesAndMilibrisSavedTickets(filesToDelete);
                saveCleanedDate();
            }
        }
    }

    /**
     * Builds the delete list as every file found recursively under local storage minus the union
     * of the five keep sets.
     */
    private SCRATCHPromise<List<FileDescriptor>> filesToClean() {
        return PromiseHelpers
            .combinePromiseSets(
                findEditionsFilesToKeep(),
                findSpecialEditionsFilesToKeep(),
                findConfigurationFilesToKeep(),
                findLiveNewsFilesToKeep(),
                findMiLibrisEditionsToKeep()
            )
            .map(
                filesToKeep -> {
                    List<FileDescriptor> allFiles = localStorage.listRecursiveDirectoryFiles(fileDescriptorBuilder);
                    // removeAll compares by FileDescriptor equality. Example: stored files A, B, C
                    // with keep set {A, C} give the delete list [B].
                    allFiles.removeAll(filesToKeep);
                    return allFiles;
                }
            );
    }

    private Boolean hasInternet() {
        SCRATCHConnectivityService.ConnectionType connectionType = connectivityService.getConnectionType();
        // Every connection type except NO_INTERNET counts as online.
        return connectionType != SCRATCHConnectivityService.ConnectionType.NO_INTERNET;
    }

    private void saveCleanedDate() {
        keyValueStorage.putLong(LAST_CLEANUP_DATE_KEY, new Date().getTime());
    }

    private boolean shouldCleanupAfterMigration() {
        String currentVersion = deviceService.getBuildNumber();
        // A missing key defaults to "0", so the first run with any positive build number triggers
        // a wipe.
        String lastVersion = keyValueStorage.getString(LAST_CLEANUP_VERSION_KEY, "0");

        // Both values must parse as decimal ints, otherwise Integer.parseInt throws
        // NumberFormatException. Example: build "1204" against stored "1203" gives 1204 > 1203 and
        // a wipe; an equal or lower build does not.
        int currentNumber = Integer.parseInt(currentVersion);
        int lastNumber = Integer.parseInt(lastVersion);

        return currentNumber > lastNumber;
    }

    private boolean didCleanToday() {
        // A missing key reads as 0, the epoch, which is not today, so the first background switch
        // is allowed to clean.
        long lastCleanupDateMillis = keyValueStorage.getLong(LAST_CLEANUP_DATE_KEY, 0L);
        return SCRATCHDateUtils.isSameDay(new Date(), new Date(lastCleanupDateMillis));
    }

    private SCRATCHPromise<Set<FileDescriptor>> findEditionsFilesToKeep() {
        return findEditionsFilesToKeep(fileDescriptorBuilder.buildEditionsDescriptor());
    }

    private SCRATCHPromise<Set<FileDescriptor>> findSpecialEditionsFilesToKeep() {
        return findEditionsFilesToKeep(fileDescriptorBuilder.buildSpecialEditionsDescriptor());
    }

    /**
     * Shared by the regular and special editions roots: keeps the editions index file plus
     * whatever findEditionFilesToKeep derives from the editions it lists.
     */
    private SCRATCHPromise<Set<FileDescriptor>> findEditionsFilesToKeep(FileDescriptor editionsDescriptor) {
        SCRATCHPromise<Set<FileDescriptor>> filesToKeepPromise = storageSystem
            .findResource(editionsDescriptor, KITEditions.class)
            .onSuccessReturn(
                new SCRATCHFunctionWithWeakParent<KITEditions, SCRATCHPromise<Set<FileDescriptor>>, EvteviaCleanerService>(this) {
                    @Override
                    protected SCRATCHPromise<Set<FileDescriptor>> apply(KITEditions value, @Nonnull EvteviaCleanerService parent) {
                        return parent.findEditionFilesToKeep(value);
                    }

                    @Override
                    protected SCRATCHPromise<Set<FileDescriptor>> defaultValue() {
                        // When apply does not run, this empty set leaves only the index descriptor
                        // kept.
                        return SCRATCHPromise.resolved(Collections.emptySet());
                    }
                }
            );

        // The index descriptor is added unconditionally, so it survives even when its contents
        // yield no files to keep.
        return PromiseHelpers.combinePromiseSets(SCRATCHPromise.resolved(Collections.singleton(editionsDescriptor)), filesToKeepPromise);
    }

    private SCRATCHPromise<Set<FileDescriptor>> findEditionFilesToKeep(KITEditions editions) {
        Integer numberOfSavedEditions = settingService.getLastResultNumberOfEditionsSaved();

        Set<FileDescriptor> editionsDescriptor = new HashSet<>();
        List<SCRATCHPromise<Set<FileDescriptor>>> promises = new ArrayList<>();

        List<KITEditionExcerpt> editionExcerpts = editions.editions();
        // A null saved-editions count or a null excerpt list skips the loop, leaving an empty
        // promise list, so this method then keeps nothing.
        if (numberOfSavedEditions != null && editionExcerpts != null) {
            // Excerpt order decides the split. Example: a count of 3 with five excerpts keeps
            // indexes 0 to 2 in full and only minimum resources for 3 and 4, while every edition
            // descriptor goes into editionsDescriptor either way.
            for (int i = 0; i < editionExcerpts.size(); i++) {
                KITEditionExcerpt excerpt = editionExcerpts.get(i);
                FileDescriptor descriptor = fileDescriptorBuilder.buildEditionDescriptor(excerpt);
                SCRATCHFunction<KITEdition, SCRATCHPromise<Set<FileDescriptor>>> mapper;
                editionsDescriptor.add(descriptor);

                // The most recent saved editions are kept in full, older ones only keep their minimum resources
                if (i < numberOfSavedEditions) {
                    mapper = new EditionFilesToKeepMapper(editionCleaner);
                } else {
                    mapper = new EditionMinimumResourcesToKeepMapper(fileDescriptorBuilder);
                }

                // Each edition's stored resource is loaded and mapped to its keep set, and all
                // sets are merged with editionsDescriptor by combinePromiseSets.
                promises.add(storageSystem.findResource(descriptor, KITEdition.class).onSuccessReturn(mapper));
            }
            promises.add(SCRATCHPromise.resolved(editionsDescriptor));
        }

        return PromiseHelpers.combinePromiseSets(promises);
    }

    /**
     * Keeps a fixed set of configuration files, the cinema file, and the poster and thumbnail
     * media of each movie it lists.
     */
    private SCRATCHPromise<Set<FileDescriptor>> findConfigurationFilesToKeep() {
        Set<FileDescriptor> filesToKeep = new HashSet<>();

        filesToKeep.add(fileDescriptorBuilder.buildDefaultThumbnailDescriptor());
        filesToKeep.add(fileDescriptorBuilder.buildCurrentWeatherDescriptor());
        filesToKeep.add(fileDescriptorBuilder.buildAdConfigDescriptor());

        FileDescriptor cinemaFileDescriptor = fileDescriptorBuilder.buildCinemaDescriptor();
        filesToKeep.add(cinemaFileDescriptor);

        SCRATCHPromise<Set<FileDescriptor>> cinemaFilesPromise = storageSystem
            .findResource(cinemaFileDescriptor, KITCinemaInfo.class)
            .map(new CinemaFilesToKeepMapper(fileDescriptorBuilder));

        return PromiseHelpers.combinePromiseSets(SCRATCHPromise.resolved(filesToKeep), cinemaFilesPromise);
    }

    private SCRATCHPromise<Set<FileDescriptor>> findLiveNewsFilesToKeep() {
        List<SCRATCHPromise<Set<FileDescriptor>>> promises = new ArrayList<>();

        Set<FileDescriptor> filesToKeep = new HashSet<>();

        // Every LiveNewsType keeps its breaking-news file, plus the full page files of each
        // content entry that file lists.
        for (LiveNewsType liveNewsType : LiveNewsType.values()) {
            FileDescriptor fileDescriptor = fileDescriptorBuilder.buildBreakingNewsDescriptor(liveNewsType);
            filesToKeep.add(fileDescriptor);

            promises.add(
                storageSystem
                    .findResource(fileDescriptor, KITBreakingNews.class)
                    .onSuccessReturn(new BreakingNewsFilesToKeepMapper(editionCleaner))
            );
        }
        promises.add(SCRATCHPromise.resolved(filesToKeep));

        return PromiseHelpers.combinePromiseSets(promises);
    }

    private SCRATCHPromise<Set<FileDescriptor>> findMiLibrisEditionsToKeep() {
        // Uses the same saved-editions count as the Evtevia editions, so both sources keep the same
        // number.
        return miLibrisCleaner.filesToKeep(settingService.getLastResultNumberOfEditionsSaved());
    }

    private void deleteFilesAndMilibrisSavedTickets(List<FileDescriptor> filesToDelete) {
        // Deletes the listed files, then has miLibrisCleaner clean its saved tickets with the same
        // saved-editions count used by the keep rules.
        storageSystem.delete(filesToDelete);
        miLibrisCleaner.cleanSavedTickets(settingService.getLastResultNumberOfEditionsSaved());
    }

    @Override
    public void stop() {
        // Cancelling the subscription stops new tasks from being queued; tasks already added to
        // ioQueue are not touched here.
        subscriptionManager.cancel();
    }

    /**
     * Queued on each foreground switch; when the queue runs it, the service is handed to
     * performForegroundTask.
     */
    private static class OnForegroundTask extends SCRATCHQueueTaskWithWeakParent<EvteviaCleanerService> {

        public OnForegroundTask(EvteviaCleanerService parentContext) {
            super(parentContext);
        }

        @Override
        protected void run(EvteviaCleanerService parent) {
            parent.performForegroundTask();
        }
    }

    /**
     * Queued on each non-foreground switch; when the queue runs it, the service is handed to
     * performBackgroundTask.
     */
    private static class OnBackgroundTask extends SCRATCHQueueTaskWithWeakParent<EvteviaCleanerService> {

        public OnBackgroundTask(EvteviaCleanerService parentContext) {
            super(parentContext);
        }

        @Override
        protected void run(EvteviaCleanerService parent) {
            parent.performBackgroundTask();
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class EditionFilesToKeepMapper implements SCRATCHFunction<KITEdition, SCRATCHPromise<Set<FileDescriptor>>> {

        private final EditionCleaner editionCleaner;

        EditionFilesToKeepMapper(EditionCleaner editionCleaner) {
            this.editionCleaner = editionCleaner;
        }

        @Override
        public SCRATCHPromise<Set<FileDescriptor>> apply(KITEdition edition) {
            return editionCleaner.fullEditionFileDescriptors(edition);
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class EditionMinimumResourcesToKeepMapper implements SCRATCHFunction<KITEdition, SCRATCHPromise<Set<FileDescriptor>>> {

        private final FileDescriptorBuilder fileDescriptorBuilder;

        EditionMinimumResourcesToKeepMapper(FileDescriptorBuilder fileDescriptorBuilder) {
            this.fileDescriptorBuilder = fileDescriptorBuilder;
        }

        @Override
        public SCRATCHPromise<Set<FileDescriptor>> apply(KITEdition edition) {
            Set<FileDescriptor> filesToKeep = new HashSet<>();

            filesToKeep.add(fileDescriptorBuilder.buildEditionDescriptor(edition));
            filesToKeep.add(fileDescriptorBuilder.buildThumbnailDescriptor(edition));

            // With no sections, only the edition and thumbnail descriptors are kept.
            if (SCRATCHCollectionUtils.isNotEmpty(edition.sections())) {
                // Only the first section is kept.
                KITSectionExcerpt firstSection = edition.sections().get(0);
                filesToKeep.add(fileDescriptorBuilder.buildSectionDescriptor(firstSection));
            }

            return SCRATCHPromise.resolved(filesToKeep);
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class BreakingNewsFilesToKeepMapper implements SCRATCHFunction<KITBreakingNews, SCRATCHPromise<Set<FileDescriptor>>> {

        private final EditionCleaner editionCleaner;

        BreakingNewsFilesToKeepMapper(EditionCleaner editionCleaner) {
            this.editionCleaner = editionCleaner;
        }

        @Override
        public SCRATCHPromise<Set<FileDescriptor>> apply(KITBreakingNews liveNews) {
            List<SCRATCHPromise<Set<FileDescriptor>>> promises = new ArrayList<>();
            if (liveNews.contents() != null) {
                for (KITPageExcerpt content : liveNews.contents()) {
                    promises.add(editionCleaner.fullPageFileDescriptors(content));
                }
            }

            return PromiseHelpers.combinePromiseSets(promises);
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class CinemaFilesToKeepMapper implements SCRATCHFunction<KITCinemaInfo, Set<FileDescriptor>> {

        private final FileDescriptorBuilder fileDescriptorBuilder;

        CinemaFilesToKeepMapper(FileDescriptorBuilder fileDescriptorBuilder) {
            this.fileDescriptorBuilder = fileDescriptorBuilder;
        }

        @Override
        public Set<FileDescriptor> apply(KITCinemaInfo cinemaInfo) {
            Set<FileDescriptor> filesToKeep = new HashSet<>();

            List<KITMovie> movies = cinemaInfo.movies();
            // A null movie list yields an empty set; each non-null poster or thumbnail reference
            // becomes a media descriptor, and repeated references collapse in the HashSet.
            if (movies != null) {
                for (KITMovie movie : movies) {
                    if (movie.posterImage() != null) {
                        filesToKeep.add(fileDescriptorBuilder.buildMediaDescriptor(movie.posterImage()));
                    }
                    if (movie.thumbnailUrl() != null) {
                        filesToKeep.add(fileDescriptorBuilder.buildMediaDescriptor(movie.thumbnailUrl()));
                    }
                }
            }
            return filesToKeep;
        }
    }
}
