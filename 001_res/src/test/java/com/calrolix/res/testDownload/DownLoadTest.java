package com.calrolix.res.testDownload;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

/**
 * A served file is downloaded into a folder that does not exist yet.
 */
public class DownLoadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsTheServedBytes() throws Exception {
        final byte[] served = new byte[5000];
        new Random(1).nextBytes(served);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, served.length);
                OutputStream out = exchange.getResponseBody();
                out.write(served);
                out.close();
            }
        });
        server.start();
        try {
            String dir = folder.getRoot() + "/new/dir";
            new DownLoad().downLoadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/pack.apk", dir, "pack.apk");
            assertArrayEquals(served, Files.readAllBytes(new File(dir, "pack.apk").toPath()));
        } finally {
            server.stop(0);
        }
    }
}
