/*
 * A six-button remote-control panel that turns each tap into a simulated key press (four
 * directions, center, menu) delivered to the app as if a hardware key were pressed. The
 * constructor inflates the layout and registers this view as every button's click listener.
 * onClick maps the tapped button's id to a key code and passes it to sendKey, which starts a
 * background thread for each press to send the down and up events.
 */
package com.quatetec.starryskylive.ui.widget;

import android.app.Instrumentation;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatetec.starryskylive.R;

public class KeyCtrlView extends FrameLayout implements View.OnClickListener {
    public KeyCtrlView(@NonNull Context context) {
        this(context,null);
    }

    public KeyCtrlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors end up here. Inflating with attachToRoot true adds the layout's
     * children under this FrameLayout, which lets the findViewById calls below find the buttons.
     */
    public KeyCtrlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_key_ctrl,this,true);
        findViewById(R.id.ic_left).setOnClickListener(this);
        findViewById(R.id.ic_up).setOnClickListener(this);
        findViewById(R.id.ic_right).setOnClickListener(this);
        findViewById(R.id.ic_down).setOnClickListener(this);
        findViewById(R.id.ic_enter).setOnClickListener(this);
        findViewById(R.id.ic_menu).setOnClickListener(this);

        findViewById(R.id.ic_left).setHapticFeedbackEnabled(true);
        findViewById(R.id.ic_up).setHapticFeedbackEnabled(true);
        findViewById(R.id.ic_right).setHapticFeedbackEnabled(true);
        findViewById(R.id.ic_down).setHapticFeedbackEnabled(true);
        findViewById(R.id.ic_enter).setHapticFeedbackEnabled(true);
        findViewById(R.id.ic_menu).setHapticFeedbackEnabled(true);
    }

    // Instrumentation's synchronous key injection must not run on the main thread
    public final void sendKey(int keyCode) {
        // Each press gets its own thread, so quick taps can inject keys concurrently with no
        // guaranteed order between them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends a down event then an up event and waits for both. Any failure is only
                    // printed, so a tap can have no effect without any visible sign.
                    new Instrumentation().sendKeyDownUpSync(keyCode);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        // -1 marks an id with no mapping, and such clicks send nothing. For example, tapping
        // ic_enter yields KEYCODE_DPAD_CENTER.
        int keyCode = -1;
        if (v_id == R.id.ic_left){
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        }else if (v_id == R.id.ic_right){
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }else if (v_id == R.id.ic_up){
            keyCode = KeyEvent.KEYCODE_DPAD_UP;
        }else if (v_id == R.id.ic_down){
            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
        }else if (v_id == R.id.ic_enter){
            keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }else if (v_id == R.id.ic_menu){
            keyCode = KeyEvent.KEYCODE_MENU;
        }
        if (keyCode != -1){
            sendKey(keyCode);
        }
    }
}
