/*
 * Lets the user edit a community profile's nickname, custom text and gender, and pick and crop an
 * avatar image. initView fills the fields from the CommUser passed as the "user" extra and from
 * the "imgUrl" extra, then wires the back, save, gender and avatar taps. The gender label's text
 * is the shared state: showGenderDialog writes it and setUpUserInfo reads it back to choose the
 * enum value. A picked image returns through onActivityResult with request code 0, which opens a
 * ClipImageDialog whose save callback only changes the displayed avatar. Saving sends the profile
 * through the community SDK held by MyApplication and reacts to the response's errCode.
 */
package com.almedex.pomegranate.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.imagepicker.dialogs.ClipImageDialog;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.ToastUtil;
import com.almedex.shiliutao.R;

public class SetUserInfoActivity extends BaseActivity implements OnClickListener{

	
	private TextView title_tv;
	private ImageView left_img;
	private TextView right_tv;
	private RoundImageView user_img;
	private EditText user_name_et;
	private EditText user_info_et;
	private TextView user_sex;
	private RelativeLayout user_img_layout;
	private Dialog mDialog;
	private ImageView user_wb;
	private String imgUrl;
	private ClipImageDialog mClipImageDialog;
	private CommConfig mSDKConfig = CommConfig.getConfig();
	private CommUser user;
	
	@Override
	public int getLayoutID() {
		return R.layout.activity_setuserinfo;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		// The "user" extra must be present, because name, customField and gender are read from it
		// below without a null check.
		CommUser profile = intent.getParcelableExtra("user");
		imgUrl = intent.getStringExtra("imgUrl");
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("个人资料");
		title_tv.setTextColor(getResources().getColor(R.color.black));
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setImageResource(R.drawable.umeng_comm_back);
		left_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SetUserInfoActivity.this.finish();
			}
		});
		right_tv = (TextView)findViewById(R.id.right_tv);
		right_tv.setText("保存");
		right_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setUpUserInfo();
			}
		});
		user_img = (RoundImageView)findViewById(R.id.user_img);
		user_name_et = (EditText)findViewById(R.id.user_name_et);
		user_info_et = (EditText)findViewById(R.id.user_info_et);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_img.setImageUrl(imgUrl);
		user_name_et.setText(profile.name);
		user_info_et.setText(profile.customField);
		CommUser.Gender gender = profile.gender;
		// Only a gender whose toString() is "male" shows the male label; any other value shows the
		// female label.
		if(gender.toString().equals("male")){
			user_sex.setText("男");
		}else{
			user_sex.setText("女");
		}
		user_sex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showGenderDialog();
			}
		});
		user_img_layout = (RelativeLayout)findViewById(R.id.user_img_layout);
		user_img_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Request code 0 is the only code onActivityResult handles, so the two values must
				// change together.
				Intent pickImageIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pickImageIntent.setType("image/png;image/jpeg");
				startActivityForResult(pickImageIntent, 0);
			}
		});
		
		
		
	}

	@Override
	public void initData() {
		user_wb = (ImageView)findViewById(R.id.user_wb);
		user_wb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored entirely; with one, request code 0 opens the
		// cropper on the picked image's Uri, and any other code only reaches super.
		if(data != null) {
			switch (requestCode) {
			case 0: {
				// The full-screen theme is looked up by resource name through ResFinder rather
				// than through a generated R id.
				int dialogTheme = ResFinder.getStyle("umeng_comm_dialog_fullscreen");
				mClipImageDialog = new ClipImageDialog(this, data.getData(), dialogTheme);
				mClipImageDialog.setOnClickSaveListener(mOnSaveListener);
				mClipImageDialog.show();
			}
				break;
			default:
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private ClipImageDialog.OnClickSaveListener mOnSaveListener = new ClipImageDialog.OnClickSaveListener() {
		
		@Override
		public void onClickSave(Bitmap bitmap) {
			// Only the on-screen avatar changes, since setUpUserInfo builds a CommUser with just
			// name, custom field and gender.
			user_img.setImageBitmap(bitmap);
			
		}
	};
	
	/**
	 * Builds a fresh CommUser from the three inputs rather than editing the one received in the
	 * intent. Name and custom text are trimmed; gender is MALE only when the label equals the male
	 * text set by initView or the dialog, and FEMALE otherwise.
	 */
	private void setUpUserInfo() {
		String name = user_name_et.getText().toString().trim();
		String customField = user_info_et.getText().toString().trim();
		String sex = user_sex.getText().toString();
		user = new CommUser();
		user.name = name;
		user.customField = customField;
		if(sex.equals("男")){
			user.gender = CommUser.Gender.MALE;
		}else{
			user.gender = CommUser.Gender.FEMALE;
		}
		
		
		MyApplication.getApplication().getCommunitySDK().updateUserProfile(user, new Listeners.CommListener() {
			
			@Override
			public void onStart() {
				
				
			}
			
			@Override
			public void onComplete(Response response) {
				// errCode 0 confirms and closes the screen; 10013, 10016 and 10010 each show a
				// message (duplicate nickname, illegal characters, name length), and any other
				// code leaves the screen open with no message.
				if (response.errCode == 0) {
					ToastUtil.showToast(SetUserInfoActivity.this, "资料修改成功");
					finish();
				} else if (response.errCode == 10013) {
					ToastUtil.showToast(SetUserInfoActivity.this, "用户昵称重复");
				} else if (response.errCode == 10016) {
					ToastUtil.showToast(SetUserInfoActivity.this, "用户名包含非法字符");
				} else if (response.errCode == 10010) {
					ToastUtil.showToast(SetUserInfoActivity.this, "用户名长度应在范围2中,20");
				}
			}
			
		});
		
	}
	
	/**
	 * Builds a new Dialog on every call from a layout, a theme and view ids resolved by name, so
	 * those named resources must exist. Each option dismisses the dialog and writes its label into
	 * user_sex, which setUpUserInfo later reads.
	 */
	private void showGenderDialog() {
		int dialogTheme = ResFinder.getStyle("customDialog");
		int layoutId = ResFinder.getLayout("umeng_comm_gender_select");
		int femaleResId = ResFinder.getId("umeng_comm_gender_textview_femal");
		int maleResId = ResFinder.getId("umeng_comm_gender_textview_male");
		mDialog = new Dialog(this, dialogTheme);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View genderSelectView = LayoutInflater.from(this).inflate(layoutId, null ,false);
		mDialog.setContentView(genderSelectView);
		mDialog.setCanceledOnTouchOutside(true);
		genderSelectView.findViewById(femaleResId).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mDialog.dismiss();
						user_sex.setText("女");
					}
				});

		genderSelectView.findViewById(maleResId).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mDialog.dismiss();
						user_sex.setText("男");
					}
				});
		mDialog.show();
	}


}
