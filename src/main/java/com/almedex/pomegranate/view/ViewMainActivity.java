/*
 * Sets up the app's main screen. At start it picks one update checker from the install channel,
 * and on the first launch it signs in to the community server with a random name and id. It then
 * turns on push, starts the rating and user data helpers, and fills a ViewPager with two tab
 * fragments tied to a SimpleViewPagerIndicator. The indicator's highlight follows the pager
 * through the listener that initData installs, so initData depends on initView having set
 * viewPager and indicator. Posting and opening messages both pass a login check first, and the
 * back key sends the app to the home screen.
 */
package com.almedex.pomegranate.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.activities.NewMsgActivity;
import com.umeng.comm.ui.activities.PostFeedActivity;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.almedex.pomegranate.base.BaseFragmentActivity;
import com.almedex.pomegranate.util.Evaluation;
import com.almedex.pomegranate.util.PackageUtil;
import com.almedex.pomegranate.util.UserData;
import com.almedex.pomegranate.util.UserLoginImpl;
import com.almedex.pomegranate.widget.SimpleViewPagerIndicator;
import com.almedex.shiliutao.R;

import java.security.SecureRandom;

public class ViewMainActivity extends BaseFragmentActivity {

    /**
     * Class name of this activity, sent as the "type_class" extra when opening NewMsgActivity.
     */
    private String mContainerClass = this.getClass().getName();




    private Context context;
    private ViewPager viewPager;
    private ProgressDialog dialog;

    /**
     * Tab titles: index i names the page at mFragments[i], and the length of this array sets the
     * page count.
     */
    private String[] mTitles = new String[]{"推荐", "关注"};
    private Fragment[] mFragments = new Fragment[mTitles.length];
    private SimpleViewPagerIndicator indicator;

    /**
     * The layout must contain the indicator, pager and search_img views that initView looks up.
     */
    @Override
    public int getLayoutID() {
        return R.layout.activity_viewmain;
    }

