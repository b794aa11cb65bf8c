/*
 * Runs the topic groups, search results, feed list and comments screens under Robolectric against
 * LocalServer, with u1 logged in before each test. SearchResultsActivity opens in two modes: with
 * an id extra it shows that topic's feeds, and without one it searches for name as a keyword. A
 * tap on a grid cell passes the result list to RecommenListActivity in the list extra, which the
 * tests read back. Server state is checked through the community SDK, using call from
 * CommunityHomeJobsTest to wait for each answer.
 */
package com.almedex.pomegranate.view;

import static com.almedex.pomegranate.view.CommunityHomeJobsTest.call;
import static com.almedex.pomegranate.view.Jobs5Test.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almedex.pomegranate.adapter.ItemViewGridAdapter;
import com.almedex.pomegranate.bean.CommentsDetailedBean;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.pomegranate.widget.FeedListActionDialog;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.ui.activities.RelativeUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 26 to 29: topic groups, topic and keyword results, the feed list and the comments, logged in as u1. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    private CommunitySDK sdk;

    @Before
    public void loggedInAsU1() throws Exception {
        LocalServer.use();
        sdk = MyApplication.getApplication().getCommunitySDK();
        // Logging in as u1 makes every like and comment below u1's.
        CommunityHomeJobsTest.logIn("u1");
    }

    @Test
    public void job26TopicGroupsShowTheirTopicsRefreshAndOpen() throws Exception {
        ViewSearchActivity a = Robolectric.buildActivity(ViewSearchActivity.class).setup().get();
        ListView list = a.findViewById(R.id.recommen_list);
        // The groups load asynchronously, so the wait ends once more than three group rows exist.
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // getView with a null convertView builds a fresh row to read, apart from the rows the list
        // is showing.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("穿搭分享", text(row, R.id.feed_class_tv));
        AdapterView<?> topics = row.findViewById(R.id.feed_class_gridView);
        View cell = topics.getAdapter().getView(0, null, topics);
        assertEquals("今日穿搭", text(cell, R.id.top_name));
        // The first topic, t1, counts two feeds; deleting f7 further down drops it to one.
        assertEquals("2个分享", text(cell, R.id.top_con));
        ImageView icon = cell.findViewById(R.id.top_img);
        // The icon arrives from the local server, so the check waits for a drawable.
        LocalServer.idleUntil(() -> icon.getDrawable() != null);
        List<Topic> shown = ((ItemViewGridAdapter) topics.getAdapter()).getDataSource();
        shown.add(new Topic()); // one without an icon, into the cell (mend: it kept t1's)
        shown.get(shown.size() - 1).name = "#新#";
        // Passing the same cell as convertView rebinds it, as list recycling does. The added topic
        // has no icon, so a GradientDrawable must take the place of t1's image.
        topics.getAdapter().getView(shown.size() - 1, cell, topics);
        assertTrue(icon.getDrawable() instanceof GradientDrawable);
        // A cell tap opens the topic's results with its id and its name inside # marks.
        topics.performItemClick(cell, 0, 0);
        Intent open = next(a, SearchResultsActivity.class);
        assertEquals("t1", open.getStringExtra("id"));
        assertEquals("#今日穿搭#", open.getStringExtra("name"));
        // A group's more row opens UserMessageActivity with type 9; the title's search bar opens
        // SearchActivity.
        row.findViewById(R.id.feed_class_more_layout).performClick();
        assertEquals("9", next(a, UserMessageActivity.class).getStringExtra("type"));
        a.findViewById(R.id.title_searchlayout).performClick();
        next(a, SearchActivity.class);

        delete("f7");
        // pull calls the refresh listener directly. The wait ends once a freshly built row shows
        // the new count.
        pull(a);
        LocalServer.idleUntil(() -> {
            View r = list.getAdapter().getView(0, null, list);
            AdapterView<?> g = r.findViewById(R.id.feed_class_gridView);
            return text(g.getAdapter().getView(0, null, g), R.id.top_con).equals("1个分享");
        });
    }

    @Test
    public void job27TopicFeedsOpenTheFeedListLikedOnce() {
        SearchResultsActivity r = results("t5", "#晒单#");
        List<View> cells = cells(r);
        // Topic t5 has three feeds: f10, f6 and f1.
        assertEquals(3, cells.size());
        cells.get(0).performClick();
        Intent open = next(r, RecommenListActivity.class);
        List<RecommendedBean> feeds = feeds(open);
        assertEquals(Arrays.asList("f10", "f6", "f1"), ids(feeds));
        // Besides the list, the intent carries cursor 1 and the topic's id in userId.
        assertEquals(1, open.getIntExtra("cursor", 0));
        assertEquals("t5", open.getStringExtra("userId"));
        assertEquals("2", feeds.get(0).getUserLove());
        cells.get(0).performClick();
        idle();
        assertEquals("2", feed("f10").getUserLove());
        assertEquals("true", feed("f10").getLiked());
    }

    @Test
    public void job27KeywordUsersHeadTheGrid() {
        SearchResultsActivity r = results(null, "天");
        assertEquals("天", title(r));
        assertEquals(3, cells(r).size());
        // Keyword mode puts a row of matching users at the top of the grid, before the feed rows.
        View head = grid(r).getAdapter().getView(0, null, grid(r));
        AdapterView<?> users = head.findViewById(R.id.item_gridView);
        assertEquals(1, users.getAdapter().getCount());
        // There is one matching user, u3, and a tap opens u3's profile.
        users.performItemClick(null, 0, 0);
        assertEquals("u3", next(r, ViewSelfActivity.class).getStringExtra("userID"));
        head.findViewById(R.id.item_more).performClick();
        // more passes the matching users on as a parcelable list.
        Intent more = next(r, RelativeUserActivity.class);
        ArrayList<CommUser> listed = more.getExtras().getParcelableArrayList("users");
        assertEquals("晴天", listed.get(0).name);
    }

    /** Mend: a refresh gave the grid no new list, so it kept the old feeds while taps read the new ones. */
    @Test
    public void job27RefreshShowsTheFeedsAsTheyAreNow() {
        SearchResultsActivity r = results("t1", "#今日穿搭#");
        // t1 has two feeds before f7 is deleted and one after the refresh.
        assertEquals(2, cells(r).size());
        delete("f7");
        pull(r);
        idle();
        List<View> cells = cells(r);
        assertEquals(1, cells.size());
        cells.get(0).performClick();
        // The opened list must match what the grid shows, so a tap reads the same feeds that are
        // on screen.
        assertEquals(Arrays.asList("f1"), ids(feeds(next(r, RecommenListActivity.class))));
    }

    @Test
    public void pagingLoadsTheNextPageAtTheEndUntilThereIsNone() {
        // An empty keyword matches every feed, five to a page.
        SearchResultsActivity r = results(null, "");
        assertEquals(5, cells(r).size());
        toEnd(grid(r));
        assertEquals(10, cells(r).size());
        toEnd(grid(r));
        // Once all ten feeds are shown, no third page is fetched.
        assertEquals(10, cells(r).size());
        ListView grid = grid(r);
        // The grid's last row is its footer, and being hidden means there are no more pages.
        assertEquals(View.GONE, grid.getAdapter().getView(grid.getCount() - 1, null, grid).getVisibility());
    }

    /** Mend: in keyword mode a refresh kept the old cursor, so the next page repeated a feed the new first page holds. */
    @Test
    public void aRefreshRestartsPagingFromTheNewFirstPage() {
        SearchResultsActivity r = results(null, "");
        delete("f7");
        pull(r);
        idle();
        toEnd(grid(r));
        List<View> cells = cells(r);
        cells.get(0).performClick();
        // Nine feeds, none repeated: the new first page runs f10 to f5 without f7, and the next
        // page f4 to f1.
        assertEquals(Arrays.asList("f10", "f9", "f8", "f6", "f5", "f4", "f3", "f2", "f1"), ids(feeds(next(r, RecommenListActivity.class))));
        assertEquals(9, cells.size());
    }

    @Test
    public void topicNamesLoseTheirMarksForSearchingAndTopicTitlesGetThem() {
        // With an id, the title wraps the name in # marks.
        assertEquals("#晒单#", title(results("t5", "晒单")));
        assertEquals("#晒单", title(results(null, "#晒单"))); // mend: a lone leading mark crashed the screen
        SearchResultsActivity keyword = results(null, "#晒单#");
        assertEquals("#晒单#", title(keyword));
        cells(keyword).get(0).performClick();
        // A keyword with both marks finds the same feeds as topic t5.
        assertEquals(Arrays.asList("f10", "f6", "f1"), ids(feeds(next(keyword, RecommenListActivity.class))));
    }

    @Test
    public void job28FeedRowsActOnTheirFeed() {
        SearchResultsActivity r = results("t5", "#晒单#");
        // The third cell is f1, which lands at position 2 of the feed list.
        cells(r).get(2).performClick();
        RecommenListActivity a = Robolectric.buildActivity(RecommenListActivity.class, next(r, RecommenListActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.recommen_list);
        View f1 = list.getAdapter().getView(2, null, list);
        assertEquals("小石榴", text(f1, R.id.item_recommend_user_name));
        assertEquals("共3条评论", text(f1, R.id.umeng_comm_comment_tv));
        // f1 has three comments, all shown in its row, and two pictures in its pager.
        assertEquals(3, ((ViewGroup) f1.findViewById(R.id.comments_layout)).getChildCount());
        assertEquals(2, ((ViewPager) f1.findViewById(R.id.item_recommend_user_ViewPager)).getAdapter().getCount());
        assertEquals("4", text(f1, R.id.umeng_comm_like_tv));
        // u1 already likes f1, so the first tap unlikes it (4 to 3) and the second likes it again.
        f1.findViewById(R.id.umeng_comm_like_tv).performClick();
        idle();
        assertEquals("3", feed("f1").getUserLove());
        f1.findViewById(R.id.umeng_comm_like_tv).performClick();
        idle();
        assertEquals("4", feed("f1").getUserLove());
        call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postUnLike("f1", l)); // unliked elsewhere meanwhile
        // The row still shows f1 as liked, so this tap asks to unlike it, and the server refuses.
        f1.findViewById(R.id.umeng_comm_like_tv).performClick();
        idle();
        assertEquals("4", text(f1, R.id.umeng_comm_like_tv)); // mend: a refused unlike counted

        Spanned content = (Spanned) ((TextView) f1.findViewById(R.id.item_recommend_PhilExpandableTextView)).getText();
        ClickableSpan[] topics = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, topics.length);
        // The second topic span opens the results for t5, with the name passed without marks.
        topics[1].onClick(f1);
        Intent topic = next(a, SearchResultsActivity.class);
        assertEquals("t5", topic.getStringExtra("id"));
        assertEquals("晒单", topic.getStringExtra("name"));
        // The writer's name opens that user's profile, u1 for f1.
        f1.findViewById(R.id.item_recommend_user_name).performClick();
        assertEquals("u1", next(a, ViewSelfActivity.class).getStringExtra("userID"));
        f1.findViewById(R.id.umeng_comm_comment_tv).performClick();
        idle();
        // The comment count opens the comments screen with the feed's id.
        assertEquals("f1", next(a, RecommenCommentsActivity.class).getStringExtra("id"));
        f1.findViewById(R.id.share_tv).performClick();
        // Share opens a SharePop popup, and the menu icon a FeedListActionDialog.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePop);
        f1.findViewById(R.id.feed_ico_menu).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedListActionDialog);
    }

    /** Mend: share and the menu were wired only for feeds with pictures. */
    @Test
    public void aFeedWithoutPicturesSharesAndHasItsMenu() {
        SearchResultsActivity r = results(null, "天");
        cells(r).get(0).performClick();
        RecommenListActivity a = Robolectric.buildActivity(RecommenListActivity.class, next(r, RecommenListActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.recommen_list);
        // For this keyword the first cell is f8, a post with text only.
        View f8 = list.getAdapter().getView(0, null, list);
        assertEquals("下班路上，天气真好", text(f8, R.id.item_recommend_PhilExpandableTextView));
        f8.findViewById(R.id.share_tv).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePop);
        f8.findViewById(R.id.feed_ico_menu).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedListActionDialog);
    }

    /** Mends: text stayed hidden in a row reused from a post without text; read-all and collapse changed the label alone. */
    @Test
    public void feedTextShowsInAReusedRowAndReadAllOpensIt() {
        SearchResultsActivity r = results("t5", "#晒单#");
        cells(r).get(0).performClick();
        Intent open = next(r, RecommenListActivity.class);
        // Emptying the first feed's text and topics in the passed list makes it a pictures-only
        // post before the screen is built.
        feeds(open).get(0).setContent(""); // a post of pictures alone
        feeds(open).get(0).setTopic(new ArrayList<>());
        ListView list = Robolectric.buildActivity(RecommenListActivity.class, open).setup().get().findViewById(R.id.recommen_list);
        View row = list.getAdapter().getView(0, null, list);
        TextView text = row.findViewById(R.id.item_recommend_PhilExpandableTextView);
        assertEquals(View.GONE, text.getVisibility());
        // Rebinding the same row view to feed 1 must show the text again, collapsed to three
        // lines.
        list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(3, text.getMaxLines());
        row.findViewById(R.id.item_recommend_toal_tv).performClick();
        // After read-all is tapped, rebinding feed 1 keeps the text expanded, with no line limit.
        list.getAdapter().getView(1, row, list);
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
    }

    @Test
    public void job29CommentsNewestFirstPostAndLike() {
        RecommenCommentsActivity a = comments("f1");
        ListView list = a.findViewById(R.id.recommen_list);
        // Newest first: row 0 is the latest comment, and row 1 replies to another writer.
        assertEquals("同款已下单", text(row(list, 0), R.id.item_recommend_user_content));
        assertEquals("晴天", text(row(list, 1), R.id.item_recommend_reply_name));
        // An empty box sends nothing and shows a toast.
        a.findViewById(R.id.recommen_btn).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        EditText box = a.findViewById(R.id.recommen_edt);
        box.setText("好的");
        a.findViewById(R.id.recommen_btn).performClick();
        idle();
        // A sent comment goes to the top of the list and clears the box.
        assertEquals("好的", text(row(list, 0), R.id.item_recommend_user_content));
        assertEquals("", box.getText().toString());
        View like = row(list, 0).findViewById(R.id.umeng_comm_comment_tv);
        like.performClick();
        idle();
        // The comment's like toggles: 1 after the first tap, 0 after the second.
        assertEquals("1", ((TextView) like).getText().toString());
        like.performClick();
        idle();
        assertEquals("0", ((TextView) like).getText().toString());
    }

    /** Mend: a post the community refused (its feed deleted meanwhile) crashed the screen. */
    @Test
    public void aRefusedCommentStaysInTheBox() {
        RecommenCommentsActivity a = comments("f1");
        // f1 is deleted after the screen opens, so the post that follows is refused.
        delete("f1");
        EditText box = a.findViewById(R.id.recommen_edt);
        box.setText("好的");
        a.findViewById(R.id.recommen_btn).performClick();
        idle();
        // The refused text stays in the box for another try.
        assertEquals("好的", box.getText().toString());
    }

    /** Mend: a refresh renewed the rows but not the comments a like goes to. */
    @Test
    public void afterARefreshALikeGoesToTheCommentItsRowShows() {
        RecommenCommentsActivity a = comments("f1");
        Comment c = new Comment();
        c.feedId = "f1";
        c.text = "我也想要";
        c.creator = new CommUser();
        c.creator.id = "u2";
        // A comment by u2 is posted directly, so the open screen learns of it only through the
        // refresh.
        call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postComment(c, l));
        pull(a);
        idle();
        ListView list = a.findViewById(R.id.recommen_list);
        // After the refresh, row 0 is the new comment, so the like must go to that comment.
        row(list, 0).findViewById(R.id.umeng_comm_comment_tv).performClick();
        idle();
        assertEquals("我也想要", text(row(list, 0), R.id.item_recommend_user_content));
        // Only the new comment, first on the server, is liked.
        assertTrue(comments().get(0).getLiked());
        assertFalse(comments().get(1).getLiked());
    }

    /** Mend: only the first page of comments showed; the list's end now adds the older ones. */
    @Test
    public void theListsEndAddsTheOlderComments() {
        // f1's three comments plus three new ones make six; the first page shows five of them.
        for (String text : new String[] {"一", "二", "三"}) {
            Comment c = new Comment();
            c.feedId = "f1";
            c.text = text;
            call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postComment(c, l));
        }
        ListView list = comments("f1").findViewById(R.id.recommen_list);
        assertEquals(5, list.getAdapter().getCount() - 1); // and the footer
        toEnd(list);
        assertEquals(6, list.getAdapter().getCount() - 1);
        // The sixth row, added at the end of the list, is f1's oldest comment.
        assertEquals("好看！在哪买的？", text(row(list, 5), R.id.item_recommend_user_content));
    }

    @Test
    public void aReplyGoesToTheTappedCommentsWriterOrTheNameItReplied() {
        RecommenCommentsActivity a = comments("f1");
        ListView list = a.findViewById(R.id.recommen_list);
        EditText box = a.findViewById(R.id.recommen_edt);
        // Tapping a row makes the reply go to that comment's writer, who is named in the hint.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("回复 : 小石榴", box.getHint().toString());
        // Tapping the name the comment replied to switches the target to that user.
        row(list, 1).findViewById(R.id.item_recommend_reply_name).performClick();
        idle();
        assertEquals("回复 : 晴天", box.getHint().toString());
        box.setText("谢谢");
        a.findViewById(R.id.recommen_btn).performClick();
        idle();
        // The sent comment records the replied-to name. The next post, with no new target, records
        // none.
        assertEquals("晴天", comments().get(0).getReply_comment_user_name());
        box.setText("大家好");
        a.findViewById(R.id.recommen_btn).performClick();
        idle();
        assertNull(comments().get(0).getReply_comment_user_name());
        // After a send, the hint goes back to the plain prompt.
        assertEquals("添加一条评论", box.getHint().toString());
    }

    /**
     * A null id opens keyword mode, passing only name.
     */
    private SearchResultsActivity results(String id, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("name", name);
        if (id != null) {
            i.putExtra("id", id);
        }
        SearchResultsActivity r = Robolectric.buildActivity(SearchResultsActivity.class, i).setup().get();
        // idle lets the first results arrive before the screen is returned.
        idle();
        return r;
    }

    private RecommenCommentsActivity comments(String feedId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommenCommentsActivity.class).putExtra("id", feedId);
        RecommenCommentsActivity a = Robolectric.buildActivity(RecommenCommentsActivity.class, i).setup().get();
        idle();
        return a;
    }

    private List<CommentsDetailedBean> comments() {
        // Reads f1's comments back from the server, where index 0 is the latest.
        return CommunityJsonUtil.commentsDetailed(call((Listeners.FetchListener<CommentResponse> l) -> sdk.fetchFeedComments("f1", l)).mJsonObject);
    }

    private RecommendedBean feed(String id) {
        return CommunityJsonUtil.getCommunity(call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchComplexFeedsWhithIds(Arrays.asList(id), l))).get(0);
    }

    private void delete(String feedId) {
        // Fails the test at once if the server refuses the delete.
        assertEquals(0, call((Listeners.FetchListener<SimpleResponse> l) -> sdk.deleteFeed(feedId, l)).errCode);
    }

    private static ListView grid(Activity r) {
        // The results grid is a ListView whose rows each hold several cells.
        return r.findViewById(R.id.result_gridView);
    }

    private static String title(Activity r) {
        return text(r.getWindow().getDecorView(), R.id.title_tv);
    }

    /** The grid's feed cells, row by row (the cells that open a feed). */
    private static List<View> cells(Activity r) {
        // Reading the wrapped adapter skips the header and footer rows, and only row children with
        // a click listener count as cells.
        ListView grid = grid(r);
        List<View> cells = new ArrayList<>();
        // Before the first answer the grid has no adapter, so there are no cells.
        if (grid.getAdapter() == null) {
            return cells;
        }
        ListAdapter rows = ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            ViewGroup line = (ViewGroup) rows.getView(i, null, grid);
            for (int c = 0; c < line.getChildCount(); c++) {
                if (line.getChildAt(c).hasOnClickListeners()) {
                    cells.add(line.getChildAt(c));
                }
            }
        }
        return cells;
    }

    /** Scrolls the list to its last row, as a finger does. */
    private static void toEnd(ListView grid) {
        grid.setSelection(grid.getCount() - 1 - grid.getFooterViewsCount()); // a footer can't be chosen
        // setSelection takes effect only at the next layout, so the list is measured and laid out
        // at a fixed 320 by 470 size. idle then runs the page request that reaching the end
        // starts.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        idle();
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void pull(Activity a) {
        try {
            // SwipeRefreshLayout keeps its refresh listener in a private field, so the field is
            // read by reflection and the listener called as a pull would call it.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.umeng_comm_swipe_layout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of skipping the refresh.
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<RecommendedBean> feeds(Intent open) {
        // The list RecommenListActivity receives; the tests read it, and edit it before the screen
        // is built.
        return (List<RecommendedBean>) open.getSerializableExtra("list");
    }

    private static List<String> ids(List<RecommendedBean> beans) {
        List<String> ids = new ArrayList<>();
        for (RecommendedBean b : beans) {
            ids.add(b.getId());
        }
        return ids;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
