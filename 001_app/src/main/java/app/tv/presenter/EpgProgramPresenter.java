/*
 * Builds and styles the rows of an electronic program guide list, where each row shows a program's
 * title, start time, replay icon, status text and a lazily inflated rhythm animation. Rows are
 * built in code by buildViewHolder in one of two shapes chosen by device mode, and
 * ProgramItemPresenter binds a Program to them by comparing its start and end seconds with server
 * time and preview settings. Styling then runs through updateFocusState and updateItemState, which
 * derive an access level from AnalyticsHelper and feed it to the colour, icon and background
 * helpers. Every instance shares the static channel, replay and preview fields, so they must be
 * set before rows are bound.
 */
package app.tv.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.widget.RhythmView;

import app.common.channel.ChannelAccess;
import app.common.core.image.ImageHelper;
import app.core.common.global.GlobalInitializer;
import app.core.common.session.SessionManager;
import app.core.common.utils.AnalyticsHelper;
import shared.common.app.util.ConfigHolder;
import app.core.base.util.DeviceMode;
import app.core.common.utils.StartupHelper;
import app.util.ViewUtil;
import app.tv.live.base.BaseRowPresenter;
import app.tv.ui.reserve.ReservationManager;

/**
 * 电子节目单（EPG）项目presenter
 */
public class EpgProgramPresenter extends BaseRowPresenter {
    /**
     * Process-wide state read by every row: whether replay is shown, the channel whose programs
     * are listed, and whether a preview is active at previewTime, which is compared with program
     * start and end in seconds.
     */
    public static boolean isReplayEnabled = true;
    public static Channel.PinDao pinnedChannel;
    public static boolean inPreviewMode;
    public static long previewTime;

    public static ProgramViewHolder createViewHolder(Context context) {
        return buildViewHolder(context);
    }

    public static String getReplayText(ProgramOuterClass.Program program) {
        return getReplayStatus(program);
    }

    /**
     * Reservation is looked up by the pinned channel's pid and build id; with no pinned channel or
     * no program the result is false.
     */
    public static boolean isReserved(ProgramOuterClass.Program program) {
        if (pinnedChannel != null && program != null) {
            return ReservationManager.getInstance().isReserved(pinnedChannel.getPid(), pinnedChannel.getBuildId(), program);
        } else {
            return false;
        }
    }

    @Override
    public Presenter createPresenter() {
        return new ProgramItemPresenter();
    }

