/*
 * Opens a dialog fragment for one of two policies, chosen by the which argument, and builds a
 * plain AlertDialog with that policy's title, text and a close button. The choice travels in the
 * fragment's arguments, so it survives the fragment being recreated.
 */
package app.tutorial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quatetec.starryskylive.R;

/** Shows the policy that a link of the consent text names: 1 the user agreement, 2 the privacy policy. */
public class PolicyDialog extends DialogFragment {

    public static void show(int which, FragmentManager manager) {
        // Other values return before any fragment is made, so onCreateDialog only sees 1 or 2; any
        // value but 1 would read as the privacy policy.
        if (which != 1 && which != 2) {
            return;
        }
        PolicyDialog dialog = new PolicyDialog();
        Bundle args = new Bundle();
        args.putInt("which", which);
        dialog.setArguments(args);
        dialog.show(manager, "policy");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean agreement = requireArguments().getInt("which") == 1;
        return new AlertDialog.Builder(requireContext())
                .setTitle(agreement ? R.string.policy_agreement_title : R.string.policy_privacy_title)
                .setMessage(agreement ? R.string.policy_agreement_text : R.string.policy_privacy_text)
                .setPositiveButton(R.string.policy_close, null)
                .create();
    }
}
