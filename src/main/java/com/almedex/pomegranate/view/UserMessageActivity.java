/*
 * Hosts one community message list chosen by the type extra. initView wires the back arrow to
 * finish, reads type and userid from the intent, then sets the title and adds the matching
 * fragment into FrameLayout1.
 */
package com.almedex.pomegranate.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.activities.TopicDetailActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.comm.ui.fragments.AtMeFeedFragment;
import com.umeng.comm.ui.fragments.FollowedTopicFragment;
import com.umeng.comm.ui.fragments.NotificationFragment;
import com.umeng.comm.ui.fragments.TopicFragment;
import com.umeng.comm.ui.imagepicker.fragments.CommentTabFragment;
import com.umeng.comm.ui.imagepicker.fragments.LikedMeFragment;
import com.umeng.comm.ui.imagepicker.fragments.MessageSessionFragment;
import com.almedex.pomegranate.base.BaseFragmentActivity;
import com.almedex.shiliutao.R;

public class UserMessageActivity extends BaseFragmentActivity{

	@Override
	public int getLayoutID() {
		return R.layout.activity_user_messgae;
	}

	@Override
	public void initView() {
		ImageView left_img = (ImageView)findViewById(R.id.left_img);
		TextView title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setTextColor(this.getResources().getColor(R.color.black));
		left_img.setImageResource(R.drawable.umeng_comm_back_bt_1);
		left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserMessageActivity.this.finish();
			}
		});
		// type selects the screen and userid goes to the followed-topic, follow and fans lists.
		// getStringExtra gives null for either extra when it is missing.
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		String id = intent.getStringExtra("userid");
		CommUser user = new CommUser();
		user.id = id;
		Fragment fragment ;
		// A null or empty type, or any value other than "1" to "9", adds no fragment and leaves
		// the frame empty under the layout's own title.
		if(!TextUtils.isEmpty(type)){
			// Switching on a String compares with equals, so only exact text matches: "01" or " 1"
			// falls through every case. A null type would throw here, which the isEmpty check
			// above prevents.
			switch (type) {
			case "1":
				title_tv.setText("评论");
				// Types 1 and 3 receive the user, topic and feed activity classes before the
				// fragment is added.
				fragment = new CommentTabFragment();
				((CommentTabFragment) fragment).setUserInfoClassName(UserInfoActivity.class);
				((CommentTabFragment) fragment).setTopicDetailClassName(TopicDetailActivity.class);
				((CommentTabFragment) fragment).setFeedDetailClassName(FeedDetailActivity.class);
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "3":
				title_tv.setText("赞");
				fragment = new LikedMeFragment();
				((LikedMeFragment) fragment).setUserInfoClassName(UserInfoActivity.class);
				((LikedMeFragment) fragment).setTopicDetailClassName(TopicDetailActivity.class);
				((LikedMeFragment) fragment).setFeedDetailClassName(FeedDetailActivity.class);
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "5":
				title_tv.setText("通知");
				fragment = new NotificationFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "4":
				title_tv.setText("私信");
				fragment = new MessageSessionFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "2":
				title_tv.setText("@我");
				fragment = new AtMeFeedFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "6":
				title_tv.setText("话题");
				// Types 6, 7 and 8 build their fragments from the userid string, which is null
				// when that extra is absent.
				fragment = FollowedTopicFragment
						.newFollowedTopicFragment(id);
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "7":
				title_tv.setText("关注");
				fragment =UserFolloweFragment.newInstance(id);
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "8":
				title_tv.setText("粉丝");
				fragment = UserFansFragment
						.newFansFragment(id);
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			case "9":
				title_tv.setText("话题");
				// Type 9 shows the same title as type 6 but builds its topic list without a user
				// id.
				fragment = TopicFragment.newTopicFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout1, fragment).commit();
				break;
			}
		}
	}
	
}
