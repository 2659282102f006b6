package com.soldatec.android.exoplayer;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

/**
 * Extractors for UDP multicast streams: the default extractors, with the TS flags of each
 * setTsExtractorFlags call added to the earlier ones.
 */
public final class PanExtractorsFactory implements ExtractorsFactory {
    private final DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
    private int tsExtractorFlags;

    public synchronized PanExtractorsFactory setTsExtractorFlags(int flags) {
        tsExtractorFlags |= flags;
        factory.setTsExtractorFlags(tsExtractorFlags);
        return this;
    }

    @Override
    public synchronized Extractor[] createExtractors() {
        return factory.createExtractors();
    }
}
