package unnamed;

import android.content.Context;

public class tt1 extends a7 {
    public tt1(Context mContext, rt1 mEntries, s6 mListener) {
        super(mContext, mEntries, mListener);
    }

    @Override
    public void q(boolean z) {
        super.q(z);
        this.z.q(z);
    }
}
