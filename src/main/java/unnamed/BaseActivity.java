package unnamed;

import androidx.appcompat.app.GdprActivity;

/**
 * Link of the activity chain between the consent/update screens and AdActivity.
 */
public class BaseActivity extends GdprActivity {
}
