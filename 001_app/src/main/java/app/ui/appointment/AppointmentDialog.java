/*
 * Shows a prompt telling the viewer that a reserved program is about to start and asking whether
 * to go and watch it, with the program name colored inside the message. setupContent checks the
 * ProgramChannel given to the constructor, builds the highlighted text and wires the two buttons.
 * Play broadcasts the serialized ProgramChannel under the action ACTION_Appointment_PLAY and
 * closes; cancel only closes. Both buttons share onFocusChange, which swaps their text color as
 * focus moves.
 */
package app.ui.appointment;

import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.ProgramOuterClass;

import app.core.base.BaseDialogFragment;

import app.ui.common.databinding.AppointmentDialogBinding;

/**
 * 节目预约
 */

public class AppointmentDialog extends BaseDialogFragment<AppointmentDialogBinding> implements View.OnFocusChangeListener {
    public static final String TAG = AppointmentDialog.class.getName();
    /**
     * Null when the no-argument constructor is used; setupContent then dismisses the dialog at
     * once.
     */
    public final ProgramOuterClass.ProgramChannel programChannel;


    public AppointmentDialog(ProgramOuterClass.ProgramChannel program) {
        programChannel = program;
    }

    /**
     * Passes null, so a dialog built this way closes itself as soon as setupContent runs.
     */
    public AppointmentDialog() {
        this(null);
    }

    @Override
    public AppointmentDialogBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return AppointmentDialogBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only TextView buttons change color: the first color is used while focused, the second
        // otherwise.
        if (v instanceof TextView) {
            Resources res = v.getContext().getResources();
            ((TextView) v).setTextColor(res.getColor(hasFocus ? 2131034429 : 2131034172));
        }
    }

    @Override
    public void setupContent() {

        // Closing here on a missing ProgramChannel or an empty channel ID means the buttons are
        // never wired, so playProgram cannot run with a null programChannel.
        if (programChannel == null || programChannel.getProgram() == null || TextUtils.isEmpty(programChannel.getChannelID())) {
            dismissAllowingStateLoss();
            return;
        }
        ProgramOuterClass.Program program = programChannel.getProgram();
        int colorId = getContext().getResources().getColor(2131034214);
        String programName = program.getName();
        // The name is inserted right after the four-character prefix 您预约的, which is why the span
        // below starts at index 4.
        String content = String.format("您预约的%s即将开始，是否前往观看？", programName);
        SpannableString spannableString = new SpannableString(content);
        // The span covers indices 4 up to 4 plus the name length, exactly the name; e.g. a
        // 5-character name colors indices 4 to 8. Changing the message prefix requires changing
        // this offset.
        spannableString.setSpan(new ForegroundColorSpan(colorId), 4, programName.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.contentView.setText(spannableString);

        binding.playButton.setOnFocusChangeListener(this);
        binding.cancelButton.setOnFocusChangeListener(this);
        // Play takes focus first, so confirming without moving focus chooses to watch.
        binding.playButton.requestFocus();

        binding.playButton.setOnClickListener((v) -> playProgram(v));
        binding.cancelButton.setOnClickListener((v) -> dismissDialog(v));
    }

    private void playProgram(View v) {
        //前往观看
        Intent intent = new Intent("ACTION_Appointment_PLAY");
        // The whole ProgramChannel travels as protobuf bytes; a receiver must parse it back with
        // the same message type.
        intent.putExtra("program", programChannel.toByteArray());
        v.getContext().sendBroadcast(intent);
        // Allowing state loss lets the dialog close even after its host has saved its instance
        // state.
        dismissAllowingStateLoss();
    }

    private void dismissDialog(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void releaseContent() {

    }
}
