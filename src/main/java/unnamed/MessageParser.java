/*
 * Parses MessageType from a coded stream with extensions, where parsePartialFrom skips the
 * required-field check, or from a plain InputStream.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

public interface MessageParser<MessageType> {
    MessageType parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException;

    MessageType parseFrom(InputStream inputStream) throws InvalidProtocolBufferException;
}
