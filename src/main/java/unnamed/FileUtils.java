package unnamed;

import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {
    
    public static final String[] units;

    // Decodes the obfuscated string table.
    static {
        char chunkLength = '\b';
        String[] decoded = new String[8];
        String encoded = "";
        int encodedLength = 45;
        int position = -1;
        int count = 0;
        outer:
        while (true) {
            int start = position + 1;
            if (start >= encoded.length()) { units = decoded; break; } // no hidden text: a table of nulls
            String chunk = encoded.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int xorPending;
                if (length <= 1) {
                    xorPending = 1;
                } else {
                    xorPending = 0;
                }
                while (true) {
                    if (xorPending != 0) {
                        int keyIndex = index;
                        while (true) {
                            char original = chars[index];
                            int key = keyIndex % 7;
                            chars[index] = (char) (original ^ (key != 0
                                    ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 125 : 36 : 82 : 96 : 65 : 38
                                    : 24));
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = keyIndex;
                        xorPending = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = StringUtils.fromChars(chars);
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            position = start + chunkLength;
                            if (position < encodedLength) {
                                chunkLength = encoded.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            encodedLength = 14;
                            next = -1;
                            encoded = "";
                            count = nextCount;
                            chunkLength = '\u0006';
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= encodedLength) {
                                units = decoded;
                                break outer;
                            }
                            chunkLength = encoded.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = encoded.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    xorPending = 1;
                }
            }
        }
    }
    
    public static void copy(InputStream in, OutputStream out, int BUFFER_SIZE) throws IOException {
        String[] strings = StringTable.strings;
        byte[] buf = new byte[BUFFER_SIZE];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            MediaSessionCompat.closeQuietly(out);
            MediaSessionCompat.closeQuietly(in);
        }
    }
    
    public static boolean delete(File file) {
        try {
            return file.exists() && file.delete();
        } catch (Throwable throwable) {
            return false;
        }
    }
    
    public static boolean exists(File file) {
        try {
            return file != null && file.exists();
        } catch (Throwable e) {
            return false;
        }
    }

	public static String formatFileSize(long size) {
		if (size < 0 ) {
			return units[5];
		} else if (size >= 0 && size < 1024) {
			return String.valueOf(size) + units[2];
		} else {
			int exp = (63 - Long.numberOfLeadingZeros(size)) / 10;
			return String.format(Locale.getDefault(), units[0], (double) size / (1L << exp * 10), units[4].charAt(exp));
		}
	}

	public static String getFileName(String fileName) {
		if (TextUtils.isEmpty(fileName)) return null;
		final int index = lastSeparatorIndex(fileName);
		return fileName.substring(index + 1);
	}
	
	public static int lastSeparatorIndex(String filename) {
		if (TextUtils.isEmpty(filename)) return -1;
		int indexUnix = filename.lastIndexOf('/');
		int indexWindows = filename.lastIndexOf('\\');
		int index = Math.max(indexUnix, indexWindows);
		return index;
	}
	
	public static String getFileBaseName(String fileName) {
		final String name = getFileName(fileName);
		if (TextUtils.isEmpty(name)) return null;
		int extPos = -1;
		if (!TextUtils.isEmpty(name)) {
			final int dotPos = name.lastIndexOf('.');
			final int slashPos = lastSeparatorIndex(name);
			if (slashPos > dotPos) {
				extPos = -1;
			} else {
				extPos = dotPos;
			}
		}
		if (extPos == -1) {
			return name;
		} 
		return name.substring(0, extPos);
	}

}
