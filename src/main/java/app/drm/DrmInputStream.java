/*
 * Turns an encrypted byte stream into plaintext by gathering whole 16-byte blocks from the
 * upstream and decrypting them in place through the DRM singleton. fillBuffer moves ciphertext
 * into decryptedBuffer and keeps any partial block for the next call. It also reads one block
 * ahead so the decrypt call is told when the stream has ended. read, skip and available share
 * readPos and decryptedCount, and close nulls the buffers so later fills throw.
 */
package app.drm;

import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.util.Log;
import com.soldatec.android.drm.ISoldatecDrm;
import com.soldatec.android.drm.SoldatecDrm;

import java.io.FilterInputStream;
import java.io.IOException;

public final class DrmInputStream extends FilterInputStream {
	/**
	 * Holds the look-ahead bytes from fillBuffer until the next call prepends them to the
	 * ciphertext.
	 */
	public final byte[] block;
	public final byte[] key;
	public final int streamHandle;
	public final int chunkOffset;
	public byte[] decryptedBuffer;
	public byte[] encryptedBuffer;
	public int pendingCount;
	public int encryptedCount;
	public int readPos;
	public int decryptedCount;

	public DrmInputStream(DataSourceInputStream in, int streamHandle, int chunkOffset, byte[] key) {
		super(in);

		readPos = 0;
		decryptedCount = 0;
		encryptedCount = 0;
		decryptedBuffer = new byte[752];
		encryptedBuffer = new byte[752];
		block = new byte[16];
		pendingCount = 0;
		this.streamHandle = streamHandle;
		this.key = key;
		this.chunkOffset = chunkOffset;
	}

	public final synchronized int available() throws IOException {
		// Upstream bytes are still ciphertext, so this is only an estimate of the plaintext still
		// to come.
		return decryptedCount - readPos + super.available();
	}

	public final void close() throws IOException {
		Log.i("PanDrmInputStream", "close");
		decryptedBuffer = null;
		encryptedBuffer = null;
		readPos = 0;
		decryptedCount = 0;

		super.close();
	}

	public final boolean fillBuffer() throws IOException {
		boolean streamEof;

		if (decryptedBuffer == null) {
			throw new IOException("Stream closed");
		}

		if (readPos >= decryptedCount) {
			readPos = 0;
			decryptedCount = 0;
		}

		if (pendingCount > 0) {
			System.arraycopy(block, 0, encryptedBuffer, encryptedCount, pendingCount);

			encryptedCount += pendingCount;
			pendingCount = 0;
		}

		// The read is bounded by decryptedBuffer's length, so the gathered ciphertext never
		// exceeds what decryptedBuffer can hold.
		int newEncCount = super.read(encryptedBuffer, encryptedCount, (decryptedBuffer.length - encryptedCount));
		if (newEncCount < 0 && encryptedCount <= 0) {
			return false;
		}

		if (newEncCount > 0) {
			encryptedCount += newEncCount;
		}
		newEncCount = encryptedCount;
		// Only whole 16-byte blocks are handed on for decryption.
		int drop = newEncCount % 16;
		if (drop != 0) {
			// For example, 750 buffered bytes leave 736 to decrypt, and the other 14 are moved to
			// the front for the next fill.
			newEncCount -= drop;
		}
		if (decryptedBuffer.length >= (decryptedCount + newEncCount)) {
			System.arraycopy(encryptedBuffer, 0, decryptedBuffer, decryptedCount, newEncCount);

			decryptedCount += newEncCount;
			int left = encryptedCount - newEncCount;
			if (left > 0) {
				System.arraycopy(encryptedBuffer, newEncCount, encryptedBuffer, 0, left);
			}
			encryptedCount = left;
		}

		if ((decryptedCount % 16) != 0) {
			return false;
		}

		// Read one block ahead to learn whether this is the last chunk of the stream.
		pendingCount = super.read(block, 0, 16);
		// A -1 end-of-stream result is cleared to 0 so the next fill does not copy a negative
		// length.
		if (pendingCount <= 0) {
			pendingCount = 0;
			streamEof = true;
		} else {
			streamEof = false;
		}
		ISoldatecDrm drm = SoldatecDrm.getInst();
		// Decryption is in place. The returned plaintext count replaces decryptedCount, and the
		// end flag is true only when the look-ahead got no bytes.
		newEncCount = drm.decryptChunkStream(streamHandle, chunkOffset, decryptedBuffer, decryptedCount, key, streamEof);
		if (newEncCount < 0) {
			decryptedCount = 0;
			return false;
		}
		decryptedCount = newEncCount;
		return true;
	}

	public final boolean markSupported() {
		return false;
	}

	public final synchronized void mark(int readlimit) {
		Log.i("PanDrmInputStream", "no mark supported");
	}

	/**
	 * Rewinds only within the current decrypted buffer; data decrypted before the last fill cannot
	 * be returned again.
	 */
	public final synchronized void reset() {
		Log.i("PanDrmInputStream", "reset");
		readPos = 0;
	}

	public final synchronized int read() throws IOException {
		Log.i("PanDrmInputStream", "readone");

		if (readPos >= decryptedCount && !fillBuffer()) {
			return -1;
		}
		return decryptedBuffer[readPos++] & 0xFF;
	}

	public final synchronized int read(byte[] buffer, int offset, int count) throws IOException {
		if (offset < 0 || count < 0 || buffer.length - offset < count) {
			throw new IndexOutOfBoundsException();
		}
		if (count == 0) {
			return 0;
		}
		if (readPos >= decryptedCount && !fillBuffer()) {
			return -1;
		}
		int cur = Math.min(decryptedCount - readPos, count);
		System.arraycopy(decryptedBuffer, readPos, buffer, offset, cur);
		readPos += cur;
		offset += cur;
		count -= cur;
		int total = cur;

		while(count > 0) {
			// Further fills happen only while the upstream reports bytes available, so a read
			// returns what is ready instead of waiting for all count bytes.
			if (super.available() > 0 && fillBuffer()) {
				cur = Math.min(decryptedCount - readPos, count);
				System.arraycopy(decryptedBuffer, readPos, buffer, offset, cur);
				readPos += cur;
				offset += cur;
				count -= cur;
				total += cur;
			} else {
				break;
			}
		}
		return total;
	}

	public final synchronized long skip(long byteCount) throws IOException {
		Log.i("PanDrmInputStream", "skip");
		if (decryptedBuffer == null) {
			throw new IOException("Stream closed.");
		}

		long skipped = byteCount;
		while (skipped > 0) {
			if (readPos < decryptedCount || fillBuffer()) {
				// The cast loses nothing because the minimum never exceeds decryptedCount -
				// readPos, an int.
				int cur = (int)Math.min(decryptedCount - readPos, skipped);
				readPos += cur;
				skipped -= cur;
			} else {
				break;
			}
		}
		// Returns fewer than byteCount when the stream ends first, and 0 for a zero or negative
		// request.
		return byteCount - skipped;
	}
}