    /**
     * Creates a vertical root and fills it per device mode; large is tested before compact, so
     * large wins when both report true. Large rows are 430x120 and default rows 400x115 scaled
     * units, while compact rows fill the parent's width.
     */
    public static ProgramViewHolder buildViewHolder(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ProgramViewHolder viewHolder = new ProgramViewHolder(view);

        if (DeviceMode.isLargeLayout()) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(430), ScaleSizeUtil.getInstance().scaleHeight(120)));
            buildLandscapeLayout(view, context, viewHolder);
        } else if (DeviceMode.isCompactLayout()) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleSizeUtil.getInstance().scaleHeight(120)));
            buildLandscapeLayout(view, context, viewHolder);
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(400), ScaleSizeUtil.getInstance().scaleHeight(115)));
            buildDefaultLayout(view, context, viewHolder);
        }
        return viewHolder;
    }

    /**
     * 构建大屏或紧凑模式的布局
     */
    public static void buildLandscapeLayout(LinearLayout layout, Context context, ProgramViewHolder viewHolder) {
        // Builds two rows: title plus a hidden rhythm stub, then time, a replay icon hidden until
        // updateItemState shows it, and plain status text. Compact mode narrows the title to 276
        // scaled units instead of 320 and uses smaller time and status text.
        boolean isCompactLayout = DeviceMode.isCompactLayout();
        LinearLayout.LayoutParams params;
        Resources res = context.getResources();

        LinearLayout titleParent = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(35);
        params.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(35);
        titleParent.setOrientation(LinearLayout.HORIZONTAL);
        titleParent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Duplicating the parent's state lets the title follow the row's selected and focused
        // state.
        titleParent.setDuplicateParentStateEnabled(true);
        layout.addView(titleParent, params);

        TextView title = new TextView(context);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxWidth(ScaleSizeUtil.getInstance().scaleTextSize(isCompactLayout ? 276F : 320F));
        title.setSingleLine(true);
        title.setDuplicateParentStateEnabled(true);
        title.setTextColor(res.getColor(R.color.program_focused_color));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(28F));
        titleParent.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        viewHolder.titleView = title;

        /* 延迟加载的RhythmView占位 */
        int stubId;
        // The generated id is stored on the holder because getRhythmView later finds the stub by
        // this id.
        stubId = viewHolder.stubId = ViewUtil.generateId();
        ViewStub viewStub = new ViewStub(context);
        viewStub.setId(stubId);
        viewStub.setVisibility(View.GONE);
        viewStub.setLayoutResource(R.layout.rhythm_view_layout);
        // After inflation the rhythm view takes this id instead of the stub id.
        viewStub.setInflatedId(R.id.rythym_view);
        int iconSize = ScaleSizeUtil.getInstance().scaleHeight(24);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(10);
        titleParent.addView(viewStub, layoutParams);

        LinearLayout status = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(35);

        status.setOrientation(LinearLayout.HORIZONTAL);
        status.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layout.addView(status, params);

        TextView time = new TextView(context);
        time.setTextColor(res.getColor(isCompactLayout ? R.color.program_normal_color : R.color.day_tab_selected_color));
        time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(isCompactLayout ? 24F : 28F));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(10);
        status.addView(time, params);
        viewHolder.timeView = time;

        ImageView icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        iconSize = ScaleSizeUtil.getInstance().scaleHeight(26);
        params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(3);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        status.addView(icon, params);
        viewHolder.iconView = icon;

        TextView statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(res.getColor(R.color.program_normal_color));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(isCompactLayout ? 18F : 22F));
        status.addView(statusText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        viewHolder.statusView = statusText;
    }

    /**
     * 构建默认布局
     */
    public static void buildDefaultLayout(LinearLayout layout, Context context, ProgramViewHolder viewHolder) {
        LinearLayout.LayoutParams params;
        Resources res = context.getResources();

        // Same two-row structure as the landscape layout, but with a 360-unit title and a status
        // label drawn as a padded badge 26 scaled units high on program_list_status.
        LinearLayout topContainer = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(35);
        params.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(35);
        topContainer.setOrientation(LinearLayout.HORIZONTAL);
        topContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topContainer.setDuplicateParentStateEnabled(true);
        layout.addView(topContainer, params);

        TextView title = new TextView(context);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxWidth(ScaleSizeUtil.getInstance().scaleTextSize(360F));
        title.setSingleLine(true);
        title.setDuplicateParentStateEnabled(true);
        title.setTextColor(res.getColor(R.color.program_title_color));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(30F));
        topContainer.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        viewHolder.titleView = title;

        int stubId;
        stubId = viewHolder.stubId = ViewUtil.generateId();
        ViewStub viewStub = new ViewStub(context);
        viewStub.setId(stubId);
        viewStub.setVisibility(View.GONE);
        viewStub.setLayoutResource(R.layout.rhythm_view_layout);
        viewStub.setInflatedId(R.id.rythym_view);
        int iconSize = ScaleSizeUtil.getInstance().scaleHeight(25);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(15);
        topContainer.addView(viewStub, layoutParams);

        LinearLayout bottomContainer = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(35);
        params.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(35);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layout.addView(bottomContainer, params);

        TextView time = new TextView(context);
        time.setTextColor(res.getColor(R.color.program_normal_color));
        time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(26F));
        bottomContainer.addView(time, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        viewHolder.timeView = time;

        ImageView icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        iconSize = ScaleSizeUtil.getInstance().scaleHeight(26);
        params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(10);
        params.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(3);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomContainer.addView(icon, params);
        viewHolder.iconView = icon;

        TextView status = new TextView(context);
        status.setBackgroundResource(R.drawable.program_list_status);
        status.setGravity(Gravity.CENTER);
        status.setTextColor(res.getColor(R.color.program_normal_color));
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(18F));
        int padding = ScaleSizeUtil.getInstance().scaleWidth(9);
        status.setPadding(padding, 0, padding, 0);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScaleSizeUtil.getInstance().scaleHeight(26));
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(20);
        bottomContainer.addView(status, params);
        viewHolder.statusView = status;
    }

    /**
     * 根据焦点状态更新条目背景与状态
     */
    public static void updateFocusState(Presenter.ViewHolder viewHolder, ProgramOuterClass.Program program, boolean isFocus) {
        // Enables the title marquee and the row focus background only while focused, then
        // recolours the rest through updateItemState.
        if (!(viewHolder instanceof ProgramViewHolder)) {
            return;
        }
        ProgramViewHolder vh = (ProgramViewHolder) viewHolder;
        ViewUtil.setMarqueeEnabled(vh.titleView, isFocus);
        vh.view.setBackgroundResource(isFocus ? R.drawable.epg_program_focus : 0);
        updateItemState(vh, program, isFocus);
    }

    /**
     * 获取状态文本颜色
     */
    public static int getTextColor(Resources resources, boolean isFocus, int access, String statusText) {
        // Starts from the plain colour, which is returned unchanged when access is 0 or above 1,
        // the pinned channel is locked, or the config's enabled flag is off.
        int accessColor = resources.getColor(isFocus ? (DeviceMode.isCompactLayout() ? R.color.more_tab_selected_color : R.color.program_focused_color) : R.color.program_normal_color);

        // Reaching the code below therefore needs access 1 or negative, an unlocked channel and
        // the enabled flag on.
        if (access > 1 || access == 0 || ChannelAccess.isLocked(pinnedChannel) || !ConfigHolder.getInstance().enabled) {
            return accessColor;
        }

        // Focused rows use the focused colour for catch-up and member states; compact mode swaps
        // in its own tab colours below.
        int catchupColor = resources.getColor(isFocus ? R.color.program_focused_color : R.color.program_catchup_color);
        int vipColor = resources.getColor(isFocus ? R.color.program_focused_color : R.color.program_vip_color);

        if (DeviceMode.isLargeLayout()) {
            accessColor = resources.getColor(isFocus ? R.color.program_focused_color : R.color.vie_selected_text_color);
        } else if (DeviceMode.isCompactLayout()) {
            accessColor = resources.getColor(isFocus ? R.color.program_focused_color : R.color.more_tab_normal_color);
            catchupColor = resources.getColor(isFocus ? R.color.more_tab_selected_color : R.color.program_catchup_color);
            vipColor = resources.getColor(isFocus ? R.color.more_tab_selected_color : R.color.more_tab_vip_color);
        }

        if (ChannelAccess.isLocked(pinnedChannel) && ConfigHolder.getInstance().member && access <= 0) {
            accessColor = vipColor;
        } else if (TextUtils.isEmpty(statusText) || !statusText.contains("预约")) {
            accessColor = access > 0 && ConfigHolder.getInstance().member ? vipColor : catchupColor;
        }

        return accessColor;
    }

    /**
     * Maps access ranges to icons: negative, 0, exactly 1, and anything above 1, each with a hover
     * variant for focus.
     */
    public static int getReplayIcon(int access, boolean isFocus) {
        int backgroundResource;
        if (access < 0) {
            backgroundResource = isFocus ? R.drawable.icon_program_hover : R.drawable.icon_program;
        } else if (access == 0) {
            backgroundResource = isFocus ? R.drawable.icon_live_program_hover : R.drawable.icon_live_program;
        } else if (access == 1) {
            backgroundResource = isFocus ? R.drawable.icon_program_catchup_hover : R.drawable.icon_program_catchup;
        } else {
            backgroundResource = isFocus ? R.drawable.icon_program_vip_hover : R.drawable.icon_program_vip;
        }
        return backgroundResource;
    }

    /**
     * 获取节目单状态背景
     */
    public static int getBackgroundResource(boolean isFocus, int access, String statusText) {
        // Mirrors getTextColor's rules for the status badge drawable, with the same early return
        // and the same "预约" test.
        int backgroundResource = isFocus ? R.drawable.program_list_status_focus : R.drawable.program_list_status;

        if (access > 1 || access == 0 || ChannelAccess.isLocked(pinnedChannel) || !ConfigHolder.getInstance().enabled) {
            return backgroundResource;
        }

        int catchupResource = isFocus ? R.drawable.program_list_status_focus : R.drawable.program_list_status_catchup;
        int vipResource = isFocus ? R.drawable.program_list_status_focus : R.drawable.program_list_status_vip;

        if (DeviceMode.isLargeLayout()) {
            backgroundResource = isFocus ? R.drawable.program_list_status_focus : R.drawable.day_tab_text_bg;
        } else if (DeviceMode.isCompactLayout()) {
            backgroundResource = isFocus ? R.drawable.more_tab_text_select_bg : R.drawable.more_tab_text_bg;
        }

        if (ChannelAccess.isLocked(pinnedChannel) && ConfigHolder.getInstance().member && access <= 0) {
            backgroundResource = vipResource;
        } else if (TextUtils.isEmpty(statusText) || !statusText.contains("预约")) {
            backgroundResource = access > 0 && ConfigHolder.getInstance().member ? vipResource : catchupResource;
        }

        return backgroundResource;
    }

    /**
     * 根据当前节目信息，利用锁定信息、回放情况判断返回的文字
     */
    public static String getReplayStatus(ProgramOuterClass.Program program) {
        // A null program yields empty text.
        if (program == null) {
            return "";
        }

        final String END = "可回看";

        // 判断配置是否开启以及当前频道是否被锁定
        if (!ConfigHolder.getInstance().enabled || ChannelAccess.isLocked(pinnedChannel)) {
            // With the config's enabled flag off or the channel locked, the plain replay label is
            // returned without checking login or membership.
            return END;
        }

        // Without a pinned channel the level is looked up with an empty pid.
        String pid = pinnedChannel != null ? pinnedChannel.getPid() : "";
        int replayLevel = AnalyticsHelper.getInstance().getReplayLevel(program, pid);

        // Traced cases: level -1 and logged in gives "可回看"; level 1, logged in, not a member gives
        // "可回看"; level 0 or 2 without membership gives "登录可回看"; level 1 with membership gives
        // "会员可回看".
        if (replayLevel < 0 && SessionManager.getInstance().isLoggedIn()) {
            return END;
        } else if (replayLevel == 1 && !ConfigHolder.getInstance().member && SessionManager.getInstance().isLoggedIn()) {
            return END;
        } else if (replayLevel < 0 || !ConfigHolder.getInstance().member) {
            return "登录可回看";
        } else {
            return "会员可回看";
        }
    }

    /**
     * 根据回看权限与焦点状态刷新状态文字颜色、图标和背景
     */
    public static void updateItemState(ProgramViewHolder vh, ProgramOuterClass.Program program, boolean isFocus) {
        // A null holder is ignored.
        if (vh == null) {
            return;
        }
        Resources resources = vh.statusView.getContext().getResources();
        String pid = pinnedChannel == null ? "" : pinnedChannel.getPid();
        // The access level drives the icon, text colour and badge; the status text must already be
        // set, since the colour and badge rules read it.
        int access = AnalyticsHelper.getInstance().getReplayLevel(program, pid);
        int iconResource = 0;
        // The icon appears only when replay is enabled, the channel is unlocked, the config's
        // enabled flag is on and the device shows replay icons.
        if (isReplayEnabled && !ChannelAccess.isLocked(pinnedChannel) && ConfigHolder.getInstance().enabled) {
            if (DeviceMode.hasReplayIcon()) {
                iconResource = getReplayIcon(access, isFocus);
                vh.iconView.setVisibility(View.VISIBLE);
            } else {
                vh.iconView.setVisibility(View.GONE);
            }
        } else {
            // Otherwise access is forced to 0 for a live program and 2 for any other, both of
            // which make getTextColor and getBackgroundResource return their plain values.
            if (AnalyticsHelper.isLiveProgram(program)) {
                access = 0;
            } else {
                access = 2;
            }
            vh.iconView.setVisibility(View.GONE);
        }
        // Status colour is applied in every layout; the branches below handle title, time, icon
        // and badge per device mode.
        vh.statusView.setTextColor(getTextColor(resources, isFocus, access, vh.statusView.getText().toString()));
        if (DeviceMode.isLargeLayout()) {
            vh.titleView.setTextColor(resources.getColor(isFocus ? R.color.program_focused_color : R.color.program_title_color));
            vh.timeView.setTextColor(resources.getColor(isFocus ? R.color.program_focused_color : R.color.program_normal_color));
            if (iconResource != 0) {
                ImageHelper.setImage(vh.iconView, iconResource);
            }
        } else if (DeviceMode.isCompactLayout()) {
            vh.timeView.setTextColor(resources.getColor(isFocus ? R.color.more_tab_selected_color : R.color.day_tab_selected_color));
            vh.titleView.setTextColor(resources.getColor(isFocus ? R.color.more_tab_selected_color : R.color.program_focused_color));
            // Reads the rhythmView field directly, so getRhythmView must have run first;
            // onBindViewHolder calls it before this point, and this call replaces the colour set
            // at the end of binding.
            vh.rhythmView.setColor(isFocus ? R.drawable.rhythm_focus_color : R.drawable.rhythm_normal_color);
            if (iconResource != 0) {
                ImageHelper.setImage(vh.iconView, iconResource);
            }
        } else {
            // Only the default layout recolours the status badge, since the landscape layout has
            // no badge background.
            vh.statusView.setBackgroundResource(getBackgroundResource(isFocus, access, vh.statusView.getText().toString()));
            vh.titleView.setTextColor(resources.getColor(isFocus ? R.color.program_focused_color : R.color.program_title_color));
            vh.timeView.setTextColor(resources.getColor(isFocus ? R.color.program_focused_color : R.color.program_normal_color));
        }
    }

    /**
     * Holds the views created by the layout builders, plus the id of the rhythm stub whose view is
     * inflated on first use.
     */
    public static class ProgramViewHolder extends Presenter.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public ImageView iconView;
        public TextView statusView;
        public RhythmView rhythmView;
        public int stubId;

        public ProgramViewHolder(View view) {
            super(view);
        }

        /**
         * Caching is required: inflation replaces the stub and the inflated view gets another id,
         * so a second lookup by stubId would find nothing.
         */
        public RhythmView getRhythmView() {
            if (rhythmView == null) {
                rhythmView = (RhythmView) inflateStub(stubId);
                // Copies the row's current selected state to the new rhythm view and turns on its
                // opening animation.
                rhythmView.setSelected(view.isSelected());

                rhythmView.setOpenAnimation(true);
            }
            return rhythmView;
        }

        public final View inflateStub(int stubId) {
            return ((ViewStub) view.findViewById(stubId)).inflate();
        }
    }

    /**
     * Refreshes the reserve label of one row after a reservation change; out-of-range indexes,
     * unexpected types and programs whose start (seconds times 1000) is not after server time in
     * milliseconds are left as they are.
     */
    public void updateReserveButton(int index) {
        if (index >= 0 && index < getItemCount()) {
            Presenter.ViewHolder viewHolder = getViewHolder(index);
            if (!(viewHolder instanceof ProgramViewHolder)) {
                return;
            }
            Object object = getItem(index);
            if (!(object instanceof ProgramOuterClass.Program)) {
                return;
            }

            ProgramViewHolder vh = (ProgramViewHolder) viewHolder;
            ProgramOuterClass.Program program = (ProgramOuterClass.Program) object;
            if (program.getStart() * 1000L <= GlobalInitializer.getInstance().getServerTime()) {
                return;
            }

            // Only the text changes here; colours and badge keep the values set at the last focus
            // update.
            vh.statusView.setText(isReserved(program) ? "已预约" : "预约");
        }
    }

    public static class ProgramItemPresenter extends Presenter {

        public ProgramItemPresenter() {
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Rows are built in code by the static builder, not inflated from XML.
            return createViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (!(viewHolder instanceof ProgramViewHolder) || !(item instanceof ProgramOuterClass.Program)) {
                return;
            }
            ProgramOuterClass.Program program = (ProgramOuterClass.Program) item;
            ProgramViewHolder vh = (ProgramViewHolder) viewHolder;
            vh.titleView.setText(program.getName());
            // Clears any selected state left on the recycled title before new styling is applied.
            vh.titleView.setSelected(false);
            // Program start is in seconds and is multiplied by 1000 for the millisecond formatter,
            // while currentTime divides server milliseconds down to seconds for the comparisons
            // below.
            vh.timeView.setText(StartupHelper.formatTime(program.getStart() * 1000));
            long currentTime = GlobalInitializer.getInstance().getServerTime() / 1000;

            // Calling the getter inflates the rhythm stub on first bind, so every bound row has a
            // rhythm view.
            FrameLayout rhythmLayout = vh.getRhythmView();
            boolean visible = true;

            // A preview match needs start <= previewTime < end; e.g. with previewTime 1500 and a
            // 1000-2000 program, a current time of 1400 shows "抢先看" and 1600 shows "回看中".
            if (inPreviewMode && program.getStart() <= previewTime && program.getEnd() > previewTime) {
                if (previewTime > currentTime) {
                    vh.statusView.setText("抢先看");
                } else {
                    vh.statusView.setText("回看中");
                }
                rhythmLayout.setVisibility(View.VISIBLE);
            } else {
                // Program times are checked in seconds: end before now means past, start after now
                // means upcoming, and anything else, including end equal to now, counts as live;
                // e.g. now 1000 and a 900-1000 program shows "直播中".
                if (program.getEnd() < currentTime) {
                    vh.statusView.setText(getReplayText(program));
                    // Past programs hide the status text when replay is disabled.
                    visible = isReplayEnabled;
                    rhythmLayout.setVisibility(View.GONE);
                } else if (program.getStart() > currentTime) {
                    vh.statusView.setText(!isReserved(program) ? "预约" : "已预约");
                    rhythmLayout.setVisibility(View.GONE);
                } else {
                    vh.statusView.setText("直播中");
                    // 预览模式下直播节目不显示律动动画
                    rhythmLayout.setVisibility(inPreviewMode ? View.GONE : View.VISIBLE);
                }
            }

            // Only the past-program branch can clear visible; every other case shows the status
            // text.
            vh.statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Sets the default rhythm colour; the unfocused styling that follows overwrites it in
            // compact layout.
            vh.getRhythmView().setColor(R.drawable.program_rhythm_color);

            // Binding always ends in the unfocused style, with colours derived from the status
            // text just set.
            updateFocusState(vh, program, false);
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }
    }
}
