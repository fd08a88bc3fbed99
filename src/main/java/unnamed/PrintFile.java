package unnamed;

import android.net.Uri;

// A document to print: its bytes, or else its URI, with the password that opens it.
public class PrintFile {
    public final String name;
    public final byte[] bytes;
    public final Uri uri;
    public final String password;

    public PrintFile(String name, byte[] bytes, Uri uri, String password) {
        this.name = name;
        this.bytes = bytes;
        this.uri = uri;
        this.password = password;
    }
}
