package com.quatetec.starryskylive.ui.member;

import android.view.View;
import android.widget.FrameLayout;

import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.widget.ChannelLoginView;
import com.quatetec.starryskylive.ui.widget.LoginBackgroundView;

import api.live.Channel;
import app.common.channel.ChannelAccess;
import app.core.common.session.SessionManager;

/**
 * The main screen's gate over a channel that needs a login while the user has none: the
 * "follow to keep watching" backdrop (LoginBackgroundView) with the login QR over it. A login
 * through it opens the channel.
 */
public class LoginGate {
    private final View root;
    private final LoginBackgroundView background;
    private final FrameLayout holder;
    private ChannelLoginView login;

    public LoginGate(View root) {
        this.root = root;
        background = root.findViewById(R.id.login_background);
        holder = root.findViewById(R.id.login_holder);
    }

    /**
     * Shows the gate over the channel when it needs a login that the user lacks, and returns true:
     * the channel must not play. Otherwise takes the gate away. onLoggedIn runs after a login here.
     */
    public boolean blocks(Channel.PinDao channel, long ts, Runnable onLoggedIn) {
        if (!ChannelAccess.needsLogin(channel) || SessionManager.getInstance().isLoggedIn()) {
            close();
            return false;
        }
        root.setVisibility(View.VISIBLE);
        background.showChannel(channel, ts);
        if (login == null) {
            login = MemberEntries.loginView(holder);
        }
        login.setCommonResultCallBack(success -> {
            if (success) {
                close();
                onLoggedIn.run();
            }
        });
        if (login.canLogin()) {
            login.show();
        }
        return true;
    }

    private void close() {
        if (login != null) {
            login.reset();
            login = null;
        }
        background.hide();
        root.setVisibility(View.GONE);
    }
}
