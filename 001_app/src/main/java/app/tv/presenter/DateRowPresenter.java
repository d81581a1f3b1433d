/*
 * Shows a row of date tabs for the program guide and restyles each tab when its focus or "today"
 * state changes. DateRowPresenter supplies DateRowItemPresenter, which picks a layout for the
 * device mode, binds a DateRowItem's weekday and date text, and attaches a focus listener.
 * DateRowViewHolder caches the four views that the static updateItemFocus restyles.
 * updateItemFocus is the one styling routine shared by binding, focus changes and refreshItem, so
 * each path yields the same backgrounds and colours for the same flags.
 */
package app.tv.presenter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.base.util.DeviceMode;
import app.tv.live.base.BaseRowPresenter;

/**
 * 日期描述的presenter类
 */
public class DateRowPresenter extends BaseRowPresenter {
    @Override
    public Presenter createPresenter() {
        return new DateRowItemPresenter();
    }

    /**
     * Restyles an already-bound tab as unfocused; isToday true clears the focus background and
     * gives both texts the catch-up colour. Indexes outside 0..getItemCount()-1 and holders of
     * another type are ignored.
     */
    public void refreshItem(int index, boolean isToday) {
        if (index >= 0 && index < getItemCount()) {
            Presenter.ViewHolder viewHolder = getViewHolder(index);
            if (viewHolder instanceof DateRowViewHolder) {
                updateItemFocus((DateRowViewHolder) viewHolder, false, isToday);
            }
        }
    }

    public static class DateRowItemPresenter extends Presenter {

        public DateRowItemPresenter() {
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Large layout is checked first, so a device reporting both large and compact gets the
            // large row; otherwise the default layout stays.
            int layoutResource = R.layout.epg_date_row;
            if (DeviceMode.isLargeLayout()) {
                layoutResource = R.layout.epg_date_row_large;
            } else if (DeviceMode.isCompactLayout()) {
                layoutResource = R.layout.epg_date_row_compact;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new DateRowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            // Skips binding silently when the holder or item has an unexpected type, leaving
            // whatever the recycled view last showed.
            if (!(viewHolder instanceof DateRowViewHolder) || !(item instanceof DateRowItem)) {
                return;
            }
            DateRowItem dateRowItem = (DateRowItem) item;
            DateRowViewHolder holder = (DateRowViewHolder) viewHolder;
            DateRowViewHolder.getWeekdayView(holder).setText(translateWeekday(dateRowItem.weekdayText));
            DateRowViewHolder.getDateView(holder).setText(dateRowItem.dateText);
            // Resets the recycled holder to the plain unfocused, not-today style before any focus
            // event arrives.
            updateItemFocus(holder, false, false);

            // The listener always passes isToday false, so focusing or leaving a tab applies the
            // normal focused or unfocused colours rather than the today colour.
            DateRowViewHolder.getFocusBackgroundView(holder).setOnFocusChangeListener((v, hasFocus) ->
                updateItemFocus(holder, hasFocus, false));
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }

        /**
         * Expands the short weekday form to the long form by substring match, checked Monday to
         * Saturday in order; e.g. "12-03 周日" passes every check up to 88 and returns "星期天". Text
         * with no known form is returned as given.
         */
        public String translateWeekday(String weekday) {
            if (weekday.contains("周一")) {
                return "星期一";
            } else if (weekday.contains("周二")) {
                return "星期二";
            } else if (weekday.contains("周三")) {
                return "星期三";
            } else if (weekday.contains("周四")) {
                return "星期四";
            } else if (weekday.contains("周五")) {
                return "星期五";
            } else if (weekday.contains("周六")) {
                return "星期六";
            }
            return weekday.contains("周天") || weekday.contains("周日") ? "星期天" : weekday;
        }
    }


    public static class DateRowViewHolder extends Presenter.ViewHolder {
        public View highlightView;
        public View focusBackgroundView;
        public TextView weekdayView, dateView;

        public DateRowViewHolder(View itemView) {
            super(itemView);
            focusBackgroundView = itemView.findViewById(R.id.date_row_focus_img_view);
            highlightView = itemView.findViewById(R.id.date_row_img_view);
            weekdayView = (TextView)itemView.findViewById(R.id.week_txt_view);
            dateView = (TextView)itemView.findViewById(R.id.date_txt_view);
        }

        public static View getHighlightView(DateRowViewHolder holder) {
            return holder.highlightView;
        }
        public static View getFocusBackgroundView(DateRowViewHolder holder) {
            return holder.focusBackgroundView;
        }

        public static TextView getWeekdayView(DateRowViewHolder holder) {
            return holder.weekdayView;
        }
        public static TextView getDateView(DateRowViewHolder holder) {
            return holder.dateView;
        }
    }

    public static class DateRowItem {
        public String weekdayText;
        public String dateText;
        public long timeMillis;

        public DateRowItem(String weekday, String date, long time) {
            weekdayText = weekday;
            dateText = date;
            timeMillis = time;
        }
    }

    /**
     * Restyles one tab from two flags, where isToday wins over isFocus for both the background and
     * the text colours; a null holder is ignored.
     */
    public static void updateItemFocus(DateRowViewHolder viewHolder, boolean isFocus, boolean isToday) {
        if (viewHolder == null) {
            return;
        }

        // Both branches choose the same drawable and differ only in the target view: the highlight
        // view on devices with a replay icon, otherwise the focus background view.
        if (DeviceMode.hasReplayIcon()) {
            int drawableResource = R.drawable.epg_program_focus;
            // A resource id of 0 removes the background, so only a focused, non-today tab shows
            // the focus drawable.
            if (isToday || !isFocus) {
                drawableResource = 0;
            }
            DateRowViewHolder.getHighlightView(viewHolder).setBackgroundResource(drawableResource);
        } else {
            int drawableResource = R.drawable.epg_program_focus;
            if (isToday || !isFocus) {
                drawableResource = 0;
            }

            DateRowViewHolder.getFocusBackgroundView(viewHolder).setBackgroundResource(drawableResource);
        }

        Resources resources = DateRowViewHolder.getFocusBackgroundView(viewHolder).getContext().getResources();
        if (resources == null) {
            return;
        }
        int weekdayColor;
        int dateColor;
        // Compact example: focused and not today gives more_tab_selected_color for both texts; in
        // other layouts the same state gives program_focused_color for the weekday and
        // program_title_color for the date.
        if (DeviceMode.isCompactLayout()) {
            weekdayColor = isToday ? R.color.program_catchup_color : (isFocus ? R.color.more_tab_selected_color : R.color.program_title_color);
            dateColor = isToday ? R.color.program_catchup_color : (isFocus ? R.color.more_tab_selected_color : R.color.program_normal_color);
        } else {
            weekdayColor = isToday ? R.color.program_catchup_color : (isFocus ? R.color.program_focused_color : R.color.program_title_color);
            dateColor = isToday ? R.color.program_catchup_color : (isFocus ? R.color.program_title_color : R.color.program_normal_color);
        }

        DateRowViewHolder.getWeekdayView(viewHolder).setTextColor(resources.getColor(weekdayColor));
        DateRowViewHolder.getDateView(viewHolder).setTextColor(resources.getColor(dateColor));

        // In compact layout the date line is hidden on every call, and nothing in this class makes
        // it visible again.
        if (DeviceMode.isCompactLayout()) {
            DateRowViewHolder.getDateView(viewHolder).setVisibility(View.GONE);
        }
    }
}
