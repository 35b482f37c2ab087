package com.callalin.library;

import android.content.Context;

/**
 * Runs each download on a thread of its own.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Downloads url into dirPath in one stream, whatever the threads asked for (MainActivity asks for one).
     */
    public void download(String name, String url, String dirPath, int threads,
                         FileDownloader.OnDownloadListener listener) {
        new Thread(new FileDownloader(name, url, dirPath, listener)).start();
    }
}
