/*
 * Builds the swatch grid in onCreate from the caller's colour plus the twelve palette entries, 13
 * swatches in all, so four columns give three full rows and one cell of a fourth. Each swatch gets
 * its own click handler that captures one colour and passes it to the listener stored by the
 * constructor. Nothing is kept between taps, and the dialog holds no selection state of its own.
 */
package com.almenex.penaflex.maker2018;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

/**
 * A palette of colour swatches, the initial colour first; a tap reports that colour and closes
 * the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] PALETTE = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY,
            0xFFFF9800, 0xFF795548, 0xFF9C27B0};

    private final int initialColor;
    private final OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(4);
        // Mid-grey, lighter than the palette's own grey, so white and black swatches both show.
        grid.setBackgroundColor(0xFFB0B0B0);
        // 56 density-independent pixels, converted to pixels and truncated; at density 2.0 each
        // swatch is 112 px square. The margins set below are raw pixels and do not scale.
        int size = (int) (56 * getContext().getResources().getDisplayMetrics().density);
        // Starting at -1 puts the initial colour in the first cell without copying the palette
        // into a larger array.
        for (int i = -1; i < PALETTE.length; i++) {
            // color is final, so each anonymous click handler keeps the value of its own pass
            // through the loop.
            final int color = i < 0 ? initialColor : PALETTE[i];
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorChanged(color);
                    dismiss();
                }
            });
            grid.addView(swatch, params);
        }
        setContentView(grid);
    }
}
