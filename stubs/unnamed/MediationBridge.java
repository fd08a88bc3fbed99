// Stand-in for the ad library's optional mediation bridge: none is installed.
package unnamed;

public abstract class MediationBridge {
    public static MediationBridge AdBridge;

    public abstract boolean isFacebookAdapter(String adapterClassName);

    public abstract void adDestroy(Object ad);
}
