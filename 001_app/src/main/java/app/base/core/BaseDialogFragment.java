/*
 * Subclasses supply the binding and two hooks, and the lifecycle calls them in order.
 * createBinding runs in onCreateView, and initView runs after the base onViewCreated.
 * onViewDestroyed runs in onDestroyView, before the base class releases the view. Separately,
 * onStart makes the dialog's window transparent and stretches it to fill the screen each time the
 * dialog starts.
 */
package app.base.core;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

/**
 * A full-screen dialog over a transparent window, drawn from a view binding: createBinding makes
 * the views, initView sets them up once they exist, onViewDestroyed runs when they go.
 */
public abstract class BaseDialogFragment<B extends ViewBinding> extends DialogFragment {
    /**
     * Null until onCreateView runs; subclasses reach their views through it from initView onward.
     */
    protected B binding;

    public abstract B createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initView();

    public abstract void onViewDestroyed();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be chosen before the dialog is built; set later,
        // the frameless style would not apply.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, for instance when the fragment is shown embedded rather than as a
        // dialog, and the window can be null too, so both are checked before sizing.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Called before super so subclass cleanup still runs while the views exist.
        onViewDestroyed();
        super.onDestroyView();
    }
}
