/*
 * Shows a dialog with a horizontal list of colors taken from a string-array resource and reports
 * the tapped color to a listener. newInstance stores the preselected index in the arguments,
 * onAttach finds the listener, onCreate reads the index back, and onCreateDialog builds the list
 * with that index marked and scrolled into view. A tap parses the color string at the tapped index
 * and passes both the resulting color int and the index to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorPickerDialogFragment extends ChoiceDialogFragment {
    public String[] colors;
    public int position;
    public OnColorSelectedListener colorListener;
    /**
     * Index into colors, which onCreateDialog fills before the adapter can deliver clicks;
     * Color.parseColor throws IllegalArgumentException if an entry is not a color it can parse.
     */
    public final RecyclerAdapterBase.OnItemClickListener colorClickListener = new RecyclerAdapterBase.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (colorListener != null) {
                colorListener.onColorSelected(Color.parseColor(colors[position]), position);
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    public static ColorPickerDialogFragment newInstance(int position) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity takes priority over the parent fragment; if neither implements the
        // interface the listener stays null and taps are ignored.
        if (context instanceof OnColorSelectedListener) {
            colorListener = (OnColorSelectedListener) context;
        } else {
            Fragment parent = getParentFragment();
            if (parent instanceof OnColorSelectedListener) {
                colorListener = (OnColorSelectedListener) parent;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as 0, and with no arguments at all position keeps its default of
            // 0, so the first color is marked.
            position = args.getInt("position");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_pick_color_bottom_sheet, null);
        FragmentActivity activity = getActivity();
        // Without an activity the layout is still shown, but colors stays null and no adapter is
        // attached.
        if (activity != null) {
            colors = getResources().getStringArray(R.array.arr_colors);
            RecyclerView rcvColor = view.findViewById(R.id.rcv_color);
            ColorAdapter adapter = new ColorAdapter(activity, new ArrayList<>(Arrays.asList(colors)));
            adapter.setHasStableIds(true);
            adapter.selectedPosition = position;
            adapter.itemClickListener = colorClickListener;
            rcvColor.setItemAnimator(null);
            rcvColor.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rcvColor.setHasFixedSize(true);
            rcvColor.setAdapter(adapter);
            // Clamps a negative index to 0, for example -1 scrolls to the first color.
            rcvColor.scrollToPosition(Math.max(position, 0));
        }
        dialog.setContentView(view);
        return dialog;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color, int position);
    }
}
