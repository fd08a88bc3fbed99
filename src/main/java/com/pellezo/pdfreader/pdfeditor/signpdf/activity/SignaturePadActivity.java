/*
 * Lets the user draw a signature for the file whose path arrives in the "path" extra, and closes
 * at once when that path is blank. A horizontal list picks the pen color and a seek bar sets the
 * stroke width, both applied directly to the pad. Done starts SaveSignatureTask on a new thread
 * and hands it this activity. The inner ColorAdapter keeps the selected index and, as a non-static
 * inner class, writes the chosen color straight into the outer signaturePad.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.Checks;
import unnamed.RecyclerAdapterBase;
import unnamed.SaveSignatureTask;

public class SignaturePadActivity extends SuperActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The list order fixes the adapter positions; position 0, black, is the one first shown as
     * checked.
     */
    public static final List<Integer> PEN_COLORS = Arrays.asList(
            Color.BLACK,
            Color.RED,
            Color.BLUE,
            Color.MAGENTA,
            Color.CYAN,
            Color.GREEN,
            Color.YELLOW
    );

    public String filePath;
    public SignaturePad signaturePad;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            finish();
        } else if (viewId == R.id.clear_btn) {
            signaturePad.clear();
        } else if (viewId == R.id.done_btn) {
            // Every tap on done starts a separate thread; nothing here stops a second tap while a
            // save is still running.
            new Thread(new SaveSignatureTask(this)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent gives a null path, which goes through the same Checks.isBlank test.
        filePath = intent != null ? intent.getStringExtra("path") : null;
        if (Checks.isBlank(filePath)) {
            finish();
            // Returning here skips setContentView, so signaturePad stays null and no listeners are
            // attached.
            return;
        }

        MediaSessionCompat.setupWindow(this);
        setContentView(R.layout.activity_signaturepad);

        signaturePad = findViewById(R.id.signature_pad);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(this);
        findViewById(R.id.done_btn).setOnClickListener(this);

        RecyclerView rcvColor = findViewById(R.id.rcv_color);
        // The fixed-size Arrays.asList list is copied into a new ArrayList because the adapter
        // constructor takes an ArrayList.
        ColorAdapter colorAdapter = new ColorAdapter(this, new ArrayList<>(PEN_COLORS));
        colorAdapter.setHasStableIds(true);
        // With no item animator, notifyItemChanged moves the check mark at once, without a
        // crossfade.
        rcvColor.setItemAnimator(null);
        rcvColor.setHasFixedSize(true);
        rcvColor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcvColor.setAdapter(colorAdapter);

        SeekBar seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code and a progress of 0 are ignored, so the width is never set to zero.
        // For example, progress 5 sets a minimum of 5 and a maximum of 5 × 2.4 = 12.0.
        if (fromUser && progress > 0) {
            signaturePad.setMinWidth(progress);
            signaturePad.setMaxWidth(progress * 2.4f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // empty
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // empty
    }

    public class ColorAdapter extends BaseListAdapter<Integer> {

        public ColorAdapter(Context context, ArrayList<Integer> data) {
            super(context, data);
        }

        public class ColorViewHolder extends RecyclerAdapterBase.ViewHolderBase {

            public ImageView checkIcon;
            public CardView colorCard;

            public ColorViewHolder(View view) {
                super(view);
                checkIcon = view.findViewById(R.id.img_check);
                colorCard = view.findViewById(R.id.card_color);
            }
        }

        /**
         * Starts at 0, so the first color shows as checked before any tap.
         */
        public int selectedPosition = 0;

        @Override
        public RecyclerAdapterBase.ViewHolderBase onCreateItemViewHolder(ViewGroup parent, int viewType) {
            Context context = this.context;
            View v = LayoutInflater.from(context).inflate(R.layout.item_simple_color, parent, false);
            return new ColorViewHolder(v);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View v, int i) {
            // The old position is refreshed before it is overwritten, then the new one. For
            // example, going from 0 to 2 rebinds row 0 without the check and row 2 with it.
            notifyItemChanged(selectedPosition);
            selectedPosition = i;
            notifyItemChanged(selectedPosition);

            // The cast unboxes the Integer item into the ARGB int that setPenColor takes.
            int selectedColor = (int) getItem(selectedPosition);
            signaturePad.setPenColor(selectedColor);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int i) {
            final int color = (int) getItem(i);
            ColorViewHolder viewHolder = ((ColorViewHolder) holder);
            viewHolder.colorCard.setCardBackgroundColor(color);
            viewHolder.checkIcon.setVisibility(i == selectedPosition ? View.VISIBLE : View.GONE);
            // The check icon is black only on a white swatch and white on any other. PEN_COLORS
            // has no white, so every icon here is tinted white.
            viewHolder.checkIcon.setColorFilter(color == Color.WHITE ? Color.BLACK : Color.WHITE);
        }
    }
}
