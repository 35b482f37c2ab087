/*
 * Streams one URL's body over HttpURLConnection into a file in dirPath, calling OnDownloadListener
 * on the thread that runs it. onUpdate fires each time the whole percent changes, onFinish after
 * both streams close, and onfail on a non-200 status or any exception.
 */
package com.callalin.library;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL over HTTP into a file named by the URL's last path segment.
 */
public class FileDownloader implements Runnable {

    public interface OnDownloadListener {
        void onUpdate(int done, int totalSize, int speed, int percent);

        void onFinish(String name, String filepath);

        void onfail();
    }

    private final String name, url, dirPath;
    private final OnDownloadListener listener;

    public FileDownloader(String name, String url, String dirPath, OnDownloadListener listener) {
        this.name = name;
        this.url = url;
        this.dirPath = dirPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onfail();
                return;
            }
            int totalSize = connection.getContentLength();
            // A URL with no path segment gives a null child name, which File rejects with an
            // exception, so it ends in onfail.
            File file = new File(dirPath, Uri.parse(url).getLastPathSegment());
            long start = System.currentTimeMillis();
            // percent starts at -1 so the first chunk always reports; with an unknown length (-1)
            // every chunk computes 0, so only that first update is sent.
            int done = 0, percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Multiplying as long avoids int overflow past about 21 MB; 8192 of 50000
                    // bytes gives 819200 / 50000 = 16.
                    int now = totalSize > 0 ? (int) (done * 100L / totalSize) : 0;
                    if (now != percent) {
                        percent = now;
                        // Kilobytes per second: 8192 bytes after 4 ms gives 8 * 1000 / 4 = 2000;
                        // max(1, …) avoids dividing by zero in the first millisecond.
                        int speed = (int) (done / 1024 * 1000L / Math.max(1, System.currentTimeMillis() - start));
                        listener.onUpdate(done, totalSize, speed, percent);
                    }
                }
            }
            listener.onFinish(name, file.getAbsolutePath());
        } catch (Exception e) {
            listener.onfail();
        }
    }
}
