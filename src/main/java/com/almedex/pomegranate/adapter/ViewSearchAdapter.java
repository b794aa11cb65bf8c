/*
 * Lists search categories in rows, and each row shows a category name, a "more" area and a nested
 * grid of that category's topics. upData replaces the contents of the held list in place and then
 * refreshes the rows. Every bind gives the row's grid a fresh ItemViewGridAdapter. Tapping a topic
 * opens SearchResultsActivity with that topic's id and name. Tapping the more area opens
 * UserMessageActivity with type "9" for every row alike.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.Topic;
import com.almedex.pomegranate.bean.FeedClassBean;
import com.almedex.pomegranate.bean.ItemTopicBean;
import com.almedex.pomegranate.view.SearchResultsActivity;
import com.almedex.pomegranate.view.UserMessageActivity;
import com.almedex.pomegranate.widget.ChildGridView;
import com.almedex.shiliutao.R;

import java.util.List;

public class ViewSearchAdapter extends BaseAdapter {
    /**
     * This is the caller's own list object, not a copy, and upData mutates it.
     */
    private List<ItemTopicBean> feed_class_list;

    private Context context;
    public ViewSearchAdapter(Context context ,List<ItemTopicBean> feed_class_list) {
        this.context = context;
        this.feed_class_list = feed_class_list;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the held list is cleared,
     * refilled with the new items and the view is told its data changed.
     */
    public void upData(List<ItemTopicBean> item){
        if (item != null){
            feed_class_list.clear();
            feed_class_list.addAll(item);
            notifyDataSetChanged();
        }

    }
    @Override
    public int getCount() {
        return feed_class_list.size();
    }

    @Override
    public Object getItem(int i) {
        return feed_class_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // With an empty list nothing is bound and the incoming view, possibly null, is returned
        // unchanged.
        if (feed_class_list.size() > 0){
            ViewHolder holder ;
            ItemTopicBean itemTopicBean = feed_class_list.get(i);
            if (view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_viewsearch,null);
                holder = new ViewHolder();
                holder.feed_class_tv = (TextView) view.findViewById(R.id.feed_class_tv);
                holder.feed_class_more_layout = (LinearLayout) view.findViewById(R.id.feed_class_more_layout);
                holder.feed_class_gridView = (ChildGridView) view.findViewById(R.id.feed_class_gridView);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            // getList must return non-null. The list is final so the click listener below can
            // capture this row's topics.
            final List<Topic> list = itemTopicBean.getList();
            FeedClassBean bean = itemTopicBean.getFeedClassBean();
            if ( list.size() > 0){
                holder.feed_class_gridView.setVisibility(View.VISIBLE);
                // A new grid adapter per bind makes a recycled row show the new category's topics,
                // not the ones it held before.
                ItemViewGridAdapter adapter = new ItemViewGridAdapter(context,list);
                holder.feed_class_gridView.setAdapter(adapter);
                // The listener indexes the captured list by the tapped position, so the id and
                // name come from the topic tapped in this row. For example, tapping position 2
                // sends list.get(2).id.
                holder.feed_class_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context,SearchResultsActivity.class);
                        intent.putExtra("id",list.get(position).id);
                        intent.putExtra("name",list.get(position).name);
                        context.startActivity(intent);
                    }
                });
            }else {
                // Categories without topics hide the grid entirely, with GONE so it takes no
                // space.
                holder.feed_class_gridView.setVisibility(View.GONE);
            }

            holder.feed_class_tv.setText(bean.getName());
            holder.feed_class_more_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserMessageActivity.class);
                    // The extra is the same constant string "9" whichever category row was tapped.
                    intent.putExtra("type", "9");
                    context.startActivity(intent);
                }
            });
        }


        return view;
    }
    class ViewHolder{
        TextView feed_class_tv;
        LinearLayout feed_class_more_layout;
        ChildGridView feed_class_gridView ;
    }
}
