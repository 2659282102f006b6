package app.drm;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Builds the DRM decrypting data source for an encrypted HLS chunk. The patched HLS module that
 * asked for it (HlsExtractorFactory.CIPHER_FACTORY) is not in stock ExoPlayer, so nothing calls it
 * in this build.
 */
public class SharedUtils {
	public final int classId;

	public SharedUtils(int i) {
		this.classId = i;
	}

	/**
	 * Each call builds a separate DrmDataSource, so no decryption state is shared between chunks.
	 */
	public DataSource createDataSourceCipher(DataSource upstream, long chunkOffset, byte[] iv, byte[] key) {
		return new DrmDataSource(upstream, chunkOffset, iv, key);
	}
}
