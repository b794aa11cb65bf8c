/*
 * Feeds a grid of square thumbnails, one per FeedItem, each showing that feed's first image or a
 * dark placeholder when it has none. When type is 1 the grid gains an extra leading cell holding a
 * publish button. In that case getCount adds one and setItemData shifts every feed position down
 * by one; any other type maps positions straight onto the list. Row views are recycled through a
 * tagged ViewHolder.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;
import com.almedex.shiliutao.R;

import java.util.List;

/***
 * 
 * 动态图片网格适配器
 */
public class FeedGridAdapter extends CommonlyAdapter<FeedItem> {
    private List<FeedItem> list;

    private Context context;

    /**
     * One default display option object is reused for every thumbnail load.
     */
    private ImgDisplayOption mDisplayOption = new ImgDisplayOption();

    private int type;

    public FeedGridAdapter(Context context, List<FeedItem> list,int  type) {
        this.context = context;
        this.list = list;
        this.type = type;

    }

    @Override
    public int getCount() {
        // Example: three feeds with type 1 give four cells; with any other type they give three.
        return type == 1 ? list.size() + 1 : list.size();
    }

    @Override
    public List<FeedItem> getDataSource() {
        return list;
    }

    @Override
    public View setItemData(int position, View convertView, ViewGroup parent) {


        // When list is null no row is built and the given convertView is returned unchanged.
        if (list != null) {
            ViewHolder viewHolder;
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_feedgrid, null);
                viewHolder = new ViewHolder();
                viewHolder.feed_grid_img = (SquareImageView) convertView.findViewById(R.id.feed_grid_img);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (type==1) {//type为1时首位多出一个发布按钮，所以重新判断
                // Position 0 is the publish button, stretched to fill the square cell.
                if (position == 0) {
                    viewHolder.feed_grid_img.setImageResource(R.drawable.me_btn_release_def);
                    viewHolder.feed_grid_img.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    // The extra leading cell shifts the index by one: position 2 reads
                    // list.get(1), the second feed.
                    FeedItem item = list.get(position - 1);
                    // Only the first image's middle-size URL is used; feeds with an empty
                    // imageUrls list get the dark background drawable instead.
                    if (item.imageUrls.size() > 0) {
                        String imageUrl = item.imageUrls.get(0).middleImageUrl;
                        viewHolder.feed_grid_img.setImageUrl(imageUrl, mDisplayOption);
                    } else {
                        viewHolder.feed_grid_img.setImageResource(R.drawable.umeng_comm_bg_dark);
                    }
                }
            }else {
                FeedItem item = list.get(position);
                if (item.imageUrls.size() > 0) {
                    String imageUrl = item.imageUrls.get(0).middleImageUrl;
                    viewHolder.feed_grid_img.setImageUrl(imageUrl, mDisplayOption);
                } else {
                    viewHolder.feed_grid_img.setImageResource(R.drawable.umeng_comm_bg_dark);
                }
            }

        }
        return convertView;
    }

    class ViewHolder {
        SquareImageView feed_grid_img;
    }


}
