/*
 * Binds each row of a recommended-post feed: author, relative time, post text with clickable
 * #topic# spans, like count and state, up to three comment previews and a square image pager. Rows
 * are read by position from three parallel lists, and each place that adds or removes rows
 * (upData, downData and the handler's delete message) changes all three together. getView recycles
 * row views through a ViewHold kept in the view tag and attaches its listeners again on each bind.
 * Like, comment and image taps first go through CommonUtils.checkLoginAndFireCallback and act only
 * when the login response has errCode 0. Like results update the bean and then call
 * notifyDataSetChanged, so the row is bound again from the bean. The menu dialog receives the
 * shared handler, the tapped row index is kept in del, and a message with what 1 removes that row.
 */
package com.almedex.pomegranate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.imagepicker.listener.TopicClickSpanListener;
import com.umeng.comm.ui.imagepicker.util.textspan.TopicClickSpan;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.bean.ReplyListBean;
import com.almedex.pomegranate.bean.TopicBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.GetTime;
import com.almedex.pomegranate.view.RecommenCommentsActivity;
import com.almedex.pomegranate.view.SearchResultsActivity;
import com.almedex.pomegranate.view.SharePop;
import com.almedex.pomegranate.view.ViewSelfActivity;
import com.almedex.pomegranate.widget.FeedListActionDialog;
import com.almedex.pomegranate.widget.MyViewPager;
import com.almedex.pomegranate.widget.PhilExpandableTextView;
import com.almedex.pomegranate.widget.TextViewFixTouchConsume;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Binds recommended feed rows. The three lists passed in are parallel and indexed by list
 * position: list holds the post, flags its expanded state and comment_list its comment count and
 * replies. All three must keep the same length, because getView reads flags and comment_list at the
 * same position as list.
 */
