/*
 * Builds the share page's view in code as a vertical LinearLayout of horizontal rows. Each row
 * holds equal-weight text cells that show a grey drawn icon above the platform name. Subclasses
 * only fix the column count. createView walks the cells in order and opens a new row every columns
 * cells, and a tap calls back into the owning PlatformPage to share.
 */
package com.tortevel.news.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * Lays the cells (platforms) out in rows of a fixed number of columns. Each cell is the platform's
 * name under a plain placeholder icon; a tap shares to it.
 */
public abstract class PlatformPageAdapter {
    private static final int ICON_COLOR = 0xFFBDBDBD;

    private final PlatformPage page;
    private final ArrayList<Object> cells;
    private final int columns;

    protected PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int columns) {
        this.page = page;
        this.cells = cells;
        this.columns = columns;
    }

    public View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp turned into pixels; at density 2.0 this is 24 px, and the icon below becomes 96 px
        // square.
        int padding = (int) (12 * density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(0, padding, 0, padding);
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            // A new row starts at indexes 0, columns, 2×columns and so on. With 4 columns and 6
            // platforms, cells 0–3 fill the first row and cells 4–5 the second. row is set at
            // index 0, so it is never null at addView.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                // a short last row keeps the cell width
                row.setWeightSum(columns);
                grid.addView(row);
            }
            // Every cell must be a Platform, or this cast throws ClassCastException.
            final Platform platform = (Platform) cells.get(i);
            GradientDrawable icon = new GradientDrawable();
            icon.setColor(ICON_COLOR);
            icon.setSize((int) (48 * density), (int) (48 * density));
            TextView cell = new TextView(context);
            cell.setText(platform.getName());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            cell.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.performShare(platform);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return grid;
    }
}
