/*
 * Robolectric tests for the message list, the user message centre, the profile editor and the
 * third-party login screen, all run against LocalServer, whose port setUp turns into a base URL.
 * Helpers build each activity with the extras it reads: type and userid for the centre, user and
 * imgUrl for the profile. Most waits go through LocalServer.idleUntil until a condition on the
 * loaded views holds. profile() logs a community user in and seeds its custom field and gender,
 * and the edit tests read these back from CommConfig's logged-in user after saving.
 */
package com.almedex.pomegranate.view;

import static com.almedex.pomegranate.view.HomeScreensTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.UserLoginImpl;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 30, 31 and 32: messages, the message centre, editing the profile, the login choices. */
@RunWith(RobolectricTestRunner.class)
public class MessagesProfileTest {
    /**
     * Prefix of the links the message screens are expected to route; the tests compare intent
     * extras against full URLs built from it.
     */
    private static final String SHOP = "http://www.shop.example/user/";
    private String server;

    @Before
    public void setUp() throws Exception {
        // The port comes from the object LocalServer.use() returns; the profile picture is later
        // served under this base at /pic/u1.png.
        server = "http://127.0.0.1:" + LocalServer.use().port();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds UserMessageActivity for user u1; the type extra picks the title and the fragment, as
     * the table in eachMessageTypeShowsItsOwnTitleAndList maps types 1 to 9.
     */
    private static UserMessageActivity centre(String type) {
        Intent i = new Intent(MyApplication.getApplication(), UserMessageActivity.class).putExtra("type", type).putExtra("userid", "u1");
        return Robolectric.buildActivity(UserMessageActivity.class, i).setup().get();
    }

    private static List<String> names(UserMessageActivity a) throws Exception {
        // The grid is the first child of FrameLayout1, the fragment container, so it is reached by
        // position rather than by its own id.
        final GridView grid = (GridView) ((ViewGroup) a.findViewById(R.id.FrameLayout1)).getChildAt(0);
        // Waits for the fragment's network load; without this wait the loop below would read an
        // empty adapter and return no names.
        LocalServer.idleUntil(() -> grid.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a new row for each position, so the names
            // come from the adapter's data and not from rows laid out on screen.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_recommended_content_tv)).getText().toString());
        }
        return names;
    }

    /** A new community account, logged in, and the profile screen opened for it. */
    private SetUserInfoActivity profile() throws Exception {
        CommunityHomeJobsTest.logIn("runner");
        CommUser me = CommConfig.getConfig().loginedUser;
        // Set before the intent is built so that the screen opens showing these values, which the
        // edit test expects as 爱跑步 and 男.
        me.customField = "爱跑步";
        me.gender = CommUser.Gender.MALE;
        Intent i = new Intent(MyApplication.getApplication(), SetUserInfoActivity.class).putExtra("user", me)
                .putExtra("imgUrl", server + "/pic/u1.png");
        return Robolectric.buildActivity(SetUserInfoActivity.class, i).setup().get();
    }

    private static String save(SetUserInfoActivity a, String name) throws Exception {
        // Reset so that the wait below only sees the toast from this save, not one left by an
        // earlier save in the same test.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.user_name_et)).setText(name);
        a.findViewById(R.id.right_tv).performClick();
        LocalServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void messagesListTheBannersRouteATapAndOpenTheMessageCentreAfterTheCommunityLogin() throws Exception {
        // Registers UserLoginImpl as the login the community SDK uses, so each entry tap below can
        // create the community account before the message centre opens.
        LoginSDKManager.getInstance().addAndUse(new UserLoginImpl());
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.message_list);
        LocalServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getCount()); // the five entries' header, then three banners
        // Position 2 is the second banner, because position 0 is the entries' header row; its link
        // is expected to open goods detail 103.
        list.performItemClick(null, 2, 2);
        assertOpened(a, GoodsDetailedActivity.class, "url", SHOP + "item/detail/103");
        // mend: a finger on the entries' bottom gap chose row 0, before the first banner
        float gap = list.getChildAt(0).getBottom() - 1;
        // The finger goes down and up one pixel above row 0's bottom, still inside the header, and
        // no screen may start from it.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, gap, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, gap, 0));
        // Idling the main looper runs any click posted by the touch handling before the check that
        // nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());

        int[] entries = {R.id.msg_layout_1, R.id.msg_layout_2, R.id.msg_layout_3, R.id.msg_layout_4, R.id.msg_layout_5};
        for (int n = 1; n <= 5; n++) {
            // A fresh header view is inflated on each pass, and entries[n - 1] is expected to open
            // type n; for example, msg_layout_3 opens type "3".
            list.getAdapter().getView(0, null, list).findViewById(entries[n - 1]).performClick();
            // Waits for the start, because the community login runs before the centre is opened.
            LocalServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertOpened(a, UserMessageActivity.class, "type", "" + n);
            assertTrue(CommConfig.getConfig().loginedUser != null); // the app's login made an account
        }
    }

