package com.almedex.pomegranate.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lesogo.cu.custom.ScaleView.AutoLoadListener;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;

/** The users that the user "uid" follows (picture and name), the next page at the list's end. */
public class UserFolloweFragment extends Fragment {
    private final List<CommUser> users = new ArrayList<>();
    private BaseAdapter adapter;
    private String mNextPageUrl;
    private boolean loading;

    public static UserFolloweFragment newInstance(String uid) {
        return withUid(new UserFolloweFragment(), uid);
    }

    static <T extends Fragment> T withUid(T fragment, String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    protected void fetchUsers(String uid, Listeners.FetchListener<UsersResponse> listener) {
        MyApplication.getApplication().getCommunitySDK().fetchFollowedUser(uid, listener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_user_list, container, false);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return users.size();
            }

            @Override
            public Object getItem(int position) {
                return users.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_head_search, parent, false);
                }
                ((RoundImageView) convertView.findViewById(R.id.item_recommended_img)).setImageUrl(users.get(position).iconUrl);
                ((TextView) convertView.findViewById(R.id.item_recommended_content_tv)).setText(users.get(position).name);
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                if (!loading && !TextUtils.isEmpty(mNextPageUrl)) {
                    loading = true;
                    MyApplication.getApplication().getCommunitySDK().fetchNextPageData(mNextPageUrl, UsersResponse.class, addPage);
                }
            }
        }));
        fetchUsers(getArguments().getString("uid"), addPage);
        return gridView;
    }

    private final Listeners.SimpleFetchListener<UsersResponse> addPage = new Listeners.SimpleFetchListener<UsersResponse>() {
        @Override
        public void onComplete(UsersResponse response) {
            loading = false;
            if (!NetworkUtils.handleResponseAll(response)) {
                mNextPageUrl = response.nextPageUrl;
                users.addAll(response.result);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
