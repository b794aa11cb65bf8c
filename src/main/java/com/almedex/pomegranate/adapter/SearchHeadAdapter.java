/*
 * Feeds a list of community users to a list view and shows at most the first five. Each row is a
 * round avatar loaded from the user's icon URL beside the user's name. Rows are recycled through a
 * ViewHolder tag, so each bind resets both fields.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.almedex.shiliutao.R;

import java.util.List;

public class SearchHeadAdapter extends BaseAdapter {
    private Context context;
    private List<CommUser> list;

    public SearchHeadAdapter(Context context, List<CommUser> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Caps the row count at five: 0 users give 0 rows, 3 give 3 and 8 give 5, so only the
        // first five entries are ever bound.
        return list.size() == 0 ? 0 : list.size() > 5 ? 5 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the CommUser at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommUser commUser = list.get(position);
        ViewHolder holder;
        // A fresh row inflates the layout and caches its views; a recycled one reads them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_head_search, null);
            holder = new ViewHolder();
            holder.item_recommended_img = (RoundImageView) convertView.findViewById(R.id.item_recommended_img);
            holder.item_recommended_content_tv = (TextView) convertView.findViewById(R.id.item_recommended_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item_recommended_img.setImageUrl(commUser.iconUrl);
        holder.item_recommended_content_tv.setText(commUser.name);
        return convertView;
    }

    class ViewHolder {
        RoundImageView item_recommended_img;
        TextView item_recommended_content_tv;
    }
}