    @Test
    public void aMessageRoutesListsGoodsTopicsTaobaoAndPagesAndBackGoesHome() {
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // openLink is called directly, and the path after the shop prefix picks the screen:
        // category/listcat opens ListGoodsActivity, h5/detail/topics opens SpecialTopicActivity,
        // and any other h5/detail path opens PublicH5Activity.
        a.openLink(SHOP + "category/listcat/2/21");
        assertOpened(a, ListGoodsActivity.class, "url", SHOP + "category/listcat/2/21");
        a.openLink(SHOP + "h5/detail/topics/detail/2");
        assertOpened(a, SpecialTopicActivity.class, "url", SHOP + "h5/detail/topics/detail/2");
        a.openLink(SHOP + "h5/detail/4");
        assertOpened(a, PublicH5Activity.class, "in_url", SHOP + "h5/detail/4");
        // Jobs5Test.printed collects the text printed while the three taobao and tmall links are
        // opened; each link is expected to print 调用失败 once and to start no screen.
        String printed = Jobs5Test.printed(() -> {
            a.openLink("http://item.taobao.com/item.htm?id=520&t=0");
            a.openLink("http://detail.tmall.com/item.htm?id=521&t=1&from=taobao");
            a.openLink("http://item.taobao.com/item.htm?t=1&id=520"); // mend: the id last crashed
        });
        assertEquals(3, printed.split("调用失败").length - 1); // the trade stand-in: no screen of ours
        assertNull(shadowOf(a).getNextStartedActivity());

        // Returning true means the back key was consumed; the next started intent carries
        // CATEGORY_HOME, so back leads to the device's home screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theMessageCentreListsWhomAUserFollowsAndItsFansAndBackFinishes() throws Exception {
        UserMessageActivity follows = centre("7");
        // Type 7 lists whom u1 follows and must match exactly and in order; type 8 lists fans and
        // only has to contain these three names.
        assertEquals(List.of("阿杰", "晴天"), names(follows));
        assertTrue(names(centre("8")).containsAll(List.of("阿杰", "晴天", "米粒")));
        // left_img is the title bar's back button and must finish the centre.
        follows.findViewById(R.id.left_img).performClick();
        assertTrue(follows.isFinishing());
    }

    @Test
    public void eachMessageTypeShowsItsOwnTitleAndList() {
        // Each row holds the type, the title and the fragment's simple name; types 6 and 9 share
        // the title 话题, so only the fragment column tells them apart.
        String[][] types = {{"1", "评论", "CommentTabFragment"}, {"2", "@我", "AtMeFeedFragment"}, {"3", "赞", "LikedMeFragment"},
                {"4", "私信", "MessageSessionFragment"}, {"5", "通知", "NotificationFragment"}, {"6", "话题", "FollowedTopicFragment"},
                {"7", "关注", "UserFolloweFragment"}, {"8", "粉丝", "UserFansFragment"}, {"9", "话题", "TopicFragment"}};
        for (String[] t : types) {
            UserMessageActivity a = centre(t[0]);
            assertEquals(t[1], text(a, R.id.title_tv));
            // t[1] serves as the failure message, so a failure names the type's title.
            assertEquals(t[1], t[2], a.getSupportFragmentManager().findFragmentById(R.id.FrameLayout1).getClass().getSimpleName());
        }
    }

    @Test
    public void editProfileShowsTheUserSetsTheSexSavesItAndShowsTheCroppedPicture() throws Exception {
        final SetUserInfoActivity a = profile();
        CommUser me = CommConfig.getConfig().loginedUser;
        assertEquals(me.name, text(a, R.id.user_name_et));
        assertEquals("爱跑步", text(a, R.id.user_info_et));
        assertEquals("男", text(a, R.id.user_sex));
        final ImageView picture = a.findViewById(R.id.user_img);
        // Waits until the picture from imgUrl has loaded as a bitmap, before the crop below
        // replaces it.
        LocalServer.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

        a.findViewById(R.id.user_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.umeng_comm_gender_textview_femal).performClick();
        // Choosing female must both dismiss the dialog and change the sex label.
        assertFalse(sex.isShowing());
        assertEquals("女", text(a, R.id.user_sex));

        a.findViewById(R.id.user_img_layout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picked image is a 40 by 30 PNG encoded with ImageIO and registered under the content
        // URI, so the activity can open it through its content resolver.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog clip = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the crop dialog's content box confirms the crop, and the 40 by 30
        // source is expected to come back as the 30 by 30 square checked next.
        box.getChildAt(1).performClick();
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());

        // Appending me.id keeps the new name unique to this account, and the save must write name,
        // custom field and gender into the logged-in user object.
        assertEquals("资料修改成功", save(a, "跑者" + me.id));
        assertTrue(a.isFinishing());
        assertEquals("跑者" + me.id, me.name);
        assertEquals("爱跑步", me.customField);
        assertEquals(CommUser.Gender.FEMALE, me.gender);
    }

    @Test
    public void saveSaysWhenTheNameIsTakenHasBadCharactersOrIsTooShortOrTooLong() throws Exception {
        SetUserInfoActivity a = profile();
        // Each case must toast and keep the screen open: 阿杰 is a name the server already has, a
        // space and ! are refused, and one character or twenty-one characters fall outside the
        // range 2 to 20.
        assertEquals("用户昵称重复", save(a, "阿杰"));
        assertEquals("用户名包含非法字符", save(a, "阿 杰!"));
        assertEquals("用户名长度应在范围2中,20", save(a, "杰"));
        assertEquals("用户名长度应在范围2中,20", save(a, "一二三四五六七八九十一二三四五六七八九十一"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginChoicesTryTheTaobaoLoginWhichIsNotDoneAndBackFinishes() {
        ThirdLoadingActivity a = Robolectric.buildActivity(ThirdLoadingActivity.class).setup().get();
        // The button with id sina_platform_btn is expected to toast 登录失败 and leave the screen
        // open.
        a.findViewById(R.id.sina_platform_btn).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.login_back_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
