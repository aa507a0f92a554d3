/*
 * Stand-in for ExoPlayer's old ExtractorMediaSource, which the served ExoPlayer 2.14.2 no longer
 * has: written from the app's call in SettleConfirmActivity.onPlayer, handing on to 2.14.2's
 * ProgressiveMediaSource.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Holder of the old factory of media sources for progressive files (e.g. an mp4 URL).
 */
public final class ExtractorMediaSource {

    private ExtractorMediaSource() {
    }

    /**
     * Makes a media source that reads a progressive file through the given data sources.
     */
    public static final class Factory {

        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            return factory.createMediaSource(uri);
        }
    }
}
