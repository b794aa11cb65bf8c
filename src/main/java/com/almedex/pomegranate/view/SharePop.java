/*
 * A full-screen popup offers eight share targets for the link, title, text and image URL given to
 * the constructor. WeChat, Moments, Weibo and SMS go through the supplied UMSocialService's
 * postShare, and the WeChat, Moments and Weibo content is registered on that same controller only
 * by setShareContent, which nothing in this class calls. QQ and Qzone are sent as parameter
 * Bundles through a Tencent instance, copy_link fills the clipboard, and more opens the system
 * chooser. Every outgoing link passes through inAppUrl, and an empty title or text falls back to
 * defaultTitle or defaultContent.
 */
package com.almedex.pomegranate.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.util.Utility;
import com.almedex.shiliutao.R;

import java.util.ArrayList;

public class SharePop extends PopupWindow implements View.OnClickListener{
	private Activity context;
	
	private UMSocialService mController ;
	private View view;
	private String share_url;
	private String share_title;
	private String share_content;
	private String imgUrl;
	
	/**
	 * Fallbacks used wherever share_title or share_content is null or empty.
	 */
	String defaultContent = "木木";
	String defaultTitle = "【木木】";
	public Tencent mTencent;

	public SharePop(Context mContext,UMSocialService mController,String share_url,String share_content,String share_title,String imgUrl) {
		super();
		// The cast requires an Activity; a plain Context fails here with ClassCastException.
		this.context = (Activity) mContext;
		this.mController = mController;
		this.share_url = share_url;
		this.share_content = share_content;
		this.share_title = share_title;
		this.imgUrl = imgUrl;
		findView(mContext);
		// Built once per popup from the app id constant and shared by shareToQQ and shareToQzone.
		mTencent = Tencent.createInstance(FinalConstant.MAPPID, mContext.getApplicationContext());
	}


	private void findView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
		view.findViewById(R.id.weixin).setOnClickListener(this);
		view.findViewById(R.id.friends_circle).setOnClickListener(this);
		view.findViewById(R.id.QQ).setOnClickListener(this);
		view.findViewById(R.id.weibo).setOnClickListener(this);
		view.findViewById(R.id.qq_space).setOnClickListener(this);
		view.findViewById(R.id.sms).setOnClickListener(this);
		view.findViewById(R.id.copy_link).setOnClickListener(this);
		view.findViewById(R.id.more).setOnClickListener(this);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setFocusable(true);
		// On older Android versions PopupWindow dismisses on outside touches and back presses only
		// when it has a background, so an empty BitmapDrawable is set alongside
		// setOutsideTouchable.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.friends_circle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.QQ:
			shareToQQ();
			// QQ, Qzone and the system chooser dismiss at once; the postShare targets dismiss only
			// on a successful callback, and copy_link leaves the popup open.
			dismiss();
			break;
		case R.id.weibo:
			performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.qq_space:
			shareToQQzone();
			dismiss();
			break;
		case R.id.sms:
			performShare(SHARE_MEDIA.SMS);
			break;
		case R.id.copy_link:
			//复制链接到剪切板
			copyURL();
			break;
		case R.id.more:
			shareText();
			dismiss();
			break;