    //生成随机字符串
    public static String getRandomString(int length) {
        // Each of the length characters is drawn uniformly from these 36 letters and digits with
        // SecureRandom, so length 8 gives 36^8 possible strings; for length 0 or below the loop
        // never runs.
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) yields 0 to 35, always a valid index into str.
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }


    /**
     * Both helpers are built in initView with this activity as their context.
     */
    private UserData userData;
    private Evaluation evaluation;

    @Override
    public void initView() {

        // Kept as a field because the anonymous listeners and helpers below need the activity as a
        // Context.
        context = this;
        dialog = new ProgressDialog(ViewMainActivity.this);
        dialog.setIndeterminate(true);

        // A non-empty channel name takes priority; the numeric channel is consulted only when the
        // name is null or empty.
        String channelName = PackageUtil.getChannelName(context);
        Integer channelNumber = PackageUtil.getChannelIntName(context);


        // For example, the name "baidu" uses the Baidu update dialog and any other name uses
        // Umeng. With no name, the number 91 picks Baidu, 360 picks the 360 store updater and any
        // other number picks Umeng.
        if (!TextUtils.isEmpty(channelName)) {
            //百度渠道和未知渠道。
            if (channelName.equals("baidu")) {
                BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
            } else {
                // Lets the Umeng check run on any network, not just Wi-Fi.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.update(this);
            }


        } else {
            // instanceof is false for null, so a null channel number runs no update check.
            if (channelNumber instanceof Integer) {
                // Comparing an Integer with an int literal unboxes it, so values are compared, not
                // references.
                if (channelNumber == 91) {
                    BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
                } else if (channelNumber == 360) {
                    UpdateManager.checkUpdate(this);
                } else {
                    UmengUpdateAgent.setUpdateOnlyWifi(false);
                    UmengUpdateAgent.update(this);
                }
            }
        }


        // The "isgo" flag defaults to true, so only a launch with no saved flag takes this branch.
        SharedPreferences preferences = getSharedPreferences("Loading", MODE_PRIVATE);

        boolean isgo = preferences.getBoolean("isgo", true);
        if (isgo) {
            SharedPreferences.Editor spEd = preferences.edit();
            spEd.putBoolean("isgo", false);
            // commit writes synchronously, so the flag is stored before the login starts. Later
            // launches skip this block even if that login fails.
            spEd.commit();

            // The login implementation is registered before the community SDK is obtained and used
            // to log in.
            LoginSDKManager.getInstance().addAndUse(new UserLoginImpl());

            final CommunitySDK sdk = CommunityFactory.getCommSDK(this);

            CommUser user = new CommUser();
            // Name and id are two separate random 8-character strings, so each first launch signs
            // in with a fresh random identity.
            user.name = getRandomString(8);
            user.id = getRandomString(8);
            // Both callbacks are empty: the status code and returned user are ignored, and a
            // failed login is not retried.
            sdk.loginToUmengServer(this, user, new LoginListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(int stCode, CommUser commUser) {
                }
            });
        }


        // Push is enabled on every run of initView, not only on the first launch.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();

        // 评价类
        evaluation = new Evaluation(context);
        evaluation.goEvaluation();

        // 用户信息
        userData = new UserData(context);
        userData.init();


        indicator = (SimpleViewPagerIndicator)
                findViewById(R.id.umeng_comm_comment_indicator);

        viewPager = (ViewPager)
                findViewById(R.id.umeng_comm_swipe_layout);

        //搜索
        ImageView search_img = (ImageView) findViewById(R.id.search_img);

        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewMainActivity.this, com.umeng.comm.ui.activities.SearchActivity.class);
                startActivity(intent);

            }
        });


        //增加信息
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoPostFeedActivity();
            }

        });


        // 添加tab
        for (int i = 0; i < mTitles.length; i++) {
            // Index 0 holds HotFragment and index 1 holds FocusFragment, in the same order as
            // mTitles.
            mFragments[0] = new HotFragment();
            mFragments[1] = new FocusFragment();
        }
        // getItem returns the prebuilt fragments by position, so getCount must stay equal to
        // mTitles.length for the titles to line up.
        FragmentPagerAdapter mAdapter =
                new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        return mFragments.length;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return mFragments[position];
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Delegates to FragmentPagerAdapter, which detaches the fragment rather
                        // than removing it.
                        super.destroyItem(container, position, object);
                    }
                };


        viewPager.setAdapter(mAdapter);

        //默认显示第一页
        viewPager.setCurrentItem(0);

        // 显示标题
        indicator.setTitles(mTitles);

        // 关联起来
        indicator.setViewPager(viewPager);
        // Highlights the first title to match page 0; later highlights come from the listener in
        // initEvents.
        indicator.setTv(0);


    }

    @Override
    public void initData() {
        // 事件处理
        initEvents();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen and consumes the event, so this activity is left in place
        // rather than finished.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        // Other keys return false without calling super, so Activity's default key handling does
        // not run for them.
        return false;
    }

    /**
     * Used only on the Baidu update path; it closes the shared progress dialog once that check
     * completes.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete() {
            dialog.dismiss();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest intent.
        this.setIntent(intent);
    }

    private void initEvents() {


        // view的点变化
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int arg2) {
                // positionOffset runs from 0 to 1 during a drag, so the indicator moves smoothly
                // between tabs; onPageSelected then sets the highlighted title.
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setTv(position);
            }
        });

    }


    /**
     * 会将user信息传递给NewMsgActivity
     * 如果不传递user,将从config中获取loginedUser
     *
     * @param user 用户，如果为null，将从config中获取loginedUser传递给NewMsgActivity
     */
    public void gotoNewMsgActivity(final CommUser user) {
        // The callback runs after the login check. Only errCode 0 opens NewMsgActivity; any other
        // code leaves the screen unchanged.
        CommonUtils.checkLoginAndFireCallback(ViewMainActivity.this, new Listeners.SimpleFetchListener<LoginResponse>() {
            @Override
            public void onComplete(LoginResponse response) {

                if (response.errCode == 0) {
                    Intent intent = new Intent(ViewMainActivity.this
                            , NewMsgActivity.class);
                    if (user == null) {
                        intent.putExtra("user", CommConfig.getConfig().loginedUser);
                    } else {
                        intent.putExtra("user", user);
                    }
                    intent.putExtra("type_class", mContainerClass);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Called from the search_img click listener; PostFeedActivity starts only when the login check
     * reports errCode 0.
     */
    private void gotoPostFeedActivity() {
        // 未登录情况下，转到登录界面
        CommonUtils.checkLoginAndFireCallback(this, new Listeners.SimpleFetchListener<LoginResponse>() {
            @Override
            public void onComplete(LoginResponse response) {
                if (response.errCode == 0) {
                    Intent postIntent = new Intent(ViewMainActivity.this
                            , PostFeedActivity.class);
                    ViewMainActivity.this.startActivity(postIntent);
                }
            }
        });
    }

}
