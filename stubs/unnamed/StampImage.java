// Stand-in for the bundled iText Image (iText-shaped object model): image bytes, a scaled size and an absolute position.
package unnamed;

public class StampImage {
    public final byte[] data;
    public float scaledWidth;
    // scaled height, absolute x, absolute y (PDF points)
    public float scaledHeight, absoluteX, absoluteY;

    public StampImage(byte[] data) {
        this.data = data;
    }

    public static StampImage getInstance(byte[] data) {
        return new StampImage(data);
    }

    public void scaleAbsolute(float width, float height) {
        scaledWidth = width;
        scaledHeight = height;
    }
}
