/*
 * Shows a hint dialog that tells the user to press the back key to close it, with the bracketed
 * key name drawn in red. The hint text view takes focus, so D-pad key presses reach onKey. On
 * key-down, the up, down, OK/Enter and Menu keys are passed to the TutorialKeyListener and then
 * the dialog closes. All other keys return false and get default handling. initView posts
 * autoDismiss to the shared main-thread handler with a 30000 ms delay, and onDismiss removes it,
 * so the timer lives only as long as the dialog.
 */
package app.tutorial;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.base.util.DeviceMode;
import lib.base.core.util.MainThread;
import app.base.core.BaseDialogFragment;
import app.common.core.image.ImageHelper;
import app.live.main.databinding.CloseHintDialogBinding;

public class CloseHintDialog extends BaseDialogFragment<CloseHintDialogBinding> {
    public static final String TAG = CloseHintDialog.class.getName();

    public TutorialKeyListener listener;
    public boolean handled = false;

    public CloseHintDialog(TutorialKeyListener listener) {
        this.listener = listener;
    }

    public CloseHintDialog() {
    }

    /**
     * Only key-down events are acted on, so each press reaches the listener once rather than again
     * on key-up. With no listener, every key returns false and falls through to default handling.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // The listener is called before dismissing, so its work starts while this dialog
                // is still showing.
                listener.onUpKey();
                dismissAllowingStateLoss();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                listener.onDownKey();
                dismissAllowingStateLoss();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                listener.onOkKey();
                dismissAllowingStateLoss();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                listener.onMenuKey();
                dismissAllowingStateLoss();
                return true;
            }
        }
        return false;
    }


    @Override
    public CloseHintDialogBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return CloseHintDialogBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Whatever closes the dialog (a handled key, the back key or the timer) cancels the
        // pending 30 s post here, so autoDismiss cannot run again after the dialog is gone.
        MainThread.getInstance().removeCallbacks(autoDismiss);
        super.onDismiss(dialog);
    }

    private void dismissSelf() {
        dismissAllowingStateLoss();
    }

    /**
     * The Runnable is kept in a field so that the same instance is posted in initView and removed
     * in onDismiss; removeCallbacks matches by instance, so a fresh lambda would not be removed.
     */
    public Runnable autoDismiss = () -> dismissSelf();

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Removes this instance from the manager before showing it again. An exception from
            // either step is printed and swallowed, so a failed show leaves the dialog unshown
            // instead of throwing to the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // On wide devices the container is resized to 880 by 739 design units, each axis scaled on
        // its own.
        if (DeviceMode.isWide()) {
            ViewGroup.LayoutParams layoutParams = binding.container.getLayoutParams();
            layoutParams.height = ScaleSizeUtil.getInstance().scaleHeight(739);
            layoutParams.width = ScaleSizeUtil.getInstance().scaleWidth(880);
            binding.container.setLayoutParams(layoutParams);
        }

        ImageHelper.setBackgroundRes(binding.container, R.mipmap.ic_close_hint_bg);

        // The span from 1 to 6, end exclusive, covers the five characters 【返回键】 at indices 1 to 5;
        // 按 at 0 and 关闭 after it keep the default color.
        String hintText = "按【返回键】关闭";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hintText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                1, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.hintView.setText(spannableStringBuilder);
        binding.hintView.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
        // These flags plus requestFocus let hintView hold focus, so remote keys go to its
        // OnKeyListener and not to some other view.
        binding.hintView.setFocusable(true);
        binding.hintView.setFocusableInTouchMode(true);
        binding.hintView.setClickable(true);
        binding.hintView.requestFocus();

        // Closes the dialog by itself after 30000 ms if no handled key was pressed first.
        MainThread.getInstance().postDelayed(autoDismiss, 30000);
    }

    /**
     * Callbacks for the four keys that onKey handles; each is called just before the dialog
     * closes.
     */
    public interface TutorialKeyListener {
        void onUpKey();

        void onDownKey();

        void onOkKey();

        void onMenuKey();
    }
}
