package unnamed;

import android.net.Uri;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public static final int[] defaultExtractorOrder = {};

    public static final Constructor<? extends Extractor> flacConstructor;

    @Override
    public synchronized Extractor[] createDefaultExtractors() {
        return createExtractors(Uri.EMPTY, new HashMap<>());
    }

    @Override
    public synchronized Extractor[] createExtractors(android.net.Uri uri,
        Map<String, List<String>> responseHeaders) {        
        List<Extractor> extractors = new ArrayList<>(/* initialCapacity= */ 14);

        int responseHeadersInferredFileType = StorageUtils.inferFileTypeFromResponseHeaders(responseHeaders);
        if (responseHeadersInferredFileType != -1) {
            addExtractor(responseHeadersInferredFileType, extractors);
        }

        int uriInferredFileType = StorageUtils.inferFileTypeFromUri(uri);
        if (uriInferredFileType != -1
                && uriInferredFileType != responseHeadersInferredFileType) {
            addExtractor(uriInferredFileType, extractors);
        }

        for (int trackType : defaultExtractorOrder) {
            if (trackType != responseHeadersInferredFileType && trackType != uriInferredFileType) {
                addExtractor(trackType, extractors);
            }
        }

        return extractors.toArray(new Extractor[extractors.size()]);
    }

    public final void addExtractor(int trackType, List<Extractor> extractors) {
        switch (trackType) {
            case 0:
                extractors.add(new Ac3Extractor());
                break;
            case 1:
                extractors.add(new Ac4Extractor());
                break;
            case 2:
                extractors.add(new AdtsExtractor(0));
                break;
            case 3:
                extractors.add(new AmrExtractor(0));
                break;
            case 4:
                if (flacConstructor != null) {
                    try {
                        extractors.add(flacConstructor.newInstance(0));
                    } catch (Exception e) {
                        throw new IllegalStateException("Unexpected error creating FLAC extractor", e);
                    }
                } else {
                    extractors.add(new FlacExtractor(0));
                }
                break;
            case 5:
                extractors.add(new FlvExtractor());
                break;
            case 6:
                extractors.add(new MatroskaExtractor(0));
                break;
            case 7:
                extractors.add(new Mp3Extractor(0, -9223372036854775807L));
                break;
            case 8:
                extractors.add(new FragmentedMp4Extractor(0, null, null, Collections.emptyList()));
                extractors.add(new Mp4Extractor(0));
                break;
            case 9:
                extractors.add(new OggExtractor());
                break;
            case 10:
                extractors.add(new PsExtractor());
                break;
            case 11:
                extractors.add(new TsExtractor(1, new TimestampAdjuster(0L), new DefaultTsPayloadReaderFactory(0), 112800));
                break;
            case 12:
                extractors.add(new WavExtractor());
                break;
            case 14:
                extractors.add(new JpegExtractor());
                break;
            default:
                // Do nothing.
                break;
        }
    }

    static {
    // Constructor for FLAC extractor library.
    Constructor<? extends Extractor> flacExtractorConstructor = null;
    try {
      if (Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
              .getMethod("isAvailable").invoke(null))) {
        flacExtractorConstructor = Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                .asSubclass(Extractor.class).getConstructor(int.class);
      }
    } catch (ClassNotFoundException e) {
      // FLAC extension not present.
    } catch (Exception e) {
      throw new RuntimeException("Error instantiating FLAC extension", e);
    }
    flacConstructor = flacExtractorConstructor;
  }
}
