package androidx.appcompat.app;

/**
 * Link of the ad activity chain between AdActivity and the native-ad screens.
 */
public class FlexAdActivity extends AdActivity {
}
