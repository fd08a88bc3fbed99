// Stand-in for Firebase encoders' Encoder.
package unnamed;

import java.io.IOException;

public interface BaseCallback<T, C> {
    void encode(T value, C context) throws IOException;
}
