package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class PlayerClickListener implements View.OnClickListener {
    public final StyledPlayerControlView controlView;

    @Override
    public final void onClick(View v) {
        StyledPlayerControlView view = this.controlView;
        // Nothing happens while b0 is null. Otherwise c0 is flipped, passed to l for E0 and F0,
        // then to b0.
        if (view.b0 != null) {
            view.c0 ^= true;
            view.l(view.E0, view.c0);
            view.l(view.F0, view.c0);
            StyledPlayerControlView.d listener = view.b0;
            // b0 is read again after the l calls and checked once more.
            if (listener != null) {
                listener.a(view.c0);
            }
        }
    }


    public PlayerClickListener(StyledPlayerControlView s) {
        this.controlView = s;
    }
}
