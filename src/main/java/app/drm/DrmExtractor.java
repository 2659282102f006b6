/*
 * Delegates transport-stream extraction to a wrapped TsExtractor. init, seek and read pass
 * straight through, and sniff first rejects any input while the DRM singleton reports that it is
 * not initialized.
 */
package app.drm;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.soldatec.android.drm.SoldatecDrm;

import java.io.IOException;

public final class DrmExtractor implements Extractor {
	public final TsExtractor extractor;

	public DrmExtractor(int flag) {
		// The flag goes only to the payload reader factory, while the extractor mode and the
		// timestamp adjuster, created with 0, are fixed here.
		this(0x01, new TimestampAdjuster(0), new DefaultTsPayloadReaderFactory(flag));
	}

	public DrmExtractor(int defaultTsPayloadReaderFlags, TimestampAdjuster timestampAdjuster, DefaultTsPayloadReaderFactory tsPayloadReaderFactory) {
		extractor = new TsExtractor(defaultTsPayloadReaderFlags, timestampAdjuster, tsPayloadReaderFactory);
	}

	public final void init(ExtractorOutput extractorOutput) {
		// TsExtractor.init only takes the output.
		extractor.init(extractorOutput);
	}

	public final void release() {
	}

	public final void seek(long position, long timeUs) {
		extractor.seek(position, timeUs);
	}

	public final boolean sniff(ExtractorInput extractorInput) throws IOException {
		// Returning false, rather than throwing, marks the input as not recognized by this
		// extractor.
		if (!SoldatecDrm.getInst().isInitialized()) {
			Log.e("PanTsExtractor", "DRM not initialized");
			return false;
		}
		return extractor.sniff(extractorInput);
	}

	public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
		// The result code is TsExtractor's, passed on unchanged along with any position it writes
		// to the holder.
		return extractor.read(extractorInput, positionHolder);
	}
}
