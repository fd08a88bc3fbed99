// Stand-in for Gson's ObjectTypeAdapter.
package unnamed;

public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    public final Gson gson;
    public final ToNumberStrategy toNumberStrategy;

    public ObjectTypeAdapter(Gson gson, ToNumberStrategy toNumberStrategy, Object unused) {
        this.gson = gson;
        this.toNumberStrategy = toNumberStrategy;
    }
}
