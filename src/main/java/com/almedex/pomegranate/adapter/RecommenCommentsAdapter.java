/*
 * Lists comments using two parallel lists. The CommentsDetailedBean rows carry the display fields,
 * and the Comment at the same index is the object passed to the community SDK's likeComment.
 * getView pairs them by position, so the Comment list must cover every index of the bean list.
 * Tapping the avatar or the name runs a login check and, on success, opens ViewSelfActivity with
 * the creator id. Tapping the like label toggles the liked state and count after the SDK call
 * completes. Tapping the replied-to name sends the reply ids to the caller's Handler.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.almedex.pomegranate.bean.CommentsDetailedBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.GetTime;
import com.almedex.pomegranate.view.ViewSelfActivity;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;

public class RecommenCommentsAdapter extends BaseAdapter {
	/**
	 * Comments are matched to the beans by index and are used only for the like call.
	 */
	private List<Comment> comment;
	private Context context;
	private ArrayList<CommentsDetailedBean> list;
	/**
	 * The handler receives the reply target when the replied-to name is tapped.
	 */
	private Handler handler;

	public RecommenCommentsAdapter(Context context,
			ArrayList<CommentsDetailedBean> list, Handler handler,List<Comment> comment) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.comment = comment;
	}

	@Override
	public int getCount() {
		// The count comes from the bean list alone, so getView relies on the Comment list being at
		// least as long.
		return list.size();
	}

	/**
	 * Replaces both lists, which keeps them aligned. A null argument is ignored and nothing
	 * refreshes, while an empty list clears the rows.
	 */
	public void upItem(ArrayList<CommentsDetailedBean> item, List<Comment> item_comment) {
		if (item != null) {

			list.clear();
			list.addAll(item);
			comment.clear();
			comment.addAll(item_comment);
			notifyDataSetChanged();
		}
	}

	/**
	 * Prepends every bean in item and one Comment at index 0. With a single bean, such as a newly
	 * posted comment, row 0 then pairs the new bean with the new Comment.
	 */
	public void addItem(ArrayList<CommentsDetailedBean> item, Comment item_comment) {
		if (item != null) {
			list.addAll(0, item);
			comment.add(0, item_comment);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup arg2) {
		// Both lists are read at the same index, so a shorter Comment list throws
		// IndexOutOfBoundsException here.
		final CommentsDetailedBean bean = list.get(pos);
		final Comment item = comment.get(pos);
		Viewhold viewhold;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.yetm_comments, null);
			viewhold = new Viewhold();
			viewhold.item_recommend_user_img = (RoundImageView) v
					.findViewById(R.id.item_recommend_user_img);
			viewhold.item_recommend_user_content = (TextView) v
					.findViewById(R.id.item_recommend_user_content);
			viewhold.item_recommend_user_name = (TextView) v
					.findViewById(R.id.item_recommend_user_name);
			viewhold.item_recommend_user_time = (TextView) v
					.findViewById(R.id.item_recommend_user_time);
			viewhold.umeng_comm_comment_tv = (TextView) v
					.findViewById(R.id.umeng_comm_comment_tv);
			viewhold.item_recommend_reply_name = (TextView) v.findViewById(R.id.item_recommend_reply_name);
			viewhold.huifu_tv = (TextView) v.findViewById(R.id.huifu_tv);
			v.setTag(viewhold);
		} else {
			viewhold = (Viewhold) v.getTag();
		}
		viewhold.item_recommend_user_img.setImageUrl(bean
				.getCreator_icon_url());
		viewhold.item_recommend_user_img
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The callback receives a LoginResponse. Only errCode 0 opens the profile,
						// passing the creator id as the "userID" extra.
						CommonUtils
								.checkLoginAndFireCallback(
										context,
										new Listeners.SimpleFetchListener<LoginResponse>() {

											@Override
											public void onComplete(
													LoginResponse response) {
												if (response.errCode == 0) {

													FeedItem feedItem = new FeedItem();
													feedItem.creator.id = bean
															.getCreator_id();
													Intent intent = new Intent(
															context,
															ViewSelfActivity.class);
													intent.putExtra("userID",
															bean.getCreator_id());
													context.startActivity(intent);
												}
											}
										});
					}
				});

		String time = GetTime.twoDateDistance(
				GetTime.endDate(bean.getReply_comment_create_time()),
				GetTime.startDate(), bean.getReply_comment_create_time());

		viewhold.item_recommend_user_time.setText(time);
		viewhold.item_recommend_user_name.setText(bean.getCreator_name());
		// Tapping the name runs the same login check and profile launch as tapping the avatar.
		viewhold.item_recommend_user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonUtils
				.checkLoginAndFireCallback(
						context,
						new Listeners.SimpleFetchListener<LoginResponse>() {

							@Override
							public void onComplete(
									LoginResponse response) {
								if (response.errCode == 0) {

									FeedItem feedItem = new FeedItem();
									feedItem.creator.id = bean
											.getCreator_id();
									Intent intent = new Intent(
											context,
											ViewSelfActivity.class);
									intent.putExtra("userID",
											bean.getCreator_id());
									context.startActivity(intent);
								}
							}
						});
				
			}
		});
		// The initial like look is a pressed drawable in red when liked, and a normal drawable in
		// black otherwise. setBounds is required because setCompoundDrawables draws nothing for a
		// drawable without bounds.
		if (bean.getLiked()) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.umeng_comm_like_pressed_1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewhold.umeng_comm_comment_tv.setCompoundDrawables(drawable, null,
					null, null);
			viewhold.umeng_comm_comment_tv.setTextColor(context.getResources()
					.getColor(R.color.red));
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.umeng_comm_like_normal_1);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewhold.umeng_comm_comment_tv.setCompoundDrawables(drawable, null,
					null, null);
			viewhold.umeng_comm_comment_tv.setTextColor(context.getResources()
					.getColor(R.color.black));
		}
		// The like call sends the paired Comment, not the bean.
		viewhold.umeng_comm_comment_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyApplication
						.getApplication()
						.getCommunitySDK()
						.likeComment(item,
								new Listeners.FetchListener<SimpleResponse>() {

									@Override
									public void onStart() {

									}

									@Override
									public void onComplete(
											SimpleResponse arg0) {
										// The toggle follows the bean's stored state and does not
										// read the response. A liked count of "5" becomes "4" and
										// unliked, while an unliked "5" becomes "6". The new count
										// is written back to the bean so the next toggle starts
										// from it.
										if (bean.getLiked()) {
											Drawable drawable = context
													.getResources().getDrawable(
															R.drawable.umeng_comm_like_normal_1);
											drawable.setBounds(
													0,
													0,
													drawable.getMinimumWidth(),
													drawable.getMinimumHeight());

											viewhold.umeng_comm_comment_tv
													.setCompoundDrawables(
															drawable, null,
															null, null);
											bean.setLiked(false);
											// Integer.valueOf needs a numeric string. An empty
											// count was already replaced by "0" when the row was
											// bound, before any tap could happen.
											int con = Integer.valueOf(bean.getLikes_count()) - 1;
											bean.setLikes_count(String.valueOf(con));
											viewhold.umeng_comm_comment_tv
													.setText(con + "");
											viewhold.umeng_comm_comment_tv
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.black));
										} else {
											Drawable drawable = context
													.getResources().getDrawable(
															R.drawable.umeng_comm_like_pressed_1);
											drawable.setBounds(
													0,
													0,
													drawable.getMinimumWidth(),
													drawable.getMinimumHeight());

											viewhold.umeng_comm_comment_tv
													.setCompoundDrawables(
															drawable, null,
															null, null);
											bean.setLiked(true);
											int con = Integer.valueOf(bean.getLikes_count()) + 1;
											bean.setLikes_count(String.valueOf(con));
											viewhold.umeng_comm_comment_tv
													.setText(con + "");
											viewhold.umeng_comm_comment_tv
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.red));
										}
									}
								});

			}
		});
		// An empty count is stored back as "0" so that the later ±1 arithmetic can parse it.
		if (TextUtils.isEmpty(bean.getLikes_count())) {
			bean.setLikes_count("0");
			viewhold.umeng_comm_comment_tv.setText(bean.getLikes_count());
		} else {
			viewhold.umeng_comm_comment_tv.setText(bean.getLikes_count());
		}
		// A non-empty reply user id marks this comment as a reply. The row then shows "回复了 ", the
		// replied-to name, and the content prefixed with " : ".
		if (!TextUtils.isEmpty(bean.getReply_comment_user_id())) {
			viewhold.huifu_tv.setVisibility(View.VISIBLE);
			viewhold.item_recommend_user_content.setVisibility(View.VISIBLE);
			viewhold.item_recommend_reply_name.setVisibility(View.VISIBLE);
			viewhold.huifu_tv.setText("回复了 ");
			viewhold.item_recommend_reply_name.setText(bean.getReply_comment_user_name());
			viewhold.item_recommend_reply_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The bundle carries this comment's id and the replied-to user's id and name
					// for the handler to read.
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("reply_id", bean.getId());
					bundle.putString("reply_user_id", bean.getReply_comment_user_id());
					bundle.putString("reply_user_name", bean.getReply_comment_user_name());
					message.setData(bundle);
					handler.sendMessage(message);
					message.what = 1;
					
				}
			});
			viewhold.item_recommend_user_content.setText(" : "+bean.getContent());
		} else {
			// For a plain comment, the reply label and name are hidden and the content is shown
			// without the " : " prefix.
			viewhold.huifu_tv.setVisibility(View.GONE);
			viewhold.item_recommend_reply_name.setVisibility(View.GONE);
			viewhold.item_recommend_user_content.setText(bean.getContent());
		}
		
		return v;
	}

	class Viewhold {
		/**
		 * These are the per-row views cached in the tag, so a recycled row skips the findViewById
		 * calls.
		 */
		RoundImageView item_recommend_user_img;
		TextView item_recommend_user_content, item_recommend_user_name,
				item_recommend_user_time, umeng_comm_comment_tv,item_recommend_reply_name,huifu_tv;
	}

}
