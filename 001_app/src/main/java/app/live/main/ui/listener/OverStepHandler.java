package app.live.main.ui.listener;

import android.view.View;

/**
 * Told when focus would step out of a panel. Direction 0 steps back to the list the panel was
 * opened from, 2 steps on past the panel.
 */
public interface OverStepHandler {
    /** Whether focus went somewhere, so the key is used up. */
    boolean onOverStep(View from, View to, int direction);
}
