/*
 * Lists the comments of one feed, whose id comes from the "id" intent extra, and lets the user
 * post a comment or a reply. Each response from the community SDK is kept in two forms, Comment
 * objects in listItem and CommentsDetailedBean rows in replyList, and both are given to
 * RecommenCommentsAdapter. The first fetch builds the adapter. Pull-to-refresh replaces its items,
 * and scrolling calls downData, which follows mNextPageUrl and appends to both lists. Tapping a
 * row, or a message with what 1 sent to handler (which is passed to the adapter), sets the reply
 * target that postComment sends and then clears.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lesogo.cu.custom.ScaleView.AutoLoadListener;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.imageloader.UMImageLoader;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.imagepicker.widgets.RefreshLvLayout;
import com.almedex.pomegranate.adapter.RecommenCommentsAdapter;
import com.almedex.pomegranate.bean.CommentsDetailedBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.pomegranate.util.Utility;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RecommenCommentsActivity extends FragmentActivity {
	private String id;
    protected RefreshLvLayout mRefreshLayout;
	private Button recommen_btn;
	private EditText recommen_edt;
	private ListView recommen_list;
	private RecommenCommentsAdapter adapter;
	protected UMImageLoader mImageLoader = ImageLoaderManager.getInstance().getCurrentSDK();
	private ImageButton umeng_comm_title_back_btn;
	private TextView umeng_comm_title_setting_btn,umeng_comm_title_tv;
	/**
	 * Reply target fields; when null or empty, postComment sends a top-level comment.
	 */
	private String replyUser_id;
	private String replyCommentId;
	private String reply_user_name;
	/**
	 * Filled from the same responses as listItem, so the two grow together.
	 */
	ArrayList<CommentsDetailedBean> replyList;
	/**
	 * Null or empty means there is no further page, and downData then does nothing.
	 */
	private String mNextPageUrl;
	private List<Comment> listItem;
	/**
	 * Set while a next-page request is in flight, so downData starts at most one at a time.
	 */
	private boolean loading;
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiry_comments);
		id = getIntent().getStringExtra("id");
	
		findViews();
		// The adapter is created only when this first fetch completes. A refresh that answers
		// before it only stops its spinner.
		MyApplication.getApplication().getCommunitySDK().fetchFeedComments(id,	new Listeners.SimpleFetchListener<CommentResponse>() {
			@Override
			public void onComplete(CommentResponse response) {
				// The first fetch sets both lists and mNextPageUrl; downData later appends to the
				// same lists.
				listItem = response.result;
				mNextPageUrl = response.nextPageUrl;
				replyList = CommunityJsonUtil.commentsDetailed(response.mJsonObject);
				adapter = new RecommenCommentsAdapter(RecommenCommentsActivity.this, replyList, handler,listItem);
				recommen_list.setAdapter(adapter);
			}
		});	
		recommen_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postComment();
			}

		});

	}
	/**
	 *@Description 初始化控件
	 */
	private void findViews() 
	{
		recommen_btn = (Button) findViewById(R.id.recommen_btn);
		recommen_edt= (EditText) findViewById(R.id.recommen_edt);
		
        mRefreshLayout = (RefreshLvLayout) findViewById(ResFinder.getId("umeng_comm_swipe_layout"));
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新动作
            	 MyApplication.getApplication().getCommunitySDK().fetchFeedComments(id,	new Listeners.SimpleFetchListener<CommentResponse>() {
					@Override
					public void onComplete(CommentResponse response) {
						 // When handleResponseAll returns true, or the first fetch has not made the
						 // adapter yet, the code treats it as having nothing to show. Both the refresh
						 // spinner and the load-more footer are stopped, so the footer does not stay
						 // visible.
						 if (NetworkUtils.handleResponseAll(response) || adapter == null) {
			                    // 完成刷新后，没有数据了，要把footerView删除掉，否者滑到底部，还会显示
			                    // 正在载入更多的footerView
			                	mRefreshLayout.setRefreshing(false);
			                	mRefreshLayout.setLoading(false);
			                } else {
			                    // save the latest mNextPageUrl
			                	mNextPageUrl = response.nextPageUrl;
			                   ArrayList<CommentsDetailedBean> list = CommunityJsonUtil.commentsDetailed(response.mJsonObject);
			                    // upItem receives both forms of the fresh first page.
			                    adapter.upItem(list, response.result);
			                    mRefreshLayout.setRefreshing(false);
			                    
			                }
					}
				});
            }
        });
		
		umeng_comm_title_back_btn = (ImageButton) findViewById(R.id.umeng_comm_title_back_btn);
		umeng_comm_title_setting_btn = (TextView) findViewById(R.id.umeng_comm_title_setting_btn);
		umeng_comm_title_tv =(TextView) findViewById(R.id.umeng_comm_title_tv);
		umeng_comm_title_tv.setText("评论");
		umeng_comm_title_setting_btn.setVisibility(View.GONE);//隐藏下拉菜单
		umeng_comm_title_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				hideKeyboard();
				finish();
			}
		});
		recommen_list  =mRefreshLayout.findRefreshViewById(R.id.recommen_list);
		recommen_list.setAnimationCacheEnabled(false);
        //加载更多
        mRefreshLayout.setDefaultFooterView();
        // The callback may fire repeatedly while scrolling; the loading flag and the mNextPageUrl
        // check in downData turn extra calls into no-ops.
        mRefreshLayout.addOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                downData();
            }
        }));
		// 平滑滚动条
		recommen_list.setSmoothScrollbarEnabled(true);
		recommen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) 
			{
				// Reads the tapped row's creator and comment id as the reply target, and the hint
				// shows whom the next post answers.
				replyUser_id = replyList.get(position).getCreator_id();
				replyCommentId = replyList.get(position).getId();
				reply_user_name = replyList.get(position).getCreator_name();
				recommen_edt.setHint("回复"+" : "+reply_user_name);
				openKeyboard();
			}
		});
	}

	/**
	 * The next page of comments, added below the rows shown.
	 */
	private void downData() {
		// While a request is pending, loading is true, so a second scroll returns here. After the
		// last page, mNextPageUrl is empty and nothing more is fetched.
		if (loading || TextUtils.isEmpty(mNextPageUrl)) {
			return;
		}
		loading = true;
		mRefreshLayout.setLoading(true);
		MyApplication.getApplication().getCommunitySDK().fetchNextPageData(mNextPageUrl, CommentResponse.class,
				new Listeners.SimpleFetchListener<CommentResponse>() {
					@Override
					public void onComplete(CommentResponse response) {
						// The flag and footer are reset before the response is checked, so a
						// failed page can be requested again on the next scroll.
						loading = false;
						mRefreshLayout.setLoading(false);
						if (!NetworkUtils.handleResponseAll(response)) {
							// The URL advances only on a successful response, so a failure retries
							// the same page.
							mNextPageUrl = response.nextPageUrl;
							replyList.addAll(CommunityJsonUtil.commentsDetailed(response.mJsonObject));
							listItem.addAll(response.result);
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 点击返回键关闭键盘
	 */
    @Override
    public void onBackPressed() {
    	// Hides the keyboard before the default back handling finishes the activity.
    	hideKeyboard();
    	super.onBackPressed();
    }
    /**
	 * 响应列表回复
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
		    // Message what 1 carries the reply target in its data bundle under reply_user_id,
		    // reply_id and reply_user_name.
		    replyUser_id = msg.getData().getString("reply_user_id");
		    replyCommentId = msg.getData().getString("reply_id");
		    reply_user_name = msg.getData().getString("reply_user_name");
			recommen_edt.setHint("回复"+" : "+reply_user_name);
			openKeyboard();
				break;

			default:
				break;
			}
		}
	};
	private void postComment() {
			String content = recommen_edt.getText().toString();
			if (TextUtils.isEmpty(content))
			{
				Utility.showToast(RecommenCommentsActivity.this, "评论不能为空");
			} else 
			{
				// The reply target is passed as it stands; if no row was chosen it is null or
				// empty, giving a top-level comment.
				Comment comment = createComment(content,replyUser_id,replyCommentId);
			
				MyApplication.getApplication().getCommunitySDK().postComment(comment, new Listeners.FetchListener<SimpleResponse>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onComplete(SimpleResponse response) 
					{
						// A refused post adds no row and keeps its text in the box.
						if (response.errCode != 0) {
							return;
						}
						System.out.println(response.mJsonObject.toString());
						// The new row is built from the server's JSON for the created comment, so
						// it shows the server's id, floor and create time.
						Comment item = new Comment();
						item.createTime = response.mJsonObject.optString("create_time");
						item.id = response.mJsonObject.optString("id");						
						item.addScore = response.mJsonObject.optInt("add_score");
						item.floor = response.mJsonObject.optInt("floor");
						item.status = response.mJsonObject.optInt("status");
						item.feedId = response.mJsonObject.optString("feed_id");
						
						JSONObject json_creator = response.mJsonObject.optJSONObject("creator");
						item.creator.id = json_creator.optString("id");
						item.creator.sourceUid = json_creator.optString("source_uid");
						item.creator.status = json_creator.optInt("status");
						item.creator.name = json_creator.optString("name");
						JSONObject json_icon_url = json_creator.optJSONObject("icon_url");
						// The avatar URL is taken from the "240" key of icon_url.
						item.creator.iconUrl = json_icon_url.optString("240");

						ArrayList<CommentsDetailedBean> list = CommunityJsonUtil.comment_return(response.mJsonObject);
						// addItem gets both forms of the new comment, keeping the adapter's two
						// collections paired.
						adapter.addItem(list,item);	
			    		recommen_edt.setText("");
			    		recommen_edt.setHint("添加一条评论");
			    		// Clearing the target makes the next post top-level unless a row is picked
			    		// again.
			    		reply_user_name = "";
			    		replyCommentId = "";
			    		replyUser_id = "";
			    		adapter.notifyDataSetChanged();
					}
				});

			// The keyboard is hidden as soon as the request is sent, without waiting for the
			// response.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(RecommenCommentsActivity.this.recommen_edt.getWindowToken(), 0);
		}
	}

	/**
	 * The creator is the logged-in user from CommConfig. replyUser is always attached, even when
	 * its id is null, while replyCommentId is set only when it is non-empty.
	 */
	private Comment createComment(String commentText,String replyUser_id,String replyCommentId) {
		CommUser replyuser = new CommUser();//回复人的对象
		replyuser.id = replyUser_id;
		Comment comment = new Comment();
		comment.feedId =id;
		comment.text = commentText;
		comment.creator = CommConfig.getConfig().loginedUser;
		comment.replyUser = replyuser;
		if (!TextUtils.isEmpty(replyCommentId)) {
			comment.replyCommentId = replyCommentId;
		}
		return comment;
	}
	/**
		 * @Description 定时器专门用于弹起键盘
		 * 
	*/
	private void openKeyboard() {
			// The 300 ms delay lets the hint and focus settle before the keyboard opens. The task
			// runs on the Timer's own thread.
			Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{
				public void run() 
				{
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as
					// hideKeyboard does on back.
					inputManager.showSoftInput(recommen_edt, InputMethodManager.SHOW_FORCED);
						// 输入法弹起的动画
					inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}, 300);
	}
    /**
 	 * @Description 收回软键盘
 	 */
 	private void hideKeyboard(){
			
 	    View view = getWindow().peekDecorView();//拿到该window的DecorView
 	    // peekDecorView returns null when the window has no decor view yet, and then there is no
 	    // keyboard to hide.
 	    if(view != null) {
 	        InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
 	        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
 	    }
 	}
}
