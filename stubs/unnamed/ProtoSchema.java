// Stand-in for protobuf-lite's Schema.
package unnamed;

import java.io.IOException;

public interface ProtoSchema {
    void writeTo(ProtoMessage message, FieldWriter writer) throws IOException;
}
