// Stand-in for androidx.core's WindowInsetsCompat.
package unnamed;

import androidx.core.graphics.Insets;

public interface WindowInsetsWrapper {
    Insets getInsets(int typeMask);
}
