package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.Loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class ParsingLoadable<T> implements Loader.e {
    public final int dataType;
    public final long loadTaskId;

    public final StatsDataSource dataSource;

    public final DataSpec dataSpec;

    public final Parser<? extends T> parser;
    public volatile T result;

    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    /**
     * uri must not be null. Each instance takes a fresh loadTaskId, so every loadable gets its own
     * load identity.
     */
    public ParsingLoadable(Owner owner, Uri uri, int dataType, Parser<? extends T> parser) {
        Map<String, String> headers = Collections.emptyMap();
        StorageUtils.checkNotNull(uri, "The uri must be set.");
        DataSpec spec = new DataSpec(uri, 0L, 1, null, headers, 0L, -1L, null, 1, null);
        this.dataSource = new StatsDataSource(owner);
        this.dataSpec = spec;
        this.dataType = dataType;
        this.parser = parser;
        this.loadTaskId = LoadEventInfo.getNewId();
    }

    @Override // com.google.android.exoplayer2.upstream.Loader.e
    public final void a() throws IOException {
        // The byte counter is reset so the stats cover only this load, even if a() runs again.
        this.dataSource.bytesRead = 0L;
        DataSourceInputStream inputStream = new DataSourceInputStream(this.dataSource, this.dataSpec);
        try {
            // The source is opened before parsing so getLastOpenedUri is available. That URI may
            // differ from the requested one, for example after a redirect.
            if (!inputStream.opened) {
                inputStream.dataSource.open(inputStream.dataSpec);
                inputStream.opened = true;
            }
            Uri uri = this.dataSource.getLastOpenedUri();
            Objects.requireNonNull(uri);
            this.result = this.parser.parse(uri, inputStream);
        } finally {
            int sdkInt = Util.SDK_INT;
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override // com.google.android.exoplayer2.upstream.Loader.e
    public final void b() {
    }
}
