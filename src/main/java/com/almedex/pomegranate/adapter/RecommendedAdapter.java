/*
 * Binds a list of recommended posts to list rows. Each row shows the post text, the author's name
 * and avatar, a large image and a like count. getView recycles rows through a ViewHold tag and
 * turns every '#name#' occurrence of each post topic into a clickable span that opens a topic
 * search. Taps on the name or avatar open the author's profile. The like control first checks
 * login, then sends a like or unlike based on the bean's string flag; on success it updates the
 * bean's count and flag and refreshes the list.
 */
package com.almedex.pomegranate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.imagepicker.listener.TopicClickSpanListener;
import com.umeng.comm.ui.imagepicker.presenter.impl.LikePresenter;
import com.umeng.comm.ui.imagepicker.util.textspan.TopicClickSpan;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.bean.TopicBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.view.SearchResultsActivity;
import com.almedex.pomegranate.view.ViewSelfActivity;
import com.almedex.pomegranate.widget.TextViewFixTouchConsume;
import com.almedex.shiliutao.R;

import java.util.LinkedList;
import java.util.List;

public class RecommendedAdapter extends BaseAdapter {
    private Activity context;
    private List<RecommendedBean> list;
    private ImgDisplayOption mDisplayOption = new ImgDisplayOption();
    //点赞操作
    LikePresenter mLikePresenter;

    /**
     * Holds the passed list by reference, so upData and downData change the caller's list too, and
     * registers two social sign-in handlers with the social SDK each time an adapter is built.
     */
    public RecommendedAdapter(Activity context, List<RecommendedBean> list) {
        this.context = context;
        this.list = list;
        //Qq登陆
        new UMQQSsoHandler(context, FinalConstant.MAPPID, "YOUR_QQ_APP_KEY").addToSocialSDK();
        //微信的参数
        new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET").addToSocialSDK();

    }

    /**
     * Replaces the contents in place rather than swapping the reference, so the list object the
     * caller passed stays the one the adapter reads; notifyDataSetChanged then rebinds all visible
     * rows.
     */
    public void upData(List<RecommendedBean> list) {
        this.list.clear();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a further batch after the current items, so existing positions are kept; nothing
     * happens if the held list is null.
     */
    public void downData(List<RecommendedBean> list) {
        if (this.list != null) {
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names whatever item sits at that position after upData
        // or downData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are bound only when there is data; getCount returns the list size, so with an empty
        // list the framework asks for no rows.
        if (list.size() > 0) {
            final RecommendedBean bean = list.get(position);
            final ViewHold hold;
            // A new row inflates the layout and caches its child views in a ViewHold tag; a
            // recycled row reuses them, so every field below must be reset for the current bean or
            // the previous row's values would show.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
                hold = new ViewHold();
                hold.item_recommended_content_tv = (TextViewFixTouchConsume) convertView.findViewById(R.id.item_recommended_content_tv);
                hold.item_recommended_user_name = (TextView) convertView.findViewById(R.id.item_recommended_user_name);
                hold.umeng_comm_like_tv = (TextView) convertView.findViewById(R.id.umeng_comm_like_tv);
                hold.item_recommended_img = (SquareImageView) convertView.findViewById(R.id.item_recommended_img);
                hold.item_recommended_user_img = (RoundImageView) convertView.findViewById(R.id.item_recommended_user_img);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            // With topics, the content becomes a spannable in which each '#name#' occurrence of
            // each topic is clickable; without topics, the plain content is set.
            if (bean.getTopic().size() > 0) {
                SpannableStringBuilder contentSsb = new SpannableStringBuilder(bean.getContent());
                // The custom movement method lets taps reach the ClickableSpans set below.
                hold.item_recommended_content_tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                for (int i = 0; i < bean.getTopic().size(); i++) {
                    final TopicBean topicBean = bean.getTopic().get(i);
                    Topic topic = new Topic();
                    topic.id = topicBean.getId();
                    topic.name = "#" + topicBean.getName() + "#";
                    // Each item records where one occurrence of the wrapped name starts, so the
                    // span can cover exactly those characters.
                    final List<DecorationItem> items = findTagsInText(bean.getContent(), "#" + topicBean.getName() + "#");
                    for (DecorationItem decoratorItem : items) {
                        makeStringClickable(contentSsb, decoratorItem.start, decoratorItem.text, new TopicClickSpan(context,
                                topic, new TopicClickSpanListener() {
                            @Override
                            public void onClick(Topic topic) {
                                // Opens the topic search with the TopicBean's id and its bare
                                // name, without the surrounding '#'.
                                Intent intent = new Intent(context, SearchResultsActivity.class);
                                intent.putExtra("id", topicBean.getId());
                                intent.putExtra("name", topicBean.getName());
                                context.startActivity(intent);

                            }
                        }));
                    }
                    // One space is appended per topic, so content with two topics ends in two
                    // spaces; the text is set after each topic, and the last call shows all spans.
                    contentSsb.append(" ");
                    hold.item_recommended_content_tv.setText(contentSsb);
                }
            } else {
                hold.item_recommended_content_tv.setText(bean.getContent());
            }
            hold.item_recommended_user_name.setText(bean.getUserName());
            hold.umeng_comm_like_tv.setText(bean.getUserLove());

            // An empty URL falls back to a fixed drawable instead of leaving a recycled view's old
            // image; Glide shows the placeholder while loading.
            if (!TextUtils.isEmpty(bean.getUserImg())) {
                Glide.with(context).load(bean.getUserImg()).asBitmap()
                        .placeholder(R.drawable.umeng_comm_bg_dark).into(hold.item_recommended_user_img);
            } else {
                hold.item_recommended_user_img.setImageResource(R.drawable.umeng_comm_male);
            }
            if (!TextUtils.isEmpty(bean.getBigImg())) {
                Glide.with(context).load(bean.getBigImg()).asBitmap()
                        .placeholder(R.drawable.umeng_comm_bg_dark).into(hold.item_recommended_img);
            } else {
                hold.item_recommended_img.setImageResource(R.drawable.umeng_comm_bg_dark);
            }

            // The liked state is a string, and any value other than "false", including "true",
            // takes the pressed branch. setBounds is needed because setCompoundDrawables draws
            // with the drawable's bounds.
            if (bean.getLiked().equals("false")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.umeng_comm_like_normal_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hold.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
                hold.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.like_color));
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.umeng_comm_like_pressed_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hold.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
                hold.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.red));
            }


