/*
 * Builds the settings menu's right-hand panels as SettingsMenuView.Entry subclasses, each of whose
 * createView makes a fresh view every time the entry is shown. The about panel picks one of three
 * views by the channel type read for the app's package. The self-built panel ties a broadcast
 * receiver's registration to its view being attached. The remaining panels each wrap a single
 * widget.
 */
package com.quatetec.starryskylive.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quatetec.kklive.ui.fragment.maincontent.KKSelfBuildView;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView;
import com.quatetec.starryskylive.ui.widget.AboutUsView;
import com.quatetec.starryskylive.ui.widget.CustomerView;
import com.quatetec.starryskylive.ui.widget.KeyCtrlView;
import com.quatetec.starryskylive.ui.widget.KkLiveAboutUsView;
import com.quatetec.starryskylive.ui.widget.LxAboutUsView;
import com.starry.uicompat.scale.ScaleSizeUtil;

import app.base.core.util.ThemeManager;
import app.core.base.channel.ChannelManager;
import app.core.common.channel.ChannelUtil;

/** The settings menu's panels: about, customer service, self-built channels, the key pad, the personal centre. */
final class PanelEntries {
    /**
     * Not instantiable; the class only groups the nested entries and aboutPanel.
     */
    private PanelEntries() {
    }

    /** The about panel of this build's channel type. */
    static class About extends SettingsMenuView.Entry {
        About() {
            super("关于");
        }

        @Override
        protected View createView(ViewGroup parent) {
            return aboutPanel(parent, ChannelUtil.getChannelType("com.quatetec.starryskylive"));
        }
    }

    /**
     * The about panel of a channel type: 3 the Lx panel, 4 and 5 (the dark builds) the KK panel,
     * others the default one, whose left key steps back to the settings list.
     */
    static View aboutPanel(ViewGroup parent, int channelType) {
        FrameLayout holder = new FrameLayout(parent.getContext());
        // Requires an activity context, because every about view is handed the activity's fragment
        // manager.
        FragmentManager manager = ((FragmentActivity) parent.getContext()).getSupportFragmentManager();
        if (channelType == 3) {
            LxAboutUsView.attachTo(holder).setFragmentManager(manager);
        } else if (channelType == 4 || channelType == 5) {
            KkLiveAboutUsView about = new KkLiveAboutUsView(parent.getContext());
            about.setFragmentManager(manager);
            // Only the KK panel is added with a fixed scaled width of 580 and wrapped height; the
            // other two attach themselves through their own helpers.
            holder.addView(about, ScaleSizeUtil.getInstance().scaleWidth(580), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            AboutUsView about = AboutUsView.addToLayout(holder);
            about.setFragmentManager(manager);
            // parent is the menu's content frame, so its parent holds setting_grid. The handler
            // returns true only for direction 0 when that grid takes focus, and false for any
            // other direction.
            about.setOverStep((from, to, direction) -> direction == 0 && ((View) parent.getParent()).findViewById(R.id.setting_grid).requestFocus());
        }
        return holder;
    }

    static class Customer extends SettingsMenuView.Entry {
        Customer() {
            super("客服");
        }

        @Override
        protected View createView(ViewGroup parent) {
            FrameLayout holder = new FrameLayout(parent.getContext());
            CustomerView.addToLayout(holder);
            return holder;
        }
    }

    /** The address to add self-built channels from, shown while the panel is; its clear button's request clears them. */
    static class SelfBuild extends SettingsMenuView.Entry {
        SelfBuild() {
            super("自建频道");
        }

        @Override
        protected View createView(ViewGroup parent) {
            KKSelfBuildView view = new KKSelfBuildView(parent.getContext());
            // A new receiver is made for each created view; its toast reports the count that
            // clearSelfBuilt returns.
            BroadcastReceiver clear = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ThemeManager.showToast(context, "已清空" + ChannelManager.getInstance().clearSelfBuilt() + "个自建频道");
                }
            };
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Registration happens on every attach and unregistration on every detach, so
                    // the pair stays balanced however often the panel is shown; unregistering a
                    // receiver that was never registered would throw IllegalArgumentException.
                    view.setAddressVisible(true);
                    IntentFilter filter = new IntentFilter("showDelSelfBuild");
                    // From Android 13 on, a receiver must declare whether it is exported;
                    // RECEIVER_NOT_EXPORTED keeps other apps from sending it the broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        v.getContext().registerReceiver(clear, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        v.getContext().registerReceiver(clear, filter);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    view.setAddressVisible(false);
                    v.getContext().unregisterReceiver(clear);
                }
            });
            return view;
        }
    }

    static class KeyPad extends SettingsMenuView.Entry {
        KeyPad() {
            super("遥控");
        }

        @Override
        protected View createView(ViewGroup parent) {
            KeyCtrlView view = new KeyCtrlView(parent.getContext());
            // Scaled once, after construction and before SettingsMenuView adds it to the content
            // frame.
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return view;
        }
    }

    static class Personal extends SettingsMenuView.Entry {
        Personal() {
            super("个人中心");
        }

        @Override
        protected View createView(ViewGroup parent) {
            return new PersonalCenterView(parent.getContext());
        }
    }
}
