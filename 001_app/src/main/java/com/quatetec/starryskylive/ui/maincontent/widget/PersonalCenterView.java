/*
 * Shows whether a session is logged in and offers a logout button that, once the user confirms in
 * ConfirmDialog, logs out through SessionManager and redraws. refresh is the one place the state
 * text and the button's visibility are derived; it runs once at construction and again after each
 * logout.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quatetec.starryskylive.R;
import com.starry.uicompat.scale.ScaleSizeUtil;

import app.core.common.session.SessionManager;
import app.tutorial.ConfirmDialog;

/** The personal centre: the login state, and logging out after ConfirmDialog's confirm. */
public class PersonalCenterView extends FrameLayout {
    private final TextView state;
    private final TextView logout;

    /** Told that the user confirmed the personal centre's action. */
    public interface ConfirmListener {
        void onConfirm();
    }

    public PersonalCenterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_personal_center, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        state = findViewById(R.id.personal_state);
        logout = findViewById(R.id.personal_logout);
        // The cast requires the view's context to be a FragmentActivity; any other context makes
        // the click throw ClassCastException.
        logout.setOnClickListener(v -> new ConfirmDialog(getContext(), () -> {
            SessionManager.getInstance().logout();
            refresh();
        }).show(((FragmentActivity) getContext()).getSupportFragmentManager(), "confirm"));
        refresh();
    }

    private void refresh() {
        boolean loggedIn = SessionManager.getInstance().isLoggedIn();
        state.setText(loggedIn ? R.string.personal_logged_in : R.string.personal_logged_out);
        // GONE rather than INVISIBLE, so a logged-out panel keeps no empty space for the button.
        logout.setVisibility(loggedIn ? VISIBLE : GONE);
    }
}
