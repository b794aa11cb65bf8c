package com.almedex.pomegranate.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A grid with full-width header and footer views: the adapter's cells are laid out in rows of
 * android:numColumns between them. Item clicks report the cell's position in the adapter, whatever
 * the headers.
 */
public class GridViewWithHeaderAndFooter extends ListView {
    private final int numColumns;
    private ListAdapter cells;
    private OnItemClickListener itemClickListener;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        numColumns = Math.max(1, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2));
        setDivider(null);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        cells = adapter;
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return (cells.getCount() + numColumns - 1) / numColumns;
            }

            @Override
            public Object getItem(int row) {
                return row;
            }

            @Override
            public long getItemId(int row) {
                return row;
            }

            @Override
            public boolean isEnabled(int row) {
                return false;
            }

            @Override
            public View getView(int row, View convertView, ViewGroup parent) {
                LinearLayout line = convertView != null ? (LinearLayout) convertView : new LinearLayout(getContext());
                line.removeAllViews();
                for (int c = 0; c < numColumns; c++) {
                    final int position = row * numColumns + c;
                    View cell = new View(getContext());
                    if (position < cells.getCount()) {
                        cell = cells.getView(position, null, line);
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(GridViewWithHeaderAndFooter.this, v, position, position);
                                }
                            }
                        });
                    }
                    line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
                return line;
            }
        };
        cells.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }
        });
        super.setAdapter(rows);
    }
}
