package com.almedex.shiliutao;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tabs as on a device (named in robolectric.properties). Robolectric's own shadows hand out a
 * TabHost outside the layout and draw no tab; here the layout's TabHost and its tab bar are real,
 * and a tab's Intent starts its Activity (the host can't embed one), whose window shows in the tab.
 */
public class DeviceTabShadows {
    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
        @RealObject
        private TabHost.TabSpec real;
        private Intent intent;
        private Activity activity;

        @Implementation
        protected TabHost.TabSpec setContent(final Intent intent) {
            this.intent = intent;
            return real.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    try {
                        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                        activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    return activity.getWindow().getDecorView();
                }
            });
        }
    }

    /** The tab with this tag: its Intent and, once shown, its Activity. */
    public static Spec tab(TabHost host, String tag) {
        for (TabHost.TabSpec spec : ReflectionHelpers.<List<TabHost.TabSpec>>getField(host, "mTabSpecs")) {
            if (spec.getTag().equals(tag)) {
                return Shadow.extract(spec);
            }
        }
        return null;
    }

    public static Intent intent(TabHost host, String tag) {
        return tab(host, tag).intent;
    }

    public static Activity activity(TabHost host, String tag) {
        return tab(host, tag).activity;
    }
}