public class RecommenListAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<Boolean> flags;//专门记录每个item展开与折叠状态
    /**
     * Post data for each row, indexed by list position and read by getCount, getItem and getView.
     */
    private ArrayList<RecommendedBean> list;
    /**
     * Holds the comment count and reply previews for each row, at the same index as the post in
     * list.
     */
    private ArrayList<RecommendedBean> comment_list;

    /**
     * Default display options, passed to RoundImageView.setImageUrl when the author has an avatar
     * URL.
     */
    private ImgDisplayOption mDisplayOption = new ImgDisplayOption();

    /**
     * Keeps the activity, which is used for inflating, starting activities and reading window
     * metrics. Registers QQ and WeChat SSO handlers with the social SDK each time an adapter is
     * built.
     */
    public RecommenListAdapter(Activity context, ArrayList<Boolean> flags, ArrayList<RecommendedBean> list, ArrayList<RecommendedBean> comment_list) {
        this.context = context;
        this.flags = flags;
        this.list = list;
        this.comment_list = comment_list;
        new UMQQSsoHandler(context, FinalConstant.MAPPID, "YOUR_QQ_APP_KEY").addToSocialSDK();
        new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
    }

    /**
     * Replaces all rows with a fresh page. Nothing happens when item is null. flag and item_comments
     * must be the same length as item, or later positions will read past the end of flags or
     * comment_list.
     */
    public void upData(ArrayList<RecommendedBean> item, ArrayList<Boolean> flag, ArrayList<RecommendedBean> item_comments) {
        if (item != null) {
            list.clear();
            flags.clear();
            comment_list.clear();
            list.addAll(item);
            flags.addAll(flag);
            comment_list.addAll(item_comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page after the current rows and keeps existing rows in place. As with
     * upData, a null item does nothing, and flag and item_comments must match item in length so
     * the three lists stay parallel.
     */
    public void downData(ArrayList<RecommendedBean> item, ArrayList<Boolean> flag, ArrayList<RecommendedBean> item_comments) {
        if (item != null) {
            list.addAll(item);
            flags.addAll(flag);
            comment_list.addAll(item_comments);
            notifyDataSetChanged();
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
        // Every row reports id 0, so no row has an id of its own.
        return 0;
    }

    /**
     * Builds or refreshes one row from list, flags and comment_list at pos. A recycled view keeps
     * whatever the previous row set, so each visibility, text and listener below is set on every
     * bind and not only when the view is first inflated.
     */
    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        // bean is captured by the listeners below, so a tap acts on the post this view was last
        // bound to.
        final RecommendedBean bean = list.get(pos);
        ViewHold viewHolder;
        // On first use, the layout is inflated without a parent and each child view is looked up
        // once and cached in a ViewHold stored as the view tag. Later binds only read the tag
        // back.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_recommen_list, null);
            viewHolder = new ViewHold();
            viewHolder.textView = ((TextView) v.findViewById(R.id.item_recommend_PhilExpandableTextView));
            viewHolder.item_recommend_toal_tv = (TextView) v.findViewById(R.id.item_recommend_toal_tv);
            viewHolder.item_recommend_user_img = (RoundImageView) v.findViewById(R.id.item_recommend_user_img);
            viewHolder.item_recommend_user_name = (TextView) v.findViewById(R.id.item_recommend_user_name);
            viewHolder.item_recommend_user_ViewPager = (MyViewPager) v.findViewById(R.id.item_recommend_user_ViewPager);
            viewHolder.umeng_comm_comment_tv = (TextView) v.findViewById(R.id.umeng_comm_comment_tv);
            viewHolder.umeng_comm_like_tv = (TextView) v.findViewById(R.id.umeng_comm_like_tv);
            viewHolder.comments_layout = (LinearLayout) v.findViewById(R.id.comments_layout);
            viewHolder.item_recommend_user_time = (TextView) v.findViewById(R.id.item_recommend_user_time);
            viewHolder.viewpager_num_layout = (LinearLayout) v.findViewById(R.id.viewpager_num_layout);
            viewHolder.left_viewpager_tv = (TextView) v.findViewById(R.id.left_viewpager_tv);
            viewHolder.right_viewpager_tv = (TextView) v.findViewById(R.id.right_viewpager_tv);
            viewHolder.feed_ico_menu = (ImageView) v.findViewById(R.id.feed_ico_menu);
            viewHolder.like_img = (ImageView) v.findViewById(R.id.like_img);
            viewHolder.share_tv = (TextView) v.findViewById(R.id.share_tv);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) v.getTag();
        }
        // A true flag means the row is expanded, so the label shows the collapse text. A false
        // flag shows the read-all text, and the text keeps to three lines.
        boolean b = flags.get(pos);
        viewHolder.textView.setMaxLines(b ? Integer.MAX_VALUE : 3);
        if (b) {
            viewHolder.item_recommend_toal_tv.setText("收起");
        } else {
            viewHolder.item_recommend_toal_tv.setText("查看全文");
        }
        // Topic text is built only when the post has at least one topic, and getTopic must not
        // return null. In this branch the text view is shown even when the content is empty.
        if (bean.getTopic().size() > 0) {
            //处理话题
            SpannableStringBuilder contentSsb = new SpannableStringBuilder(bean.getContent());
            // This movement method lets the ClickableSpan topics receive taps inside the text
            // view.
            viewHolder.textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            viewHolder.textView.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean.getTopic().size(); i++) {
                final TopicBean topicBean = bean.getTopic().get(i);
                Topic topic = new Topic();
                topic.id = topicBean.getId();
                // Topics appear in the text wrapped in hash marks, so a topic named abc is
                // searched for as #abc#.
                topic.name = "#" + topicBean.getName() + "#";
                List<DecorationItem> topicList = findTagsInText(bean.getContent(), "#" + topicBean.getName() + "#");
                for (int j = 0; j < topicList.size(); j++) {
                    DecorationItem decoratorItem = topicList.get(j);
                    // Each occurrence becomes a TopicClickSpan. For example, with content "hi
                    // #abc# and #abc#", spans cover 3 to 8 and 13 to 18.
                    makeStringClickable(contentSsb, decoratorItem.start, decoratorItem.text, new TopicClickSpan(context, topic, new TopicClickSpanListener() {

                        @Override
                        public void onClick(Topic topic) {
                            // 带跳转到某个话题原创feed列表
                            Intent intent = new Intent(context, SearchResultsActivity.class);
                            // A tap on a topic opens SearchResultsActivity with that topic's id
                            // and name.
                            intent.putExtra("id", topicBean.getId());
                            intent.putExtra("name", topicBean.getName());
                            context.startActivity(intent);
                        }
                    }));
                }
                // Each topic appends one space and sets the text again, so with two topics the
                // text ends in two spaces and the last setText is what shows.
                contentSsb.append(" ");
                viewHolder.textView.setText(contentSsb);
            }

        } else {
            // Without topics, empty content hides the text view entirely instead of leaving an
            // empty block.
            if (TextUtils.isEmpty(bean.getContent())) {
                viewHolder.textView.setVisibility(View.GONE);
            } else {
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.textView.setText(bean.getContent());
            }

        }
        viewHolder.item_recommend_user_name.setText(bean.getUserName());
        // An empty or null avatar URL falls back to the bundled default avatar drawable.
        if (!TextUtils.isEmpty(bean.getUserImg())) {
            viewHolder.item_recommend_user_img.setImageUrl(bean.getUserImg(), mDisplayOption);
        } else {
            viewHolder.item_recommend_user_img.setImageResource(R.drawable.umeng_comm_male);
        }
        viewHolder.umeng_comm_like_tv.setText(bean.getUserLove());
        //设置网络发布时间
        String timeStr = GetTime.twoDateDistance(GetTime.endDate(bean.getCreate_time()), GetTime.startDate(), bean.getCreate_time());
        viewHolder.item_recommend_user_time.setText(timeStr);

        // Liked is a string. Only the exact value "false" counts as not liked, and any other value
        // draws the liked icon and red text. getLiked must not be null.
        if (bean.getLiked().equals("false")) {//点赞状态设置
            Drawable drawable = context.getResources().getDrawable(R.drawable.follow_ico_like_def);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
            viewHolder.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.like_color));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.follow_ico_like_pre);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
            viewHolder.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.red));
        }
        //评论数设置
        if (comment_list.get(pos).getCount().equals("0")) {
            viewHolder.umeng_comm_comment_tv.setText("添加评论");
            viewHolder.comments_layout.setVisibility(View.GONE);
        } else {
            viewHolder.umeng_comm_comment_tv.setText("共" + comment_list.get(pos).getCount() + "条评论");
            viewHolder.comments_layout.setVisibility(View.VISIBLE);
        }

        // Tapping the author name or the avatar opens that user's profile, with the post's user id
        // passed as userID.
        viewHolder.item_recommend_user_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewSelfActivity.class);
                intent.putExtra("userID", bean.getUserId());
                context.startActivity(intent);
            }
        });
        viewHolder.item_recommend_user_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewSelfActivity.class);
                intent.putExtra("userID", bean.getUserId());
                context.startActivity(intent);
            }
        });
        // Opening the comments screen requires a login. The post id is read from list at pos when
        // the tap happens, not from the bean captured at bind time.
        viewHolder.umeng_comm_comment_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.checkLoginAndFireCallback(context, new Listeners.SimpleFetchListener<LoginResponse>() {
                    @Override
                    public void onComplete(LoginResponse response) {
                        if (response.errCode == 0) {
                            Intent intent = new Intent(context, RecommenCommentsActivity.class);
                            intent.putExtra("id", list.get(pos).getId());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });
        // The preview area is emptied first, because a recycled row still holds the reply rows
        // added for the post it showed before.
        viewHolder.comments_layout.removeAllViews();
        // The whole preview area opens the same comments screen as the comment count label, behind
        // the same login check.
        viewHolder.comments_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.checkLoginAndFireCallback(context, new Listeners.SimpleFetchListener<LoginResponse>() {
                    @Override
                    public void onComplete(LoginResponse response) {
                        if (response.errCode == 0) {
                            Intent intent = new Intent(context, RecommenCommentsActivity.class);
                            intent.putExtra("id", list.get(pos).getId());
                            context.startActivity(intent);
                        }
                    }
                });

            }
        });
        // A null reply list adds no preview rows, so the area stays empty after the clear above.
        final ArrayList<ReplyListBean> replyList = comment_list.get(pos).getReplyList();

        if (replyList != null) {
            int shown = 0;
            // At most three replies are shown: five replies give three rows, and two replies give
            // two.
            if (replyList.size() > 3) {
                shown = 3;
            } else {
                shown = replyList.size();
            }
            for (int i = 0; i < shown; i++) {

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);//设置为水平的
                TextView creatorView = new TextView(context);
                TextView contentView = new TextView(context);
                TextView separatorView = new TextView(context);
                // The reply index is stored in the view tag, so the click listener can read back
                // which reply in replyList was tapped.
                creatorView.setTag(i);
                separatorView.setTextColor(contentView.getResources().getColor(R.color.title_color_2));

                contentView.setTextColor(contentView.getResources().getColor(R.color.title_color_2));
                linearLayout.removeAllViews();
                // A reply with no reply name is a plain comment and is shown as "creator :
                // content". Otherwise it is shown as "creator 回复 replyName : content", with the
                // reply target as a tappable name of its own.
                if (TextUtils.isEmpty(replyList.get(i).getReply_name())) {
                    creatorView.setText(replyList.get(i).getCreator_name());
                    separatorView.setText(" : ");
                    contentView.setText(replyList.get(i).getContent());
                    linearLayout.addView(creatorView);
                    linearLayout.addView(separatorView);
                    linearLayout.addView(contentView);
                    // Tapping the commenter's name opens the profile of that reply's creator id.
                    creatorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int k = (int) v.getTag();
                            Intent intent = new Intent(context, ViewSelfActivity.class);
                            intent.putExtra("userID", replyList.get(k).getCreator_id());
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.comments_layout.addView(linearLayout);
                } else {
                    TextView replyNameView = new TextView(context);
                    replyNameView.setTag(i);

                    creatorView.setText(replyList.get(i).getCreator_name());
                    separatorView.setText(" 回复 ");
                    replyNameView.setText(replyList.get(i).getReply_name());
                    contentView.setText(" : " + replyList.get(i).getContent());

                    linearLayout.addView(creatorView);
                    linearLayout.addView(separatorView);
                    linearLayout.addView(replyNameView);
                    linearLayout.addView(contentView);
                    creatorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int k = (int) v.getTag();
                            Intent intent = new Intent(context, ViewSelfActivity.class);
                            intent.putExtra("userID", replyList.get(k).getCreator_id());
                            context.startActivity(intent);
                        }
                    });
                    // Tapping the reply target opens the profile of the reply id rather than the
                    // creator id.
                    replyNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int k = (int) v.getTag();
                            Intent intent = new Intent(context, ViewSelfActivity.class);
                            intent.putExtra("userID", replyList.get(k).getReply_id());
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.comments_layout.addView(linearLayout);
                }


            }

        }
        // A null image list hides both the pager and its page counter further down.
        final ArrayList<String> arrayList = bean.getBigImgList();
        ArrayList<View> pagerList = new ArrayList<>();
        if (arrayList != null) {
            // 设置viewpager中图片url显示
            for (int i = 0; i < arrayList.size(); i++) {
                // One full-width image view is built for each URL, and Glide loads the URL with a
                // dark placeholder until the bitmap arrives.
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(arrayList.get(i).toString()).asBitmap().placeholder(R.drawable.umeng_comm_bg_dark).into(imageView);
                // Tapping an image likes the post if it is not yet liked. An image tap never
                // unlikes the post.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scale pulse on the like label plays before the login check, and only
                        // while the post is not liked.
                        if (bean.getLiked().equals("false")) {
                            clickAnima(viewHolder.umeng_comm_like_tv);
                        }
                        CommonUtils.checkLoginAndFireCallback(context, new Listeners.SimpleFetchListener<LoginResponse>() {
                            @Override
                            public void onComplete(LoginResponse response) {
                                if (response.errCode == 0) {
                                    if (bean.getLiked().equals("false")) {//点赞
                                        viewHolder.like_img.setVisibility(View.VISIBLE);
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                viewHolder.like_img.setVisibility(View.GONE);
                                            }
                                        };
                                        // The big heart overlay is shown for 1000 ms. The Runnable
                                        // is posted to the shared handler, so it runs as a
                                        // callback and never reaches handleMessage.
                                        handler.postDelayed(runnable, 1000);
                                        MyApplication.getApplication().getCommunitySDK().postLike(bean.getId(), new Listeners.SimpleFetchListener<SimpleResponse>() {
                                            @Override
                                            public void onComplete(SimpleResponse simpleResponse) {
                                                // A non-zero errCode leaves the count, the liked
                                                // state and the icon unchanged.
                                                if (simpleResponse.errCode != 0) {
                                                    return;
                                                }
                                                // Increments the local count once the server accepts
                                                // the like, for example "12" becomes "13". The bean
                                                // is updated too, so the next bind shows the new
                                                // count.
                                                int a = Integer.valueOf(bean.getUserLove());
                                                a += 1;
                                                viewHolder.umeng_comm_like_tv.setText(a + "");
                                                bean.setUserLove(a + "");
                                                bean.setLiked("true");//设置状态
                                                Drawable drawable = context.getResources().getDrawable(R.drawable.follow_ico_like_def);
                                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                viewHolder.umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.like_color));
                                                viewHolder.umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
                                                // The rebind draws the icon and colour again from
                                                // the bean, which now says liked.
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                });
                pagerList.add(imageView);
            }
        }
            // The menu copies id, author id, share link, text and image URLs into a FeedItem for
            // FeedListActionDialog. Both the origin and middle image URLs use the same URL.
            viewHolder.feed_ico_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FeedItem feedItem = new FeedItem();
                    feedItem.id = bean.getId();
                    feedItem.creator.id = bean.getUserId();
                    feedItem.shareLink = bean.getShare_link();
                    feedItem.text = bean.getContent();
                    List<ImageItem> imageItems = new ArrayList<ImageItem>();
                    if (arrayList != null && arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.originImageUrl = arrayList.get(i).toString();
                            imageItem.middleImageUrl = arrayList.get(i).toString();
                            imageItems.add(imageItem);
                        }
                        // imageUrls is assigned only when the post has at least one image.
                        feedItem.imageUrls = imageItems;
                    }
                    // Records the tapped row in the shared del field, and the dialog is given the
                    // same handler. Only the most recently opened menu's row is kept, and it is
                    // the row the handler's what 1 message removes.
                    del = pos;
                    FeedListActionDialog dialog = new FeedListActionDialog(context, handler);
                    dialog.setFeedItem(feedItem, handler);
                    dialog.show();
                }
            });
            // Sharing passes the share link, the post content as both title and text, and an image
            // URL to SharePop, which is then shown at the bottom of the activity window.
            viewHolder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePop sharePop = new SharePop(context, MyApplication.getApplication().getController(), bean.getShare_link(), bean.getContent(), bean.getContent()
                            , arrayList == null ? "" : arrayList.get(0).toString());
                    sharePop.setShareContent();
                    sharePop.showAtLocation(context.getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                }
            });

        // A fresh BasePagerAdapter is built from this bind's image views on every bind, and it
        // replaces whatever pages a recycled row held.
        if (arrayList != null) {
            // 显示第一页页码/总页数
            viewHolder.viewpager_num_layout.setVisibility(View.VISIBLE);
            viewHolder.item_recommend_user_ViewPager.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.item_recommend_user_ViewPager.getLayoutParams();
            // The pager height is set to the screen width, so a 1080-pixel-wide screen gives a
            // 1080 by 1080 pager. The layout params must be RelativeLayout params, or the cast
            // above fails.
            params.height = dm.widthPixels;
            viewHolder.item_recommend_user_ViewPager.setLayoutParams(params);
            BasePagerAdapter pagerAdapter = new BasePagerAdapter(pagerList);
            viewHolder.item_recommend_user_ViewPager.setAdapter(pagerAdapter);
            viewHolder.viewpager_num_layout.setVisibility(View.VISIBLE);
            // The counter is hidden for zero or one image. For four images the right label shows 4
            // and the left label starts at 1.
            if (arrayList.size() <= 1) {
                viewHolder.viewpager_num_layout.setVisibility(View.GONE);
            } else {
                viewHolder.viewpager_num_layout.setVisibility(View.VISIBLE);
                viewHolder.right_viewpager_tv.setText(arrayList.size() + "");
                viewHolder.left_viewpager_tv.setText("1");
            }
            // PageNumberListener is given the left counter view, which holds the current page
            // number and starts at 1 on each bind.
            PageNumberListener changeListener = new PageNumberListener(viewHolder.left_viewpager_tv);
            viewHolder.item_recommend_user_ViewPager.setOnPageChangeListener(changeListener);
        } else {
            viewHolder.viewpager_num_layout.setVisibility(View.GONE);
            viewHolder.item_recommend_user_ViewPager.setVisibility(View.GONE);
        }
        // 设置点赞

        setLike(viewHolder.umeng_comm_like_tv, bean, viewHolder.like_img);
        // 查看全文/收起标志位切换
        viewHolder.item_recommend_toal_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean b = flags.get(pos);
                if (b) {
                    viewHolder.item_recommend_toal_tv.setText("查看全文");
                } else {
                    viewHolder.item_recommend_toal_tv.setText("收起");
                }
                if (b) {
                    b = false;
                } else {
                    b = true;
                }
                flags.set(pos, b);
                notifyDataSetChanged();
            }
        });

        return v;
    }

    /**
     * Row index chosen by the last menu tap. It is read only when the handler receives a what 1
     * message.
     */
    private int del;
    /**
     * The handler is shared by the delete path and the delayed hiding of the heart overlay. Only
     * messages with what 1 are handled, and they remove the row at del from all three lists at
     * once so positions stay aligned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // After the removal, rows below del shift up by one. del is not reset, so it still
                // points at the old position.
                case 1:
                    list.remove(del);
                    comment_list.remove(del);
                    flags.remove(del);
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    // 设置全文/收起功能
    private void setTextTv(final int pos, boolean b, final TextView item_recommend_toal_tv) {
        item_recommend_toal_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = flags.get(pos);
                if (b) {
                    item_recommend_toal_tv.setText("查看全文");
                } else {
                    item_recommend_toal_tv.setText("收起");
                }
                if (b) {
                    b = false;
                } else {
                    b = true;
                }
                flags.set(pos, b);
                notifyDataSetChanged();
            }
        });
    }

    private void setVs(final PhilExpandableTextView textView, final TextView textView1) {
        textView.post(new Runnable() {//布局完成后才能取得行数，所以在post中执行
            @Override
            public void run() {
                if (textView.getLineCount() < 3) {
                    textView1.setVisibility(View.GONE);
                }
            }
        });
    }

    //点赞
    private void setLike(final TextView umeng_comm_like_tv, final RecommendedBean bean, final ImageView like_img) {

        // Each tap first checks login. An unliked post is then liked and a liked post unliked, and
        // the bean's count and state change only after the server returns errCode 0.
        umeng_comm_like_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.checkLoginAndFireCallback(context, new Listeners.SimpleFetchListener<LoginResponse>() {
                    @Override
                    public void onComplete(LoginResponse response) {
                        if (response.errCode == 0) {
                            //点击动画
                            clickAnima(umeng_comm_like_tv);
                            if (bean.getLiked().equals("false")) {//点赞
                                like_img.setVisibility(View.VISIBLE);
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        like_img.setVisibility(View.GONE);
                                    }
                                };
                                // Hides the heart overlay after 1000 ms through the shared
                                // handler, in the same way as the image tap path.
                                handler.postDelayed(runnable, 1000);
                                MyApplication.getApplication().getCommunitySDK().postLike(bean.getId(), new Listeners.SimpleFetchListener<SimpleResponse>() {
                                    @Override
                                    public void onComplete(SimpleResponse simpleResponse) {
                                            if (simpleResponse.errCode != 0) {
                                                return;
                                            }
                                            // userLove must hold a decimal integer string, or
                                            // Integer.valueOf throws NumberFormatException. Liking
                                            // turns "12" into "13" on both the label and the bean.
                                            int a = Integer.valueOf(bean.getUserLove());
                                            a += 1;
                                            umeng_comm_like_tv.setText(a + "");
                                            bean.setUserLove(a + "");
                                            bean.setLiked("true");//设置状态
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.follow_ico_like_def);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.like_color));
                                            umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
                                            notifyDataSetChanged();

                                    }
                                });
                            } else {//取消点赞

                                // Unlike takes the same route through postUnLike: the count drops
                                // by one, so "13" becomes "12", and liked is set back to "false".
                                MyApplication.getApplication().getCommunitySDK().postUnLike(bean.getId(), new Listeners.SimpleFetchListener<SimpleResponse>() {
                                    @Override
                                    public void onComplete(SimpleResponse simpleResponse) {
                                            if (simpleResponse.errCode != 0) {
                                                return;
                                            }
                                            int a = Integer.valueOf(bean.getUserLove());
                                            a -= 1;
                                            umeng_comm_like_tv.setText(a + "");
                                            bean.setUserLove(a + "");
                                            bean.setLiked("false");//设置状态
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.follow_ico_like_pre);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            umeng_comm_like_tv.setCompoundDrawables(drawable, null, null, null);
                                            umeng_comm_like_tv.setTextColor(context.getResources().getColor(R.color.red));
                                            // The rebind draws the icon and colour again from the
                                            // bean, so the final look follows the liked value that
                                            // getView reads.
                                            notifyDataSetChanged();

                                    }
                                });
                            }
                        }
                    }
                });

            }

        });
    }

    /**
     * Scales the view from 100% to 110% on both axes over 100 ms around its top-left corner, the
     * default pivot. Without fillAfter the view snaps back to its normal size when the animation
     * ends.
     */
    private void clickAnima(View targetView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
        scaleAnimation.setDuration(100);
        targetView.startAnimation(scaleAnimation);
    }


    /**
     * Caches the child views of one inflated row so getView avoids findViewById on each recycle.
     */
    public class ViewHold {
        public TextView textView;
        public TextView item_recommend_toal_tv;
        public RoundImageView item_recommend_user_img;
        public TextView item_recommend_user_name;
        public MyViewPager item_recommend_user_ViewPager;
        public TextView umeng_comm_comment_tv;
        public TextView umeng_comm_like_tv;
        public LinearLayout comments_layout;
        public TextView item_recommend_user_time;
        public LinearLayout viewpager_num_layout;
        public TextView left_viewpager_tv;
        public TextView right_viewpager_tv;
        public ImageView feed_ico_menu;
        public ImageView like_img;
        public TextView share_tv;
    }

    /**
     * 查找文本中所有#话题名#的位置
     */
    private static List<DecorationItem> findTagsInText(String text, String keyWord) {
        // Scans from the start of the text and records each non-overlapping occurrence of keyWord,
        // in order of position.
        int index = 0;
        List<DecorationItem> decoratorItems = new LinkedList<DecorationItem>();
        while (index != -1) {
            index = text.indexOf(keyWord, index);
            // When indexOf returns -1, continue goes back to the loop test, which then ends the
            // loop.
            if (index == -1) {
                continue;
            }
            decoratorItems.add(new DecorationItem(index, keyWord));
            // This holds only for an empty keyWord. It stops the loop after one match, which would
            // otherwise find the same index forever.
            if (index == (index + keyWord.length())) {
                break;
            }
            // The search resumes right after the match, so for "#a##a#" with keyWord "#a#" the
            // matches are at 0 and 3.
            index += keyWord.length();
        }
        return decoratorItems;
    }

    /**
     * One match position and its text. start plus the length of text gives the end of the span.
     */
    static class DecorationItem {
        public DecorationItem(int start, String text) {
            this.start = start;
            this.text = text;
        }

        int start;
        String text;
    }

    /**
     * Attaches the span over exactly the keyword text, from start up to start plus its length,
     * with no span flags.
     */
    private static void makeStringClickable(SpannableStringBuilder ssb, int start, String text, ClickableSpan clickSpan) {
        ssb.setSpan(clickSpan, start, text.length() + start, 0);
    }
}
