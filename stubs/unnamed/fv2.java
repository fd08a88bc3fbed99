// Stand-in for the bundled iText Image (iText-shaped object model): image bytes, a scaled size and an absolute position.
package unnamed;

public class fv2 {
    public final byte[] data;
    public float scaledWidth;
    // J scaled height, E absolute x, F absolute y (PDF points)
    public float J, E, F;

    public fv2(byte[] data) {
        this.data = data;
    }

    // getInstance
    public static fv2 H(byte[] data) {
        return new fv2(data);
    }

    // scaleAbsolute
    public void P(float width, float height) {
        scaledWidth = width;
        J = height;
    }
}
