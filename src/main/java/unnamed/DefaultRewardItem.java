/*
 * Reward item with fixed values: getAmount() always returns 1 and getType() always returns the
 * same constant string.
 */
package unnamed;

import com.google.android.gms.ads.rewarded.RewardItem;

public class DefaultRewardItem implements RewardItem {
	@Override
	public int getAmount() {
		return 1;
	}

	@Override
	public String getType() {
		return "";
	}
}
