/*
 * Inflates confirm_dialog through the static inflate, the only way in since the constructor is
 * private, and keeps its confirm and cancel buttons as fields found once by id.
 */
package app.live.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quatetec.starryskylive.R;
import com.starry.uicompat.scale.ScaleSizeUtil;

/** The views of layout confirm_dialog (written by hand, as view binding would make it), scaled from design pixels. */
public final class ConfirmDialogBinding implements ViewBinding {
    private final View root;
    public final TextView confirmButton;
    public final TextView cancelButton;

    private ConfirmDialogBinding(View root) {
        this.root = root;
        confirmButton = root.findViewById(R.id.confirm_button);
        cancelButton = root.findViewById(R.id.cancel_button);
        // Scaling comes after both buttons are found. If attachToParent was true, root is the
        // parent, so the lookups search the parent's whole subtree and the parent is what
        // scaleViewNew receives.
        ScaleSizeUtil.getInstance().scaleViewNew(root);
    }

    public static ConfirmDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ConfirmDialogBinding(inflater.inflate(R.layout.confirm_dialog, parent, attachToParent));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
