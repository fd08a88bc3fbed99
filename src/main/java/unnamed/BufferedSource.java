/*
 * Declares the operations a buffered byte source offers on top of Source and ReadableByteChannel.
 * These cover primitive reads (with separate Le variants for short and int), decimal and
 * hexadecimal number parsing, whole-content, string and byte-string reads, option selection, line
 * reading, byte and byte-string searches, range comparison, and an InputStream view.
 * Implementations supply all behaviour, so the contract of each method lives in the implementing
 * class.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer buffer();

  boolean exhausted() throws IOException;

  void require(long byteCount) throws IOException;

  void readInto(Buffer sink, long byteCount) throws IOException;

  void skip(long byteCount) throws IOException;

  byte readByte() throws IOException;

  short readShort() throws IOException;

  short readShortLe() throws IOException;

  int readInt() throws IOException;

  int readIntLe() throws IOException;

  long readLong() throws IOException;

  long readDecimalLong() throws IOException;

  long readHexadecimalLong() throws IOException;

  byte[] readAllByteArray() throws IOException;

  String readString(Charset charset) throws IOException;

  ByteString readByteString(long byteCount) throws IOException;

  int select(Options options) throws IOException;

  String readUtf8Line() throws IOException;

  String readUtf8(long byteCount) throws IOException;

  byte[] readByteArrayOf(long byteCount) throws IOException;

  void readFully(byte[] sink) throws IOException;

  long indexOfByte(byte value) throws IOException;

  long indexOfBytes(ByteString bytes) throws IOException;

  boolean rangeEquals(long offset, ByteString bytes) throws IOException;

  InputStream inputStream();

  boolean request(long byteCount) throws IOException;

  /**
   * Kept next to buffer() and also returns a Buffer, but it is marked deprecated, so new callers
   * should use buffer().
   */
  @Deprecated
  Buffer deprecatedBuffer();
}
