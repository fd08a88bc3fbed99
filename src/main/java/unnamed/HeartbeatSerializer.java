/*
 * Drains every stored heartbeat from the controller's storage and turns it into one compact string
 * payload. Under the controller's lock, it reads all entries, clears the storage, and builds JSON
 * shaped as {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}. That JSON text is gzipped
 * and then Base64-encoded as URL-safe text with no padding or line wraps.
 */
package unnamed;

import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatSerializer implements Callable {

    public final HeartbeatController store;
    public HeartbeatSerializer(HeartbeatController store) {
        this.store = store;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        HeartbeatController store = this.store;
        // Locking the controller keeps the read and the delete together for every caller that
        // synchronizes on the same controller, so no heartbeat is lost or sent twice between them.
        synchronized (store) {
            HeartbeatStorage heartbeatsCache = store.storageProvider.get();
            List<HeartbeatResult> storedHeartbeats = heartbeatsCache.getAllHeartbeats();
            // Storage is cleared before any JSON or compression work, so an exception later in
            // this method leaves the storage already empty.
            heartbeatsCache.deleteAllHeartbeats();
            JSONArray heartbeatsArray = new JSONArray();
            for (int i = 0; i < storedHeartbeats.size(); i++) {
                HeartbeatResult heartbeatWithUserAgent = storedHeartbeats.get(i);
                JSONObject singleDateHeartbeatJsonObject = new JSONObject();
                singleDateHeartbeatJsonObject.put("agent", heartbeatWithUserAgent.getUserAgent());
                singleDateHeartbeatJsonObject.put("dates", new JSONArray(heartbeatWithUserAgent.getUsedDates()));
                heartbeatsArray.put(singleDateHeartbeatJsonObject);
            }
            JSONObject payloadJsonObject = new JSONObject();
            payloadJsonObject.put("heartbeats", heartbeatsArray);
            payloadJsonObject.put("version", "2");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Bytes flow gzip, then Base64, then the byte buffer. The inner try closes gzip first,
            // writing its trailer through Base64, and the outer close then emits the last Base64
            // characters before the buffer is read.
            try (Base64OutputStream base64OutputStream =
                     new Base64OutputStream(outputStream, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE)) {
                try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                    gzipOutputStream.write(payloadJsonObject.toString().getBytes("UTF-8"));
                }
            }
            // Base64 output is plain ASCII, so decoding it as UTF-8 gives the exact encoded text.
            return outputStream.toString("UTF-8");
        }
	}

}
