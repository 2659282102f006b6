/*
 * Chooses the ExoPlayer extractor for an HLS media chunk by sniffing the chunk with candidate
 * extractors in a set order. createExtractor queues file types taken from the format's MIME type,
 * the response headers and the URI, then the remaining entries of supportedFileTypes. It builds an
 * extractor for each type and returns the first one whose sniff accepts the input, wrapped in a
 * BundledHlsMediaChunkExtractor; when none accepts, it falls back to the earliest rejected
 * candidate that was hinted or of type 11. Types 8 and 1309 share the static fragmented-MP4
 * builder, and type 1308 builds a DrmExtractor with the same payload reader setup as the
 * TsExtractor of type 11.
 */
package com.soldatec.android.exoplayer;

import app.drm.DrmExtractor;

import android.net.Uri;
import android.text.TextUtils;


import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.hls.BundledHlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.source.hls.WebvttExtractor;
import com.google.android.exoplayer2.util.FileTypes;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.common.primitives.Ints;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PanHlsExtractorFactory implements HlsExtractorFactory {
    /**
     * Also sets the sniffing order after the hinted types, so 1308 and then 1309 are tried before
     * the other unhinted types; createExtractor walks this array with a literal count of nine, so
     * its length and that count must change together.
     */
    public static final int[] supportedFileTypes = {1308, 1309, 8, 13, 11, 2, 0, 1, 7};

    /**
     * Shared by the 8 and 1309 cases; a null caption list is passed on as an empty list.
     */
    public static FragmentedMp4Extractor createMp4Extractor(TimestampAdjuster timestampAdjuster, Format format, List list) {
        // The first HLS track metadata entry decides whether the format is a variant
        boolean hasVariants = false;
        Metadata metadata = format.metadata;
        if (metadata != null) {
            for (int i3 = 0; i3 < metadata.length(); i3++) {
                Metadata.Entry entryRef = metadata.get(i3);
                if (entryRef instanceof HlsTrackMetadataEntry) {
                    hasVariants = !((HlsTrackMetadataEntry) entryRef).variantInfos.isEmpty();
                    break;
                }
            }
        }
        // The emsg track flag only when that entry lists variants, otherwise 0.
        int i = hasVariants ? FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK : 0;

        return new FragmentedMp4Extractor(i, timestampAdjuster, null, list == null ? Collections.emptyList() : list, null);
    }

    @Override
    public final BundledHlsMediaChunkExtractor createExtractor(Uri uri, Format format, List<Format> muxedCaptionFormats, TimestampAdjuster adjuster, Map<String, List<String>> responseHeaders, ExtractorInput input, PlayerId playerId) throws IOException {
        List<Format> list = muxedCaptionFormats;
        // Each of the three hints may be a type outside supportedFileTypes, in which case it adds
        // no candidate.
        int inferFileTypeFromMimeType = FileTypes.inferFileTypeFromMimeType(format.sampleMimeType);
        int inferFileTypeFromResponseHeaders = FileTypes.inferFileTypeFromResponseHeaders(responseHeaders);
        int inferFileTypeFromUri = FileTypes.inferFileTypeFromUri(uri);
        int[] iArr = supportedFileTypes;
        // At most nine distinct types can be queued, one per supportedFileTypes entry.
        ArrayList arrayList = new ArrayList(9);
        // Candidate order is the type from the MIME type, then from the response headers, then
        // from the URI, then the rest of supportedFileTypes. A type is queued once, and only if
        // it is one of supportedFileTypes.
        if (Ints.indexOf(iArr, inferFileTypeFromMimeType) != -1 && !arrayList.contains(inferFileTypeFromMimeType)) {
            arrayList.add(Integer.valueOf(inferFileTypeFromMimeType));
        }
        if (Ints.indexOf(iArr, inferFileTypeFromResponseHeaders) != -1 && !arrayList.contains(inferFileTypeFromResponseHeaders)) {
            arrayList.add(Integer.valueOf(inferFileTypeFromResponseHeaders));
        }
        if (Ints.indexOf(iArr, inferFileTypeFromUri) != -1 && !arrayList.contains(inferFileTypeFromUri)) {
            arrayList.add(Integer.valueOf(inferFileTypeFromUri));
        }
        // Every fileType here comes from iArr, so only the duplicate check decides; e.g. with
        // hints 11 and 8 the final order is 11, 8, 1308, 1309, 13, 2, 0, 1, 7.
        for (int i = 0; i < 9; i++) {
            int fileType = iArr[i];
            if (Ints.indexOf(iArr, fileType) != -1 && !arrayList.contains(fileType)) {
                arrayList.add(Integer.valueOf(fileType));
            }
        }
        // Each sniff must start at the chunk's first byte, so the peek position is reset before
        // the loop and after every sniff.
        input.resetPeekPosition();
        Extractor extractor = null;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            int intValue = (Integer) arrayList.get(i2);
            Extractor createMp4Extractor;
            int i;
            // Every entry of supportedFileTypes has a case, so default is reached only by a type
            // without one, and requireNonNull below then throws.
            switch (intValue) {
                case 0:
                    createMp4Extractor = new Ac3Extractor();
                    break;
                case 1:
                    createMp4Extractor = new Ac4Extractor();
                    break;
                case 2:
                    createMp4Extractor = new AdtsExtractor();
                    break;
                case 7:
                    createMp4Extractor = new Mp3Extractor(0);
                    break;
                case 8:
                    // muxedCaptionFormats may be null here; the helper substitutes an empty list.
                    createMp4Extractor = createMp4Extractor(adjuster, format, muxedCaptionFormats);
                    break;
                case 11:
                    List<Format> singletonList;
                    // With caption formats supplied the flags start at 48 and use those formats;
                    // otherwise a single CEA-608 format is supplied and the flags start at 16.
                    if (list != null) {
                        singletonList = list;
                        i = 48;
                    } else {
                        singletonList = Collections.singletonList(new Format.Builder().setSampleMimeType("application/cea-608").build());
                        i = 16;
                    }
                    String str = format.codecs;
                    // An empty codecs string adds nothing; otherwise 2 is added when no mp4a-latm
                    // codec is listed and 4 when no avc codec is listed, e.g. codecs "avc1.64001f"
                    // with caption formats gives 48 | 2 = 50.
                    if (!TextUtils.isEmpty(str)) {
                        String str2 = "video/avc";
                        if (!MimeTypes.containsCodecsCorrespondingToMimeType(str, "audio/mp4a-latm")) {
                            i |= 2;
                        }
                        if (!MimeTypes.containsCodecsCorrespondingToMimeType(str, str2)) {
                            i |= 4;
                        }
                    }
                    DefaultTsPayloadReaderFactory readerFactory = new DefaultTsPayloadReaderFactory(i, singletonList);
                    createMp4Extractor = new TsExtractor(2, adjuster, readerFactory);
                    break;
                case 13:
                    String str3 = format.language;
                    createMp4Extractor = new WebvttExtractor(str3, adjuster);
                    break;
                case 1308:
                    List<Format> captionFormats;
                    if (list != null) {
                        captionFormats = list;
                        i = 48;
                    } else {
                        captionFormats = Collections.singletonList(new Format.Builder().setSampleMimeType("application/cea-608").build());
                        i = 16;
                    }
                    String str4 = format.codecs;
                    // Same flag derivation as the type-11 case, so the DrmExtractor gets the
                    // payload reader setup the TsExtractor would get.
                    if (!TextUtils.isEmpty(str4)) {
                        String str5 = "video/avc";
                        if (!MimeTypes.containsCodecsCorrespondingToMimeType(str4, "audio/mp4a-latm")) {
                            i |= 2;
                        }
                        if (!MimeTypes.containsCodecsCorrespondingToMimeType(str4, str5)) {
                            i |= 4;
                        }
                    }
                    DefaultTsPayloadReaderFactory drmReaderFactory = new DefaultTsPayloadReaderFactory(i, captionFormats);
                    createMp4Extractor = new DrmExtractor(2, adjuster, drmReaderFactory);
                    break;
                case 1309:
                    createMp4Extractor = createMp4Extractor(adjuster, format, muxedCaptionFormats);
                    break;
                default:
                    createMp4Extractor = null;
                    break;
            }

            Objects.requireNonNull(createMp4Extractor);
            boolean z = false;
            // An EOFException during sniffing counts as no match; any other throwable propagates
            // after the peek position is reset.
            try {
                z = createMp4Extractor.sniff(input);
                input.resetPeekPosition();
            } catch (EOFException unused) {
                input.resetPeekPosition();
            } catch (Throwable th) {
                input.resetPeekPosition();
                throw th;
            }
            if (z) {
                return new BundledHlsMediaChunkExtractor(createMp4Extractor, format, adjuster);
            }
            // The fallback is the first rejected candidate whose type was one of the three hints
            // or 11; because 11 is always queued, extractor is never null once the loop completes.
            Extractor extractor2 = extractor == null && (intValue == inferFileTypeFromMimeType || intValue == inferFileTypeFromResponseHeaders || intValue == inferFileTypeFromUri || intValue == 11) ? createMp4Extractor : extractor;
            extractor = extractor2;
        }
        // Reached only when no candidate sniffs successfully, e.g. with MIME hint 8 and header
        // hint 11 both rejected, the fragmented-MP4 extractor from type 8 is returned because 8
        // was queued first.
        BundledHlsMediaChunkExtractor bundledHlsMediaChunkExtractor = new BundledHlsMediaChunkExtractor(Objects.requireNonNull(extractor), format, adjuster);
        return bundledHlsMediaChunkExtractor;
    }
}
