/*
 * Binds a list of Topic objects to recommendation grid cells and reuses inflated cells through a
 * holder kept in each view's tag. For each position, the square image shows the first image item's
 * middle-size picture or a dark placeholder. The like label gets a pressed icon with red text or a
 * normal icon with like_color text, depending on isFocused. The adapter keeps the exact list it
 * was given and serves it from getDataSource, so edits to that list appear once the grid is
 * refreshed.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;
import com.almedex.shiliutao.R;

import java.util.List;

public class TopGridAdapter extends CommonlyAdapter<Topic> {
    private Context context;
    private List<Topic> list;
    /**
     * One display option object is shared by every image load this adapter starts.
     */
    private ImgDisplayOption mDisplayOption = new ImgDisplayOption();
    /**
     * Both references are stored as given and the list is not copied, so it must be non-null
     * before the first bind.
     */
    public TopGridAdapter(Context context ,List<Topic> list){
        this.context  = context;
        this.list = list;
    }

    @Override
    public List<Topic> getDataSource() {
        return list;
    }
    @Override
    public View setItemData(int pos, View v, ViewGroup parent) {
        final ViewHold hold ;
        // A position outside the list throws from get, and each topic's imageItems must be
        // non-null for the size check below.
        Topic  bean = list.get(pos);
        // A new cell inflates item_recommend without a parent and caches its five child views on
        // the tag. A recycled cell reads the holder back from its tag, so any view handed in must
        // have been created here.
        if (v == null){
            v = LayoutInflater.from(context).inflate(R.layout.item_recommend,null);
            hold = new ViewHold();
            hold.item_recommended_content_tv = (TextView) v.findViewById(R.id.item_recommended_content_tv);
            hold.item_recommended_user_name = (TextView) v.findViewById(R.id.item_recommended_user_name);
            hold.umeng_comm_like_tv = (TextView) v.findViewById(R.id.umeng_comm_like_tv);
            hold.item_recommended_img = (SquareImageView) v.findViewById(R.id.item_recommended_img);
            hold.item_recommended_user_img = (RoundImageView) v.findViewById(R.id.item_recommended_user_img);
            v.setTag(hold);
        }else {
            hold = (ViewHold) v.getTag();
        }

        // With no image items, or a first item whose middle URL is empty, the dark background is
        // shown.
        if (bean.imageItems.size() > 0){
            if (!TextUtils.isEmpty(bean.imageItems.get(0).middleImageUrl)){
                hold.item_recommended_img.setImageUrl(bean.imageItems.get(0).middleImageUrl,mDisplayOption);
            }else {
                hold.item_recommended_img.setImageResource(R.drawable.umeng_comm_bg_dark);
            }
        }else {
            hold.item_recommended_img.setImageResource(R.drawable.umeng_comm_bg_dark);
        }

        // Both branches set the icon and the text colour, so a recycled cell never keeps the like
        // styling of the topic it showed before.
        if (bean.isFocused){
            Drawable drawable = context.getResources().getDrawable(R.drawable.umeng_comm_like_pressed_1);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size to draw the icon at its natural dimensions.
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hold.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
            hold.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.umeng_comm_like_normal_1);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hold.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
            hold.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.like_color));
        }
        return v;
    }

    /**
     * Caches child lookups so findViewById runs once per inflated cell, not on every bind.
     */
    class ViewHold{
        TextView item_recommended_content_tv,item_recommended_user_name,umeng_comm_like_tv;
        SquareImageView item_recommended_img;
        RoundImageView item_recommended_user_img;
    }

    /**
     * 给点赞加动画
     */
    private void clickAnima(final View targetView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
                1.1f, 1.0f, 1.1f);
        scaleAnimation.setDuration(100);
        targetView.startAnimation(scaleAnimation);
    }
}
