package com.evtevia.kit;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.api.AdHttpService_ItchImplementation;
import com.evtevia.kit.api.BriefsHttpService_ItchImplementation;
import com.evtevia.kit.api.CinemaHttpService_ItchImplementation;
import com.evtevia.kit.api.ConfigHttpService_ItchImplementation;
import com.evtevia.kit.api.EditionHttpService_ItchImplementation;
import com.evtevia.kit.api.EditionsHttpService_ItchImplementation;
import com.evtevia.kit.api.MediaDownloaderFactoryImpl;
import com.evtevia.kit.api.MiLibrisHttpService_ItchImplementation;
import com.evtevia.kit.api.SiteHttpService_ItchImplementation;
import com.evtevia.kit.api.WeatherHttpService_ItchImplementation;
import com.evtevia.kit.download.downloader.factory.DownloaderFactoryImpl;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.download.downloader.queue.DownloaderQueueComparatorProvider;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactoryImpl;
import com.evtevia.kit.provider.impl.KITProviderFactoryImpl;
import com.evtevia.kit.service.IOQueueImpl;
import com.evtevia.kit.service.KITReadingPositionServiceImpl_ItchProvider;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilderImpl;
import com.evtevia.kit.storage.StorageSystemImpl;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;
import com.evtevia.kit.tomovetoscratch.SCRATCHJsonMapperRegistryConfigurator;
import com.evtevia.kit.util.ApiUrlHelperImpl;
import com.evtevia.kit.util.MediaPathModifier;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * The kit's download chain wired as the app wires it, against a loopback server that serves the
 * files the test puts under dataDir (publication "pub", channel "chan").
 */
public class ContentRig implements AutoCloseable {
    public final File dataDir;
    public final File storeDir;
    public final HttpServer server;
    public final String baseUrl;
    public final AtomicInteger requests = new AtomicInteger();
    private final ExecutorService serverThreads = Executors.newFixedThreadPool(4);
    private final ExecutorService networkThreads = Executors.newFixedThreadPool(4);
    public final KitFakes.FakeConnectivity connectivity = new KitFakes.FakeConnectivity();
    public final IOQueueImpl ioQueue = new IOQueueImpl();
    public final FileDescriptorBuilderImpl fileDescriptorBuilder;
    public final StorageSystemImpl storageSystem;
    public final DownloaderQueue downloaderQueue;
    public final DownloaderFactoryImpl downloaderFactory;
    public final KITProviderFactoryImpl providerFactory;
    public final DownloadProgressFactoryImpl downloadProgressFactory;

    public ContentRig() throws IOException {
        dataDir = Files.createTempDirectory("content").toFile();
        storeDir = Files.createTempDirectory("store").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            File file = new File(dataDir, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().add("ETag", "\"" + file.lastModified() + "\"");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(serverThreads);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        ItchScope scope = new ItchScope();
        ItchDynamicPropertyResolver properties = scope.get(ItchDynamicPropertyResolver.class);
        properties.put("apiBaseUrl", baseUrl);
        properties.put("apiPublicationKey", "pub");
        properties.put("apiChannelKey", "chan");
        SCRATCHNetworkQueue networkQueue = new SCRATCHNetworkQueue(networkThreads);
        SCRATCHHttpRequestFactory requestFactory = url -> (HttpURLConnection) new URL(url).openConnection();
        scope.addSingleton(SCRATCHNetworkQueue.class, networkQueue);
        scope.addSingleton(SCRATCHHttpRequestFactory.class, requestFactory);
        SCRATCHTimer.Factory timerFactory = () -> new SCRATCHTimer(null);

        ApiUrlHelperImpl apiUrlHelper = new ApiUrlHelperImpl(baseUrl, properties);
        MediaPathModifier mediaPathModifier = new MediaPathModifier(apiUrlHelper);
        fileDescriptorBuilder = new FileDescriptorBuilderImpl(storeDir.getPath(), mediaPathModifier, apiUrlHelper, properties);
        KITHardwareLocalStorage localStorage = new KITHardwareLocalStorage();
        storageSystem = new StorageSystemImpl(fileDescriptorBuilder, new SCRATCHJsonMapperRegistryConfigurator().createMapperRegistry(), localStorage);
        downloaderQueue = new DownloaderQueue(new DownloaderQueueComparatorProvider(new KITReadingPositionServiceImpl_ItchProvider().get()), 4);
        downloaderFactory = new DownloaderFactoryImpl(new SiteHttpService_ItchImplementation(scope, ""),
                new EditionsHttpService_ItchImplementation(scope, ""),
                new EditionHttpService_ItchImplementation(scope, ""),
                new BriefsHttpService_ItchImplementation(scope, ""),
                new CinemaHttpService_ItchImplementation(scope, ""),
                new WeatherHttpService_ItchImplementation(scope, ""),
                new MediaDownloaderFactoryImpl(networkQueue, null, null, requestFactory, null, null, timerFactory, localStorage, scope),
                storageSystem, fileDescriptorBuilder, ioQueue,
                new EtagLocalStorage(new KitFakes.MapStorage()),
                new AdHttpService_ItchImplementation(scope, ""),
                mediaPathModifier,
                new ConfigHttpService_ItchImplementation(scope, ""),
                new MiLibrisHttpService_ItchImplementation(scope, ""),
                timerFactory);
        providerFactory = new KITProviderFactoryImpl(downloaderFactory, downloaderQueue, storageSystem, fileDescriptorBuilder, connectivity, ioQueue);
        downloadProgressFactory = new DownloadProgressFactoryImpl(fileDescriptorBuilder, storageSystem, ioQueue);
    }

    /** Serves content at baseUrl + path. */
    public void serve(String path, String content) throws IOException {
        serve(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public void serve(String path, byte[] content) throws IOException {
        File file = new File(dataDir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    public boolean stored(FileDescriptor fileDescriptor) {
        return new File(fileDescriptor.getGeneratedFilePath()).isFile();
    }

    @Override
    public void close() {
        server.stop(0);
        serverThreads.shutdownNow();
        networkThreads.shutdownNow();
        for (File dir : new File[]{dataDir, storeDir}) {
            try (Stream<Path> paths = Files.walk(dir.toPath())) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException e) {
                // Left in the temp folder.
            }
        }
    }
}
