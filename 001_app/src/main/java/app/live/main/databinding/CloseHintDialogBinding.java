/*
 * Inflates close_hint_dialog, finds its container and hint views once by id, and scales the
 * inflated tree from design pixels before the caller gets it. inflate is the only way in, since
 * the constructor is private. getRoot returns what the inflater returned, which is the parent
 * itself when attachToParent is true.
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

/** The views of layout close_hint_dialog (written by hand, as view binding would make it), scaled from design pixels. */
public final class CloseHintDialogBinding implements ViewBinding {
    private final View root;
    public final View container;
    public final TextView hintView;

    private CloseHintDialogBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        hintView = root.findViewById(R.id.hint_view);
        ScaleSizeUtil.getInstance().scaleViewNew(root);
    }

    public static CloseHintDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CloseHintDialogBinding(inflater.inflate(R.layout.close_hint_dialog, parent, attachToParent));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
