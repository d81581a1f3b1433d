/*
 * Shows a two-button confirm dialog driven by focus. Confirm calls listener.onConfirm and then
 * closes the dialog; cancel only closes it. initView wires the click and focus listeners and moves
 * focus to the cancel button through a short delayed post, so cancel starts selected. Each focus
 * callback sets its button's text color to the accent or the secondary color and runs the AnimUtil
 * focus animation. The stored context is used to resolve those colors.
 */
package app.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView;

import app.core.common.utils.AnimUtil;
import lib.base.core.util.MainThread;
import app.base.core.BaseDialogFragment;
import app.live.main.databinding.ConfirmDialogBinding;

public class ConfirmDialog extends BaseDialogFragment<ConfirmDialogBinding> {

    public Context context;
    public PersonalCenterView.ConfirmListener listener;

    public ConfirmDialog(Context context, PersonalCenterView.ConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The framework's way back after the screen is recreated: with no listener the dialog closes. */
    public ConfirmDialog() {
    }

    /**
     * The listener runs before the dismiss, so it sees the dialog still attached.
     */
    private void onConfirmClick(View v) {
        listener.onConfirm();
        dismissAllowingStateLoss();
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    private void focusCancelButton() {
        binding.cancelButton.requestFocus();
    }

    /**
     * Focus gained uses colorAccent, and focus lost uses po_cont_textcolor3. The animation runs on
     * every change, so it is reversed when focus leaves.
     */
    private void onCancelFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.cancelButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            binding.cancelButton.setTextColor(context.getResources().getColor(R.color.po_cont_textcolor3));
        }
        AnimUtil.animateFocus(binding.cancelButton, hasFocus);
    }

    private void onConfirmFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.confirmButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            binding.confirmButton.setTextColor(context.getResources().getColor(R.color.po_cont_textcolor3));
        }
        AnimUtil.animateFocus(binding.confirmButton, hasFocus);

    }

    @Override
    public ConfirmDialogBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ConfirmDialogBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void initView() {
        // Returning here skips all wiring, so no button can reach onConfirmClick, which calls the
        // listener without a null check.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        binding.confirmButton.setOnClickListener(v -> onConfirmClick(v));
        binding.cancelButton.setOnClickListener(v -> onCancelClick(v));

        // The request is posted with a 10 ms delay rather than made directly, so it runs after
        // initView has returned.
        MainThread.getInstance().postDelayed(() -> focusCancelButton(), 10);

        binding.cancelButton.setOnFocusChangeListener((v, hasFocus) -> onCancelFocusChange(v, hasFocus));
        binding.confirmButton.setOnFocusChangeListener((v, hasFocus) -> onConfirmFocusChange(v, hasFocus));
    }
}
