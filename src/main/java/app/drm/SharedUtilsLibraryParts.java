/*
 * Gathers callbacks for several libraries in one class: Play services signature matching, Glide
 * object pools, GIF encoding, video metadata reading, ProfileInstaller result logging and a
 * ListPreference summary. The static check runs isGoogleSignedPackage, which picks the allowed
 * candidates and hands them to findMatchingSignature. The instance methods create and initialize
 * serve more than one interface by switching on classId. Several interface methods have empty
 * bodies.
 */
package app.drm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.profileinstaller.ProfileInstaller;

import com.bromteck.lotos.plus.android.streaming.R;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.LockedResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifFrameLoader;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.exoplayer2.source.hls.DataSourceCipherFactoryMethod;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.common.zzj;
import com.google.android.gms.common.zzk;
import com.google.android.gms.common.zzm;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Library-internal bodies that R8 merged into SharedUtils: Play services signature checks, Glide
 * pools, encoders and decoders, the ProfileInstaller diagnostics and the preference summary
 * provider. No app code calls them; the libraries ship their own. This file stays out of the build.
 */
public class SharedUtilsLibraryParts implements DataSourceCipherFactoryMethod,
		NestedScrollView.OnScrollChangeListener, Preference.SummaryProvider,
		ProfileInstaller.DiagnosticsCallback, FactoryPools.Factory, Downsampler.DecodeCallbacks, VideoDecoder.MediaMetadataRetrieverInitializer, ResourceEncoder,
		RequestManagerTreeNode, FactoryPools.Resetter {
	public static SharedUtils DEFAULT;
	public static SharedUtils sSimpleSummaryProvider;
	public static SharedUtils sInstance;

	/**
	 * Compares the package's single signing certificate, wrapped as a zzk, against each candidate
	 * and returns the first equal one. It returns null when signatures is null, when the count is
	 * anything other than one, or when no candidate matches.
	 */
	public static final zzj findMatchingSignature(PackageInfo packageInfo, zzj... zzjVarArr) {
		zzj zzjVar = null;
		Signature[] signatureArr = packageInfo.signatures;
		if (signatureArr != null) {
				if (signatureArr.length != 1) {
					Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
				} else {
					zzk zzkVar = new zzk(packageInfo.signatures[0].toByteArray());
					for (int i = 0; i < zzjVarArr.length; i++) {
						if (zzjVarArr[i].equals(zzkVar)) {
							zzjVar = zzjVarArr[i];
							break;
						}
					}

				}
		}
		return zzjVar;
	}

	public static final boolean isGoogleSignedPackage(PackageInfo packageInfo) {
		// z decides which candidates are used. When true, every entry of zzm.zza may match; when
		// false, only zzm.zza[0] may.
		boolean z = true;
		if (packageInfo == null) {
			z = false;
		} else if (("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))
				&& (packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & 129) == 0)) {
			// Play Store and Play services only match every known signature when installed as system apps.
			z = false;
		}
		// Worked cases: a null packageInfo gives false. Any other package keeps z true and is
		// checked against all candidates. The Play Store without flag bits 129 (FLAG_SYSTEM 1 plus
		// FLAG_UPDATED_SYSTEM_APP 128) is checked against the first candidate only.
		return packageInfo != null && packageInfo.signatures != null && (z ? findMatchingSignature(packageInfo, zzm.zza) : findMatchingSignature(packageInfo, zzm.zza[0])) != null;
	}

	/**
	 * classId 18 gives a new LockedResource. Any other value gives a SHA-256 digest container, and
	 * a missing algorithm is rethrown unchecked.
	 */
	public Object create() {
		switch (this.classId) {
			case 18:
				return new LockedResource();
			default:
				try {
					return new SafeKeyGenerator.PoolableDigestContainer(MessageDigest.getInstance("SHA-256"));
				} catch (NoSuchAlgorithmException e) {
					throw new RuntimeException(e);
				}
		}
	}

	/**
	 * Writes the decoder's raw GIF bytes to the file unchanged. asReadOnlyBuffer gives a view with
	 * its own position, so the write does not move the decoder's buffer.
	 */
	public boolean encode(Object obj, File file, Options options) {
		GifDrawable gifDrawable = (GifDrawable) ((Resource) obj).get();
		try {
			ByteBufferUtil.toFile(((GifFrameLoader) gifDrawable.state.frameLoader).gifDecoder.rawData.asReadOnlyBuffer(), file);
			return true;
		} catch (IOException e) {
			// Level 5 is Log.WARN. The failure is logged only when that level is enabled for the
			// tag, and false is returned either way.
			if (Log.isLoggable("GifEncoder", 5)) {
				Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
			}
			return false;
		}
	}

	public int getEncodeStrategy(Options options) {
		return 1;
	}

	/**
	 * Flag 64 is GET_SIGNATURES. An unknown package name raises NameNotFoundException to the
	 * caller.
	 */
	public Signature[] getSigningSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
		return packageManager.getPackageInfo(str, 64).signatures;
	}

	/**
	 * classId 22 reads the video from an in-memory ByteBuffer. Any other value expects a
	 * ParcelFileDescriptor.
	 */
	public void initialize(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
		switch (this.classId) {
			case 22:
				ByteBuffer byteBuffer = (ByteBuffer) obj;
				// Serves the video bytes straight from the buffer.
				mediaMetadataRetriever.setDataSource(new MediaDataSource() {
					@Override
					public int readAt(long position, byte[] buffer, int offset, int size) {
						// Reading at or past the limit returns -1, which ends the stream. Example:
						// with limit 100, position 90 and size 32, count is min(32, 10) = 10.
						if (position >= byteBuffer.limit()) {
							return -1;
						}
						// Each read sets the shared buffer's own position, so the data source
						// moves that buffer's position while it reads.
						byteBuffer.position((int) position);
						int count = Math.min(size, byteBuffer.remaining());
						byteBuffer.get(buffer, offset, count);
						return count;
					}

					@Override
					public long getSize() {
						return byteBuffer.limit();
					}

					@Override
					public void close() {
					}
				});
				return;
			default:
				mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
				return;
		}
	}

	public void onDecodeComplete(Bitmap bitmap, BitmapPool bitmapPool) {
	}

	public void onDiagnosticReceived() {
		Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
	}

	public void onObtainBounds() {
	}

	/**
	 * Maps ProfileInstaller result codes to their names. Code 9 and any unlisted code log an empty
	 * message.
	 */
	public void onResultReceived(int i, Serializable serializable) {
		String str;
		switch (i) {
			case 1:
				str = "RESULT_INSTALL_SUCCESS";
				break;
			case 2:
				str = "RESULT_ALREADY_INSTALLED";
				break;
			case 3:
				str = "RESULT_UNSUPPORTED_ART_VERSION";
				break;
			case 4:
				str = "RESULT_NOT_WRITABLE";
				break;
			case 5:
				str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
				break;
			case 6:
				str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
				break;
			case 7:
				str = "RESULT_IO_EXCEPTION";
				break;
			case 8:
				str = "RESULT_PARSE_EXCEPTION";
				break;
			case 10:
				str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
				break;
			case 11:
				str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
				break;
			default:
				str = "";
				break;
		}
		// For codes 6 to 8 the serializable is logged as the Throwable of an error entry. All
		// other codes log at debug level without it.
		if (i == 6 || i == 7 || i == 8) {
			Log.e("ProfileInstaller", str, (Throwable) serializable);
		} else {
			Log.d("ProfileInstaller", str);
		}
	}

	/**
	 * Shows the label of the selected entry. When that label is null or empty, the not_set string
	 * is shown instead.
	 */
	public CharSequence provideSummary(Preference preference) {
		ListPreference listPreference = (ListPreference) preference;
		return TextUtils.isEmpty(listPreference.getEntry()) ? listPreference.getContext().getString(R.string.not_set) : listPreference.getEntry();
	}

	public void reset(Object obj) {
	}

}
