package com.almedex.pomegranate.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.almedex.pomegranate.base.BaseFragmentActivity;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.shiliutao.R;

/**
 * The profile of the user in extra "userID": picture, name with gender, introduction, the counts
 * of feeds, follows and fans, and that user's feeds below.
 */
public class ViewSelfActivity extends BaseFragmentActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_viewself;
    }

    @Override
    public void initView() {
        String userID = getIntent().getStringExtra("userID");
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HotFragment feeds = new HotFragment();
        Bundle args = new Bundle();
        args.putString("userID", userID);
        feeds.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.self_feeds, feeds).commit();

        MyApplication.getApplication().getCommunitySDK().fetchUserProfile(userID, new Listeners.SimpleFetchListener<ProfileResponse>() {
            @Override
            public void onComplete(ProfileResponse response) {
                if (NetworkUtils.handleResponseAll(response)) {
                    return;
                }
                CommUser user = response.result;
                RoundImageView user_img = (RoundImageView) findViewById(R.id.user_img);
                if (TextUtils.isEmpty(user.iconUrl)) {
                    user_img.setImageResource(R.drawable.umeng_comm_male);
                } else {
                    user_img.setImageUrl(user.iconUrl);
                }
                TextView user_name = (TextView) findViewById(R.id.user_name);
                user_name.setText(user.name);
                Drawable gender = getResources().getDrawable(user.gender.toString().equals("male")
                        ? R.drawable.ico_gender_men : R.drawable.ico_gender_women);
                gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
                user_name.setCompoundDrawables(null, null, gender, null);
                ((TextView) findViewById(R.id.user_introduce)).setText(user.customField);
                ((TextView) findViewById(R.id.feeds_tv)).setText("动态 " + response.mFeedsCount);
                ((TextView) findViewById(R.id.focus_tv)).setText("关注 " + response.mFollowedUserCount);
                ((TextView) findViewById(R.id.fans_tv)).setText("粉丝 " + response.mFansCount);
            }
        });
    }
}
