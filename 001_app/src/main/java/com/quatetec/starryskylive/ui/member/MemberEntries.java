package com.quatetec.starryskylive.ui.member;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatetec.starryskylive.ui.settings.SettingsMenuView;
import com.quatetec.starryskylive.ui.widget.ChannelLoginView;
import com.quatetec.starryskylive.ui.widget.KKProductView;
import com.quatetec.starryskylive.ui.widget.LxChannelLoginView;
import com.starry.uicompat.scale.ScaleSizeUtil;

import app.core.common.session.SessionManager;
import app.core.common.utils.AppInfo;

/** The settings menu's login and membership entries, and the login view of this build's channel type. */
public class MemberEntries {

    /** The login view of the build's channel: the Lx one for the "lx" channel; OK on its error view loads the QR again. */
    public static ChannelLoginView loginView(FrameLayout holder) {
        ChannelLoginView view = "lx".equals(AppInfo.getChannel()) ? LxChannelLoginView.attachTo(holder) : ChannelLoginView.addToLayout(holder);
        view.errorView.setOnClickListener(v -> view.show());
        return view;
    }

    /** 登录: the login QR; after a login, or where none can be had, a line saying so. */
    public static class Login extends SettingsMenuView.Entry {
        public Login() {
            super("登录");
        }

        @Override
        protected View createView(ViewGroup parent) {
            FrameLayout holder = new FrameLayout(parent.getContext());
            TextView state = new TextView(parent.getContext());
            state.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(34));
            state.setTextColor(0xFFFFFFFF);
            state.setPadding(40, 40, 40, 40);
            ChannelLoginView login = loginView(holder);
            if (!login.canLogin()) {
                login.reset();
                state.setText(SessionManager.getInstance().isLoggedIn() ? "已登录" : "此设备不能登录");
                holder.addView(state);
                return holder;
            }
            login.setCommonResultCallBack(success -> {
                if (success) {
                    login.reset();
                    state.setText("登录成功");
                    holder.addView(state);
                }
            });
            holder.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    login.show();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    login.reset();
                }
            });
            return holder;
        }
    }

    /** 会员: the membership products with the pay QR of the one chosen. */
    public static class Products extends SettingsMenuView.Entry {
        public Products() {
            super("会员");
        }

        @Override
        protected View createView(ViewGroup parent) {
            return new KKProductView(parent.getContext());
        }
    }
}
