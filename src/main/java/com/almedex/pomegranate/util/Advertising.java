/*
 * Chooses the startup image. While an end time kept in private preferences is still current, it
 * decodes a picture from external storage into the given ImageView and plays a scale animation;
 * otherwise it shows the bundled loading drawable. Once the stored time has passed, it deletes the
 * local image folder and clears the end time, so later calls go straight to the default. The
 * constructor opens the preferences and the editor that getLoading reads and writes.
 */
package com.almedex.pomegranate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.almedex.shiliutao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Advertising {

    private SharedPreferences sp;
    /**
     * The editor is fetched once in the constructor and reused for every write in getLoading.
     */
    private SharedPreferences.Editor spEd;
    private Context context;
    private static final String PREFS_NAME = "Advertising";
    private ImageView imageView;
    private String pic;
    private String endtime;

    /**
     * Computed once at class load from the external storage root; getLoading deletes this whole
     * folder when the advertisement has expired.
     */
    private final static String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/pomegranate/";

    public Advertising(Context context, ImageView imageView){
        this.context = context;
        this.imageView = imageView;
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        spEd = sp.edit();
    }

    /**
     * 读取广告的信息
     */
    public void getLoading(){

        String getEndTime = sp.getString("endtime", "");

        // An empty string, which is also the default when the key is missing, means there is no
        // active advertisement.
        if(getEndTime.equals("")){

            // 默认图像
            imageView.setBackgroundResource(R.drawable.loading);

        }else  if(!getEndTime.equals("")){

            // Long.valueOf parses whatever GetTime.endTime returns, so that must be a decimal
            // number string or a NumberFormatException is thrown. The two values are then compared
            // directly.
            long futureTime = Long.valueOf(GetTime.endTime(getEndTime));
            long now = GetTime.countTime();

            if(futureTime >= now){

                // getLocalBitmap returns null if the file cannot be opened or decoded, and the
                // ImageView is then given a null bitmap.
                Bitmap loadingimg = getLocalBitmap("/sdcard/pomegranate/yangmi.jpg");

                scaleImpl(imageView);

                imageView.setImageBitmap(loadingimg);

            }else {
                //删除图片
                File f = new File(ALBUM_PATH);
                // deleteFile empties the folder depth first before removing it.
                deleteFile(f);

                // 默认图像
                imageView.setBackgroundResource(R.drawable.loading);

                // 清空时间
                spEd.putString("endtime", "");
                // commit writes synchronously, so the next getLoading call reads the empty value
                // and takes the default branch.
                spEd.commit();
            }
        }
    }

    // 缩放动画
    public void scaleImpl(View v){
        // The animation is loaded from resources on each call and started on whichever view is
        // passed in.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_demo);
        v.startAnimation(animation);
    }

    /**
     * 加载图片
     */
    private Bitmap getLocalBitmap(String url) {
        // try-with-resources closes the stream on both paths; decodeStream returns null for data
        // it cannot decode.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 删除文件
     */
    public void deleteFile(File file){

        // A path that does not exist is ignored. A directory's children are deleted first, because
        // File.delete cannot remove a directory that still has contents.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }else if(file.isDirectory()){
               File[] files = file.listFiles();
                for (int i = 0;i < files.length;i ++){
                    this.deleteFile(files[i]);
                }
           }
           file.delete();
        }
    }

}
