/*
 * Inflates tutorial_dialog and keeps its container as a FrameLayout found once by id. Unlike the
 * other dialog bindings, it passes nothing to ScaleSizeUtil, so its sizes stay as the layout gives
 * them.
 */
package app.live.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quatetec.starryskylive.R;

/** The views of layout tutorial_dialog (written by hand, as view binding would make it). */
public final class TutorialDialogBinding implements ViewBinding {
    private final View root;
    public final FrameLayout container;

    private TutorialDialogBinding(View root) {
        this.root = root;
        // If the layout has no view with this id, findViewById returns null and the field stays
        // null rather than failing here.
        container = root.findViewById(R.id.container);
    }

    public static TutorialDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new TutorialDialogBinding(inflater.inflate(R.layout.tutorial_dialog, parent, attachToParent));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
