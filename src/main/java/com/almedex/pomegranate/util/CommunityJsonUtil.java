/*
 * Turns JSON from the community SDK responses, or from a raw JSON string, into bean lists for the
 * screens. Feed items become RecommendedBean objects, and comments become ReplyListBean or
 * CommentsDetailedBean objects. Every parser reads an "items" array and maps each element field by
 * field with optString and optJSONObject, so a missing scalar becomes an empty string. Nested
 * objects such as creator and icon_url are dereferenced without a null check, so each item must
 * carry them. The FeedsResponse overload of commentsList reuses the JSONObject overload on each
 * feed's nested comments.
 */
package com.almedex.pomegranate.util;

import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.almedex.pomegranate.bean.CommentsDetailedBean;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.bean.ReplyListBean;
import com.almedex.pomegranate.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityJsonUtil {


    //首页数据的解析
    public static ArrayList<RecommendedBean> getCommunity(FeedsResponse response){
        // The list is returned even when nothing is parsed, so callers get an empty list rather
        // than null.
        ArrayList<RecommendedBean> arl = new ArrayList<>();
        JSONArray array;
        // This is a substring test on the whole serialized object, so it also passes if "items"
        // appears anywhere in the text; the null check on the array below covers the case where no
        // such key exists.
        if (response.mJsonObject.toString().contains("items")){
            array = response.mJsonObject.optJSONArray("items");
            if(array!=null){
                for (int i=0 ;i<array.length();i++){
                    JSONObject jsonObject = array.optJSONObject(i);
                    RecommendedBean recommendedBean = new RecommendedBean();
                    // The item's own name is set here and then overwritten by the creator's name
                    // further down, so the bean ends up holding the creator's name.
                    recommendedBean.setUserName(jsonObject.optString("name"));                      //话题
                    recommendedBean.setContent(jsonObject.optString("content"));                    //内容
                    recommendedBean.setUserLove(jsonObject.optString("likes_count"));               //点赞数量
                    JSONObject object = jsonObject.optJSONObject("creator");                        //创建者对象
                    recommendedBean.setUserId(object.optString("id"));                              //创建者ID
                    recommendedBean.setCreate_time(jsonObject.optString("create_time"));            //创建时间
                    recommendedBean.setUserName(object.optString("name"));                          //创建者名字
                    recommendedBean.setUserSex(object.optString("gender"));                         //创建者性别
                    JSONObject iconObject = object.optJSONObject("icon_url");                       //创建者图片url
                    // The avatar comes from the "240" key of icon_url, while feed images below use
                    // other size keys.
                    recommendedBean.setUserImg(iconObject.optString("240"));
                    recommendedBean.setLiked(jsonObject.optString("liked"));                        //是否点赞了（true || false）
                    recommendedBean.setId(jsonObject.optString("id"));                              //feed  ID
                    recommendedBean.setShare_link(jsonObject.optString("share_link"));              //分享链接
                    JSONArray topics = jsonObject.optJSONArray("topics");                           //喵友说
                    List<TopicBean> topicBeans_list = new ArrayList<>();
                    int j;
                    // Both branches store the list, so an empty topics array gives an empty list
                    // rather than leaving the topic unset. The array itself must be present,
                    // because its toString is called.
                    if(!topics.toString().equals("[]")){
                        for ( j = 0; j < topics.length(); j++) {
                            JSONObject item = topics.optJSONObject(j);
                            TopicBean tb = new TopicBean();                 //对象
                            tb.setId(item.optString("id"));                 //喵友说id
                            tb.setName(item.optString("name"));
                            topicBeans_list.add(tb);
                        }
                        recommendedBean.setTopic(topicBeans_list);
                    }else
                        recommendedBean.setTopic(topicBeans_list);
                    // image_urls must be present, since its length is read without a null check.
                    JSONArray arry = jsonObject.optJSONArray("image_urls");                         //获得图片url数组
                    ArrayList<String> arrayList_str = new ArrayList<>();
                    // j is reused from the topic loop and reset to 0 here.
                    for (j=0; j<arry.length();j++){
                        JSONObject obj = arry.optJSONObject(j);
                        if(obj!=null){
                            arrayList_str.add(obj.optString("360"));                            //图片url
                        }
                        // Both setters run on every pass, so the final values match the full list.
                        // With three images, the list holds the three "360" URLs and the big image
                        // is the first one's "360" URL. With no images, neither setter is called
                        // and the bean keeps its defaults.
                        recommendedBean.setBigImgList(arrayList_str);
                        // Entry 0 is read directly, so the first element of image_urls must be an
                        // object even if later non-object entries are skipped.
                        recommendedBean.setBigImg(arry.optJSONObject(0).optString("360"));       //用来进大图
                    }
                    arl.add(recommendedBean);
                }
            }
        }

        return arl;
    }

    //带有tag的feed流数据
    public static ArrayList<RecommendedBean> getCommunity(String json){
        ArrayList<RecommendedBean> arl = new ArrayList<>();
        JSONArray array;
        if (json.contains("items")){
            JSONObject js = null;
            try {
                js = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array = js.optJSONArray("items");
            if(array!=null){
                for (int i=0 ;i<array.length();i++){
                    JSONObject jsonObject = array.optJSONObject(i);
                    // Each item is printed to standard output before it is mapped.
                    System.out.println(jsonObject.toString());
                    RecommendedBean recommendedBean = new RecommendedBean();
                    // As in the first overload, this name is overwritten by the creator's name a
                    // few lines below.
                    recommendedBean.setUserName(jsonObject.optString("name"));                      //话题
                    recommendedBean.setContent(jsonObject.optString("content"));                    //内容
                    recommendedBean.setUserLove(jsonObject.optString("likes_count"));               //点赞数量
                    JSONObject object = jsonObject.optJSONObject("creator");                        //创建者对象
                    recommendedBean.setUserId(object.optString("id"));                              //创建者ID
                    recommendedBean.setCreate_time(jsonObject.optString("create_time"));            //创建时间
                    recommendedBean.setUserName(object.optString("name"));                          //创建者名字
                    recommendedBean.setUserSex(object.optString("gender"));                         //创建者性别
                    JSONObject iconObject = object.optJSONObject("icon_url");                       //创建者图片url
                    recommendedBean.setUserImg(iconObject.optString("240"));
                    recommendedBean.setLiked(jsonObject.optString("liked"));                        //是否点赞了（true || false）
                    recommendedBean.setId(jsonObject.optString("id"));                              //feed  ID
                    JSONArray topics = jsonObject.optJSONArray("topics");                           //喵友说
                    List<TopicBean> topicBeans_list = new ArrayList<>();
                    int j;
                    if(!topics.toString().equals("[]")){
                        for ( j = 0; j < topics.length(); j++) {
                            JSONObject item = topics.optJSONObject(j);
                            TopicBean tb = new TopicBean();                 //对象
                            tb.setId(item.optString("id"));                 //喵友说id
                            tb.setName(item.optString("name"));
                            topicBeans_list.add(tb);
                        }
                        recommendedBean.setTopic(topicBeans_list);
                    }else
                        recommendedBean.setTopic(topicBeans_list);
                    // The list here takes the "750" size while the big image still takes "360".
                    // For one image, the list holds its 750 URL and bigImg holds its 360 URL.
                    JSONArray arry = jsonObject.optJSONArray("image_urls");                         //获得图片url数组
                    ArrayList<String> arrayList_str = new ArrayList<>();
                    for (j=0; j<arry.length();j++){
                        JSONObject obj = arry.optJSONObject(j);
                        if(obj!=null){
                            arrayList_str.add(obj.optString("750"));                            //图片url
                        }
                        recommendedBean.setBigImgList(arrayList_str);
                        recommendedBean.setBigImg(arry.optJSONObject(0).optString("360"));       //用来进大图
                    }
                    arl.add(recommendedBean);
                }
            }
        }

        return arl;
    }

    /**
     * 用户信息界面的解析
     */
    public static ArrayList<RecommendedBean> getCommunity(TopicResponse topicResponse){
        ArrayList<RecommendedBean> arl = new ArrayList<>();
        JSONArray array;
        array = topicResponse.mJsonObject.optJSONArray("items");
        if(array!=null){
            for (int i=0 ;i<array.length();i++){
                JSONObject jsonObject = array.optJSONObject(i);
                RecommendedBean recommendedBean = new RecommendedBean();
                // Overwritten by the creator's name a few lines below.
                recommendedBean.setUserName(jsonObject.optString("name"));                      //话题
                recommendedBean.setContent(jsonObject.optString("content"));                    //内容
                recommendedBean.setUserLove(jsonObject.optString("likes_count"));               //点赞数量
                JSONObject object = jsonObject.optJSONObject("creator");                        //创建者对象
                recommendedBean.setUserId(object.optString("id"));                              //创建者ID
                recommendedBean.setCreate_time(jsonObject.optString("create_time"));            //创建时间
                recommendedBean.setUserName(object.optString("name"));                          //创建者名字
                JSONObject iconObject = object.optJSONObject("icon_url");                       //创建者图片url
                recommendedBean.setUserImg(iconObject.optString("240"));
                recommendedBean.setLiked(jsonObject.optString("liked"));                        //是否点赞了（true || false）
                recommendedBean.setId(jsonObject.optString("id"));                              //feed  ID
                JSONArray arry = jsonObject.optJSONArray("image_urls");                         //获得图片url数组
                ArrayList<String> arrayList_str = new ArrayList<>();
                int j;
                // Same per-image rule as the string overload: "750" URLs for the list and entry
                // 0's "360" URL for the big image, both set on each pass.
                for (j=0; j<arry.length();j++){
                    JSONObject obj = arry.optJSONObject(j);
                    if(obj!=null){
                        arrayList_str.add(obj.optString("750"));                            //图片url
                    }
                    recommendedBean.setBigImgList(arrayList_str);
                    recommendedBean.setBigImg(arry.optJSONObject(0).optString("360"));       //用来进大图
                }
                arl.add(recommendedBean);
            }
        }

        return arl;
    }

    /**
     * 搜索全部的社区时间点解析
     */
    public static ArrayList<RecommendedBean> getALLComments(FeedsResponse feedsResponse){
        ArrayList<RecommendedBean> arl = new ArrayList<>();
        JSONArray array;
        array = feedsResponse.mJsonObject.optJSONArray("items");
        if(array!=null){
            for (int i=0 ;i<array.length();i++){
                JSONObject jsonObject = array.optJSONObject(i);
                RecommendedBean recommendedBean = new RecommendedBean();
                recommendedBean.setUserName(jsonObject.optString("name"));                      //话题
                recommendedBean.setContent(jsonObject.optString("content"));                    //内容
                recommendedBean.setUserLove(jsonObject.optString("likes_count"));               //点赞数量
                JSONObject object = jsonObject.optJSONObject("creator");                        //创建者对象
                recommendedBean.setUserId(object.optString("id"));                              //创建者ID
                recommendedBean.setUserName(object.optString("name"));                          //创建者名字
                JSONObject iconObject = object.optJSONObject("icon_url");                       //创建者图片url
                recommendedBean.setUserImg(iconObject.optString("240"));
                recommendedBean.setLiked(jsonObject.optString("liked"));                        //是否点赞了（true || false）
                recommendedBean.setId(jsonObject.optString("id"));                              //feed  ID
                JSONArray arry = jsonObject.optJSONArray("image_urls");                         //获得图片url数组
                ArrayList<String> arrayList_str = new ArrayList<>();
                int j;
                // With an empty image_urls array the loop does not run, and the list and big image
                // stay unset on the bean.
                for (j=0; j<arry.length();j++){
                    JSONObject obj = arry.optJSONObject(j);
                    if(obj!=null){
                        arrayList_str.add(obj.optString("750"));                            //图片url
                    }
                    recommendedBean.setBigImgList(arrayList_str);
                    recommendedBean.setBigImg(arry.optJSONObject(0).optString("360"));       //用来进大图
                }
                arl.add(recommendedBean);
            }
        }

        return arl;
    }

    /**
     * 评论列表的数据解析
     */
    public static ArrayList<ReplyListBean> commentsList (JSONObject jsonObject){
        JSONArray array = jsonObject.optJSONArray("items");
        ArrayList<ReplyListBean> replyList = new ArrayList<>();
        if(array!=null){
            for (int j = 0 ; j < array.length() ; j ++){
                ReplyListBean rlb = new ReplyListBean();
                JSONObject js = array.optJSONObject(j);
                rlb.setContent(js.optString("content"));    //回复内容
                JSONObject creator = js.optJSONObject("creator");       //回复人对象
                rlb.setCreator_name(creator.optString("name"));         //回复人名称
                rlb.setCreator_id(creator.optString("id"));


                //被回复人
                if(js.toString().contains("reply_user")){
                    JSONObject reply_user = js.optJSONObject("reply_user");
                    if(reply_user!=null){
                        rlb.setReply_id(reply_user.optString("id"));          //被回复的人的id
                        rlb.setReply_name(reply_user.optString("name"));      //被回复的人的名称
                    }
                }
                replyList.add(rlb);
            }
        }

        return replyList;
    }

    /**
     * 评论详情列表
     */
    public static ArrayList<CommentsDetailedBean> commentsDetailed (JSONObject jsonObject){
        ArrayList<CommentsDetailedBean> replyList = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("items");
        if (array!=null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.optJSONObject(i);
                CommentsDetailedBean cdb = new CommentsDetailedBean();
                cdb.setLikes_count(js.optString("likes_count"));         //点赞数
                cdb.setComment_feed_id(js.optString("feed_id"));         //FEEDid
                cdb.setContent(js.optString("content"));                 //回复内容
                cdb.setLiked(js.optBoolean("liked"));                    //是否点赞
                cdb.setId(js.optString("id"));                           //id

                cdb.setReply_comment_create_time(js.optString("create_time"));  // 评论创建时间
                //被回复的
                JSONObject reply_comment = js.optJSONObject("reply_user");
                if(reply_comment!=null){
                    // The comment id and the replied-to user id are both taken from reply_user's
                    // "id", so the two fields always hold the same value.
                    cdb.setReply_comment_id(reply_comment.optString("id"));
                    cdb.setReply_comment_user_id(reply_comment.optString("id"));
                    cdb.setReply_comment_user_name(reply_comment.optString("name"));
                    cdb.setReply_comment_source_uid(reply_comment.optString("source_uid"));
                }
                //回复人的
                JSONObject creator = js.optJSONObject("creator");
                cdb.setCreator_id(creator.optString("id"));
                cdb.setCreator_name(creator.optString("name"));
                cdb.setCreator_source_uid(creator.optString("source_uid"));
                JSONObject icon_url = creator.optJSONObject("icon_url");
                // Only the "240" avatar size is kept, matching the feed parsers.
                cdb.setCreator_icon_url(icon_url.optString("240"));
                replyList.add(cdb);
            }
        }
        return replyList;
    }

    /**
     * 返回单条评论数据
     */
    public static ArrayList<CommentsDetailedBean> comment_return (JSONObject jsonObject){
        System.out.println(jsonObject.toString());
        ArrayList<CommentsDetailedBean> replyList = new ArrayList<>();
        CommentsDetailedBean cdb = new CommentsDetailedBean();
        cdb.setLikes_count(jsonObject.optString("likes_count"));         //点赞数
        cdb.setComment_feed_id(jsonObject.optString("feed_id"));         //FEEDid
        cdb.setContent(jsonObject.optString("content"));                 //回复内容
        cdb.setLiked(jsonObject.optBoolean("liked"));                    //是否点赞
        cdb.setId(jsonObject.optString("id"));                           //id

        cdb.setReply_comment_create_time(jsonObject.optString("create_time"));  // 评论创建时间
        //被回复的
        JSONObject reply_comment = jsonObject.optJSONObject("reply_user");
        // When reply_user is absent, the four reply fields keep the bean's defaults.
        if(reply_comment!=null){
            cdb.setReply_comment_id(reply_comment.optString("id"));
            cdb.setReply_comment_user_id(reply_comment.optString("id"));
            cdb.setReply_comment_user_name(reply_comment.optString("name"));
            cdb.setReply_comment_source_uid(reply_comment.optString("source_uid"));
        }
        //回复人的
        JSONObject creator = jsonObject.optJSONObject("creator");
        cdb.setCreator_id(creator.optString("id"));
        cdb.setCreator_name(creator.optString("name"));
        cdb.setCreator_source_uid(creator.optString("source_uid"));
        JSONObject icon_url = creator.optJSONObject("icon_url");
        cdb.setCreator_icon_url(icon_url.optString("240"));
        replyList.add(cdb);
        return replyList;
    }

    /**
     * 查看动态消息
     */
    public static ArrayList<RecommendedBean> commentsList (FeedsResponse response){
        ArrayList<RecommendedBean> item = new ArrayList<>();
        JSONObject js = response.mJsonObject;
        JSONArray array;
        if(js.toString().contains("items")){
            array = response.mJsonObject.optJSONArray("items");
            // When the key test passes, "items" must be an array here, because length is called on
            // the result of optJSONArray without a null check.
            if (array.length()>0) {
                for (int j = 0; j < array.length(); j++) {
                    RecommendedBean RB = new RecommendedBean();
                    JSONObject comments = array.optJSONObject(j).optJSONObject("comments");
                    RB.setCount(comments.optString("count"));
                    // This resolves to the JSONObject overload, so each reply list is parsed from
                    // that feed's own comments.
                    ArrayList<ReplyListBean> replyList = commentsList(comments);
                    RB.setReplyList(replyList);
                    item.add(RB);
                }
            }
        }

        return item;
    }
}
