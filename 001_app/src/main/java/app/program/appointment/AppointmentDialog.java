/*
 * Shows a dialog asking whether to go and watch a reserved program that is about to start, built
 * on BaseDialogFragment with a view binding. initView checks the ProgramChannel given to the
 * constructor, highlights the program name in the message, focuses the play button and wires both
 * buttons. Play broadcasts the serialized channel and closes; cancel only closes. Both buttons use
 * onFocusChange to switch their text colour.
 */
package app.program.appointment;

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

import app.base.core.BaseDialogFragment;
import com.quatetec.starryskylive.R;
import e.o.c.e.DialogAppointmentBinding;

public class AppointmentDialog extends BaseDialogFragment<DialogAppointmentBinding> implements View.OnFocusChangeListener {
    public static final String TAG = AppointmentDialog.class.getName();

    public final ProgramOuterClass.ProgramChannel channel;

    /**
     * The no-argument constructor passes null, and initView then dismisses the dialog at once.
     */
    public AppointmentDialog(ProgramOuterClass.ProgramChannel channel) {
        this.channel = channel;
    }

    public AppointmentDialog() {
        this(null);
    }

    @Override
    public DialogAppointmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogAppointmentBinding.inflate(inflater, container, false);
    }


    private void playProgram(View view) {
        // The channel is sent as protobuf bytes in the program extra, so a receiver has to parse
        // it with the same message type.
        Intent intent = new Intent("ACTION_Appointment_PLAY");
        intent.putExtra("program", channel.toByteArray());
        view.getContext().sendBroadcast(intent);
        dismissAllowingStateLoss();
    }

    private void cancel(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void initView() {

        // An empty channel ID is treated like a missing channel; dismissing and returning keeps
        // the rest of initView from running.
        if (channel == null || channel.getProgram() == null || TextUtils.isEmpty(channel.getChannelID())) {
            dismissAllowingStateLoss();
            return;
        }

        ProgramOuterClass.Program program = channel.getProgram();
        int color = getContext().getResources().getColor(R.color.textColorYellow);
        String name = program.getName();
        String message = String.format("您预约的%s即将开始，是否前往观看？", name);
        SpannableString spannableString = new SpannableString(message);
        // highlight the program name that follows the 4-character prefix
        spannableString.setSpan(new ForegroundColorSpan(color), 4, 4 + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvMessage.setText(spannableString);
        binding.btnPlay.setOnFocusChangeListener(this);
        binding.btnCancel.setOnFocusChangeListener(this);
        // The focus listeners are set before focus is requested, so the play button is painted in
        // the focused colour from the start.
        binding.btnPlay.requestFocus();
        binding.btnPlay.setOnClickListener(this::playProgram);
        binding.btnCancel.setOnClickListener(this::cancel);
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only TextViews are recoloured: the black colour while focused and
        // uniform_text_color_white_5 once focus leaves.
        if (v instanceof TextView) {
            Resources res = v.getContext().getResources();
            int id = hasFocus ? R.color.uniform_text_color_black_normal : R.color.uniform_text_color_white_5;
            ((TextView) v).setTextColor(res.getColor(id));
        }
    }
}
