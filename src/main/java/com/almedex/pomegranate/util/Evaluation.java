package com.almedex.pomegranate.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** The rating prompt: asked once, a rating opens the app's page in the market. */
public class Evaluation {
    private final Context context;

    public Evaluation(Context context) {
        this.context = context;
    }

    public void goEvaluation() {
        final SharedPreferences sp = context.getSharedPreferences("evaluation", Context.MODE_PRIVATE);
        if (sp.getBoolean("asked", false)) {
            return;
        }
        // Marked before the dialog appears, so dismissing it or choosing "later" still counts as
        // asked; apply writes asynchronously.
        sp.edit().putBoolean("asked", true).apply();
        new AlertDialog.Builder(context).setTitle("给我们评分").setMessage("喜欢的话，去应用市场给我们评个分吧")
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Utility.showToast(context, "没有找到应用市场");
                        }
                    }
                }).setNegativeButton("以后再说", null).show();
    }
}
