/*
 * Shows a dialog with a thickness seek bar and a horizontal list of color swatches, and reports
 * drags and taps to a listener. onAttach takes the listener from the host context, or else from
 * the parent fragment, when it implements ThicknessListener. onCreate reads the starting thickness
 * and selected position from the arguments, and onCreateDialog builds the views from those values.
 * Swatch entries come from a string array resource and are parsed as colors when tapped.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ThicknessDialogFragment extends ChoiceDialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Stays null if neither host implements the interface. Both callbacks check it before use.
     */
    public ThicknessListener listener2;
    /**
     * Read from an int argument, so it holds a whole value. It also sets the seek bar's starting
     * progress.
     */
    public float thickness;
    public int selectedPosition;
    public TextView thicknessLabel;
    /**
     * Filled in onCreateDialog only when an activity is present. Color taps index into it by
     * position.
     */
    public String[] colorNames;

    public final void updateThicknessLabel(float thickness) {
        // The cast drops any fraction before adding 5, so a thickness of 3.7 shows 8 and a
        // progress of 0 shows 5.
        thicknessLabel.setText(getString(R.string.thickness_value, String.valueOf((int)thickness + 5)));
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host context takes precedence, and the parent fragment is checked only when the
        // context doesn't implement the listener.
        if (context instanceof ThicknessListener) {
            listener2 = (ThicknessListener)context;
        } else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof ThicknessListener) {
                listener2 = (ThicknessListener)parentFragment;
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys read as 0, and with no arguments bundle both fields keep their default
            // of 0.
            this.thickness = arguments.getInt("thick_ness");
            this.selectedPosition = arguments.getInt("position");
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_drawing_bottom_sheet, null);
        this.thicknessLabel = (TextView)contentView.findViewById(R.id.tv_thickness_value);
        updateThicknessLabel(this.thickness);
        SeekBar seekBar = (SeekBar)contentView.findViewById(R.id.seekbar);
        // Progress is set before the listener is attached, and programmatic changes report
        // fromUser false anyway, so the starting value never reaches the listener.
        seekBar.setProgress((int)this.thickness);
        seekBar.setOnSeekBarChangeListener(this);
        FragmentActivity activity = getActivity();
        // With no activity, colorNames stays null and the recycler view gets no adapter, so only
        // the thickness controls work.
        if (activity != null) {
            this.colorNames = getResources().getStringArray(R.array.arr_colors);
            RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.rcv_color);
            ColorAdapter colorAdapter = new ColorAdapter(activity, new ArrayList<>(Arrays.asList(this.colorNames)));
            colorAdapter.setHasStableIds(true);
            // Passes the stored position so the adapter can mark the current swatch.
            colorAdapter.selectedPosition = this.selectedPosition;
            colorAdapter.itemClickListener = this.colorClickListener;
            recyclerView.setItemAnimator(null);
            // Orientation 0 is LinearLayoutManager's horizontal layout, and false keeps it
            // unreversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(colorAdapter);
            // Clamped at 0 so that a negative stored position scrolls to the first swatch.
            recyclerView.scrollToPosition(Math.max(this.selectedPosition, 0));
        }
        dialog.setContentView(contentView);
        return dialog;
    }

    public RecyclerAdapterBase.OnItemClickListener colorClickListener = new RecyclerAdapterBase.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (listener2 != null) {
                // Color.parseColor throws IllegalArgumentException for an entry it can't parse.
                // The tapped position is passed along with the parsed color.
                listener2.onColorSelected2(Color.parseColor(colorNames[position]), position);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are ignored. Only user drags notify the listener and
        // refresh the label.
        if (fromUser) {
            if (this.listener2 != null) {
                this.listener2.onThicknessChanged((float)progress);
            }
            updateThicknessLabel((float)progress);
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Implemented by the host activity or parent fragment to receive color and thickness choices.
     */
    public interface ThicknessListener {

        void onColorSelected2(int color, int position);

        void onThicknessChanged(float thickness);
    }
}
