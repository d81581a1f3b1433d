/*
 * Shows the splash layout and, once checkEquity answers, opens the consent screen or the main
 * screen and finishes itself.
 */
package com.quatetec.starryskylive.ui.act;

import android.content.Intent;

import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.StarrySkyLiveApplication;
import com.starry.base.SSBaseActivity;

/** Launcher: asks checkEquity whether the consent screen comes first, then opens the next screen. */
public class SSSplashActivity extends SSBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        StarrySkyLiveApplication.checkEquity(this, show -> runOnUiThread(() -> {
            // The answer is handled on the UI thread and ignored if the splash is already
            // finishing.
            if (isFinishing()) {
                return;
            }
            startActivity(new Intent(this, show ? EquityActivity.class : SSMainActivity.class));
            finish();
        }));
    }
}
