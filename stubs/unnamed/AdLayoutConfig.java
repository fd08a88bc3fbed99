// Stand-in for the ad library's ad layout options (what the template or native view shows).
package unnamed;

public class AdLayoutConfig {
    public boolean showMediaView;
}
