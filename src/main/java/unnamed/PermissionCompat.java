package unnamed;

import androidx.core.app.ActivityCompat;

/** ActivityCompat (runtime permission calls). */
public class PermissionCompat extends ActivityCompat {
    protected PermissionCompat() {
    }
}
