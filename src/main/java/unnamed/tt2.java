package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

public interface tt2<MessageType> {
    MessageType b(gs2 codedInputStream, ms2 extensionRegistryLite) throws InvalidProtocolBufferException;

    MessageType a(InputStream inputStream) throws InvalidProtocolBufferException;
}