		default:
			break;
		}
	}
	
	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				String showText = "";
				// Success is eCode 200; on failure the popup stays open so another target can be
				// tried, and a toast reports either result.
				if (eCode == 200) {
					showText = "分享成功";
					dismiss();
				} else {
					showText = "分享失败";
				}
				Utility.showToast(context, showText);
			}
		});
	}
	/**
	 * Adds the inapp=1 flag with & when the URL already has a query and with ? otherwise:
	 * /item?id=5 becomes /item?id=5&inapp=1, and /item becomes /item?inapp=1.
	 */
	private String inAppUrl(String share_url) {
		if (share_url.indexOf("?")!=-1) {
			share_url+="&inapp=1";
		}else {
			share_url+="?inapp=1";
		}
		return share_url;
	}
	
	private void copyURL() {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
		// The clip holds the flagged URL, not the raw share_url.
		ClipData textCd = ClipData.newPlainText("kkk", inAppUrl(share_url));  
		clipboard.setPrimaryClip(textCd);
		Utility.showToast(context, "链接复制成功");
	}
	
	
	
	/**
	 * QQ分享
	 */
	private void shareToQQ() {
		Bundle params = new Bundle();
		// req_type and cflag are passed as the integer 1; these keys and values are read by the
		// Tencent SDK, not by this class.
		params.putInt("req_type", 1);
		if (!TextUtils.isEmpty(share_title)) {
			params.putString("title", share_title);
		}else {
			params.putString("title", defaultTitle);
		}
		if (!TextUtils.isEmpty(share_content)) {
			params.putString("summary",	share_content);
		}else {
			params.putString("summary",	defaultContent);
		}
		params.putString("targetUrl",inAppUrl(share_url));
		// QQ takes a single imageUrl string, while shareToQQzone wraps the same URL in a one-item
		// list under the same key.
		params.putString("imageUrl", imgUrl);
		mTencent.shareToQQ(context, params, new BaseUiListener());
	}

	/**
	 * QQ空间分享
	 */
	private void shareToQQzone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		if (!TextUtils.isEmpty(share_title)) {
			params.putString("title", share_title);
		}else {
			params.putString("title", defaultTitle);
		}
		if (!TextUtils.isEmpty(share_content)) {
			params.putString("summary",	share_content);
		}else {
			params.putString("summary",	defaultContent);
		}
		params.putString("targetUrl",inAppUrl(share_url));
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imgUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		mTencent.shareToQzone(context, params, new BaseUiListener());
	}

	/**
	 * All three callbacks are empty, so QQ and Qzone results show no toast, unlike performShare.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {
		}
	}
	/**
	 * 通过系统分享发送文本
	 */
	public void shareText() {
		Intent shareIntent = new Intent();  
		shareIntent.setAction(Intent.ACTION_SEND);  
		// Unlike the other methods, this replaces the fields themselves with the defaults, so
		// later shares from the same popup see the default values.
		if (TextUtils.isEmpty(share_title)) {
			share_title = defaultTitle;
		}
		if(TextUtils.isEmpty(share_content)) {
			share_content = defaultContent;
		}
		// Title and text are separated by a newline, but the URL follows the text directly: title
		// T, text C and URL /a give "T\nC/a?inapp=1".
		shareIntent.putExtra(Intent.EXTRA_TEXT,share_title+"\n"+share_content+inAppUrl(share_url));
		shareIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(shareIntent, "分享到"));
	}

	/**
	 * Registers three content objects on mController that share one UMImage: WeChat and Moments
	 * get a title, text, image and flagged link, while Weibo gets the flagged link as its only
	 * text.
	 */
	public void setShareContent() {
		UMImage urlImage = new UMImage(context, imgUrl);
		/** 微信 **/
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		if (!TextUtils.isEmpty(share_title)) {
			weixinContent.setTitle(share_title);
		}else {
			weixinContent.setTitle(defaultTitle);
		}
		weixinContent.setTargetUrl(inAppUrl(share_url));
		weixinContent.setShareImage(urlImage);
		if (!TextUtils.isEmpty(share_content)) {
			weixinContent.setShareContent(share_content);
		}else {
			weixinContent.setShareContent(defaultContent);
		}
		mController.setShareMedia(weixinContent);
		/** 朋友圈 **/
		CircleShareContent circleMedia = new CircleShareContent();
		if (!TextUtils.isEmpty(share_content)) {
			circleMedia.setShareContent(share_content);
		}else {
			circleMedia.setShareContent(defaultContent);
		}
		
		if (!TextUtils.isEmpty(share_title)) {
			circleMedia.setTitle(share_title);
		}else {
			circleMedia.setTitle(defaultTitle);
		}
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(inAppUrl(share_url));
		mController.setShareMedia(circleMedia);
		/** 新浪微博 **/
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(inAppUrl(share_url));
		sinaContent.setShareImage(urlImage);
		mController.setShareMedia(sinaContent);

	}
}
