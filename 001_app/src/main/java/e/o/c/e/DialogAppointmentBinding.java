/*
 * Inflates dialog_appointment and looks up its message text and two buttons once, exposing them as
 * fields; getRoot returns the inflated view for the dialog to show.
 */
package e.o.c.e;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quatetec.starryskylive.R;

/** The views of layout dialog_appointment (written by hand, as view binding would make it). */
public final class DialogAppointmentBinding implements ViewBinding {
    private final View root;
    public final TextView tvMessage;
    public final TextView btnPlay;
    public final TextView btnCancel;

    private DialogAppointmentBinding(View root) {
        this.root = root;
        tvMessage = root.findViewById(R.id.tv_message);
        btnPlay = root.findViewById(R.id.btn_play);
        btnCancel = root.findViewById(R.id.btn_cancel);
    }

    public static DialogAppointmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true and a parent is given, inflate returns the parent, so root
        // is the parent and the lookups search within it.
        return new DialogAppointmentBinding(inflater.inflate(R.layout.dialog_appointment, parent, attachToParent));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
