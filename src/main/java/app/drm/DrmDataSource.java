/*
 * Wraps an upstream DataSource so that each read returns bytes decrypted through the DRM
 * singleton's chunk-stream API. open checks that the singleton is initialized and opens a decrypt
 * stream for the chunk id and key to get a handle. It then wraps the upstream in a DrmInputStream.
 * read pulls from that stream, and close releases the handle before closing the upstream. The
 * handle and the stream are shared state, so open must come before read, and a second open fails
 * until close runs.
 */
package app.drm;

import android.net.Uri;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.AssetDataSource.AssetDataSourceException;
import com.google.android.exoplayer2.upstream.ContentDataSource.ContentDataSourceException;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource.FileDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;
import com.google.android.exoplayer2.upstream.RawResourceDataSource.RawResourceDataSourceException;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Log;
import com.soldatec.android.drm.SoldatecDrm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class DrmDataSource implements DataSource {
	public final byte[] key;
	public final byte[] iv;

	public final DataSource upstream;
	/**
	 * Narrowed to int in open and used as the chunk id both when opening the decrypt stream and on
	 * every decrypt call.
	 */
	public final long chunkOffset;
	public DrmInputStream decryptStream;
	/**
	 * Handle from openDecryptChunkStream; it is -1 while no stream is open and stays negative
	 * after a failed open.
	 */
	public int streamHandle;

	public DrmDataSource(DataSource upstream, long chunkOffset, byte[] iv, byte[] key) {
		streamHandle = -1;

		this.upstream = upstream;
		this.chunkOffset = chunkOffset;
		this.key = key;
		this.iv = iv;
	}

	public final void addTransferListener(TransferListener transferListener) {
		transferListener.getClass();

		upstream.addTransferListener(transferListener);
	}

	public final void close() throws IOException {
		// Closing when not open only logs, and the upstream is left as it is.
		if (decryptStream == null) {
			Log.e("PanDrmCipher", "Not open");
			return;
		}

		SoldatecDrm.getInst().closeDecryptChunkStream(streamHandle);
		streamHandle = -1;
		decryptStream = null;

		upstream.close();
	}

	public final Map getResponseHeaders() {
		return upstream.getResponseHeaders();
	}

	public final Uri getUri() {
		return upstream.getUri();
	}

	/**
	 * Success returns -1 because the plaintext length is unknown. A failure is logged and
	 * thrown as an IOException.
	 */
	public final long open(DataSpec dataSpec) throws IOException {
		String errStr = null;

		if (decryptStream != null) {
			errStr = "Already open";
		} else if (! SoldatecDrm.getInst().isInitialized()) {
			errStr = "SoldatecDRM not initialized";
		} else {
			int chunkId = (int)chunkOffset;
			streamHandle = SoldatecDrm.getInst().openDecryptChunkStream(chunkId, key);
			if (streamHandle < 0) {
				errStr = "Error open decrypt chunk for " + chunkOffset;
			} else {
				// The iv, passed as the stream's fourth argument, is what it hands to each
				// decryptChunkStream call.
				DataSourceInputStream in = new DataSourceInputStream(upstream, dataSpec);

				decryptStream = new DrmInputStream(in, streamHandle, chunkId, iv);

				in.open();
				// The decrypted length is not known in advance.
				return -1L;
			}
		}

		Log.e("PanDrmCipher", errStr);
		throw new IOException(errStr);
	}

	public final int read(byte[] target, int offset, int length) throws IOException {
		// Throws NullPointerException when read is called before open or after close.
		decryptStream.getClass();
		decryptStream.available();
		int bytesRead = decryptStream.read(target, offset, length);

		// Any negative count from the stream is reported as -1, the end-of-input value DataSource
		// expects.
		return bytesRead < 0 ? -1 : bytesRead;
	}
}