            // Listeners are reassigned on every bind so they capture this position's bean and
            // holder rather than those of the row's earlier use.
            hold.umeng_comm_like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like action runs only after the login check reports errCode 0.
                    CommonUtils.checkLoginAndFireCallback(context, new Listeners.SimpleFetchListener<LoginResponse>() {
                        @Override
                        public void onComplete(LoginResponse loginResponse) {
                            if (loginResponse.errCode == 0) {
                                clickAnima(hold.umeng_comm_like_tv);
                                // Like or unlike is chosen from the bean's flag as it is at click
                                // time.
                                if (bean.getLiked().equals("false")) {
                                    MyApplication.getApplication().getCommunitySDK().postLike(bean.getId(), new Listeners.SimpleFetchListener<SimpleResponse>() {
                                        @Override
                                        public void onComplete(SimpleResponse simpleResponse) {
                                            // A failed request leaves both the view and the bean
                                            // untouched.
                                            if (simpleResponse.errCode != 0) {
                                                return;
                                            }
                                            System.out.println("SimpleResponse" + simpleResponse.mJsonObject.toString());
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.umeng_comm_like_normal_1);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            hold.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
                                            // The count is parsed from its string form, raised by
                                            // one and stored back, e.g. "12" becomes "13". The
                                            // flag turns "true" so the next tap unlikes, and
                                            // notifyDataSetChanged rebinds the row from the bean.
                                            hold.umeng_comm_like_tv.setText((Integer.valueOf(bean.getUserLove()) + 1) + "");
                                            hold.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.like_color));
                                            bean.setUserLove((Integer.valueOf(bean.getUserLove()) + 1) + "");
                                            bean.setLiked("true");
                                            RecommendedAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    MyApplication.getApplication().getCommunitySDK().postUnLike(bean.getId(), new Listeners.SimpleFetchListener<SimpleResponse>() {
                                        @Override
                                        public void onComplete(SimpleResponse simpleResponse) {
                                            if (simpleResponse.errCode != 0) {
                                                return;
                                            }
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.umeng_comm_like_pressed_1);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            hold.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
                                            // Mirrors the like path: "13" becomes "12" and the
                                            // flag turns "false".
                                            hold.umeng_comm_like_tv.setText((Integer.valueOf(bean.getUserLove()) - 1) + "");
                                            hold.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.red));
                                            bean.setUserLove((Integer.valueOf(bean.getUserLove()) - 1) + "");
                                            bean.setLiked("false");
                                            RecommendedAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            });
            // Name and avatar both open the author's profile, passing the user id under "userID".
            hold.item_recommended_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewSelfActivity.class);
                    intent.putExtra("userID", bean.getUserId());
                    context.startActivity(intent);
                }
            });
            hold.item_recommended_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewSelfActivity.class);
                    intent.putExtra("userID", bean.getUserId());
                    context.startActivity(intent);
                }
            });

        }

        return convertView;
    }

    /**
     * Spans the half-open range from start to start plus text length with no flags; start 3 with
     * '#cat#' covers characters 3 to 7.
     */
    private static void makeStringClickable(SpannableStringBuilder contentSsb, int start, String text,
                                            ClickableSpan clickableSpan) {
        contentSsb.setSpan(clickableSpan, start, start + text.length(), 0);
    }

    class ViewHold {
        TextViewFixTouchConsume item_recommended_content_tv;
        TextView item_recommended_user_name;
        TextView umeng_comm_like_tv;
        SquareImageView item_recommended_img;
        RoundImageView item_recommended_user_img;
    }

    /**
     * Grows the view by 10% on both axes over 100 ms, pivoting on its top-left corner; without
     * fillAfter the view draws at normal size once the animation ends.
     */
    private void clickAnima(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
        scaleAnimation.setDuration(100);
        view.startAnimation(scaleAnimation);
    }


    // Collects every occurrence of the tag in the string
    private List<DecorationItem> findTagsInText(String withTagString, String tag) {
        // Each search resumes just past the previous match, so matches never overlap. For '#cat#'
        // (length 5) in 'Hi #cat# and #cat#', indexOf finds 3 and resumes at 8, then finds 13 and
        // resumes at 18, then gets -1; continue goes back to the loop test, which ends the loop.
        int i = 0;
        List<DecorationItem> decoratorItems = new LinkedList<DecorationItem>();
        while (i != -1) {
            i = withTagString.indexOf(tag, i);
            if (i == -1) {
                continue;
            } else {
                decoratorItems.add(new DecorationItem(i, tag));
                if(i == (i+tag.length())){
                    break;
                }
                i = i + tag.length();
            }
        }
        return decoratorItems;
    }


    /**
     * One occurrence of a tag: its start offset and the matched text, whose length gives the
     * span's end.
     */
    static class DecorationItem {
        int start;
        String text;

        public DecorationItem(int start, String text) {
            this.start = start;
            this.text = text;
        }
    }
}
