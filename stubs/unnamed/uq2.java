// Stand-in for Gson's ObjectTypeAdapter (obfuscated name).
package unnamed;

public final class uq2 implements dp2<Object> {
    public final po2 gson;
    public final bp2 toNumberStrategy;

    public uq2(po2 gson, bp2 toNumberStrategy, Object unused) {
        this.gson = gson;
        this.toNumberStrategy = toNumberStrategy;
    }
}
