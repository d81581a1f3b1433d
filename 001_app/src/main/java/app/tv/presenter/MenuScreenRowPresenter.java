/*
 * Shows the rows of a screen-choice menu: each MenuScreenData item becomes a cell with a title and
 * an icon, painted from two flags, whether the item is selected and whether the cell has focus.
 * createPresenter gives the row a MenuScreenItemPresenter, whose bind sets the title, paints the
 * unfocused state, then installs a focus listener that repaints on every focus change.
 * applyScreenState is the one place that turns the two flags into a text color and an icon.
 * refreshSelection repaints the old and new cells straight through their holders without rebinding
 * the row.
 */
package app.tv.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.data.MenuScreenData;

import app.core.common.utils.AnimUtil;
import app.common.core.image.ImageHelper;
import app.tv.live.base.BaseRowPresenter;

/**
 * 视图展示
 */
public class MenuScreenRowPresenter extends BaseRowPresenter {
    /**
     * Holds the title, icon and focus-container views found once at creation, so binds and
     * repaints skip findViewById.
     */
    public static class MenuScreenViewHolder extends Presenter.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private View focusView;
        public MenuScreenViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
            focusView = view.findViewById(R.id.menu_item);
        }
    }

    public static class MenuScreenItemPresenter extends Presenter {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_screen_item, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(item);
            return new MenuScreenViewHolder(item);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (!(viewHolder instanceof MenuScreenViewHolder)) {
                return;
            }

            try {
                MenuScreenViewHolder holder = (MenuScreenViewHolder) viewHolder;
                if (item instanceof MenuScreenData) {
                    // 当前行数据
                    MenuScreenData data = (MenuScreenData) item;
                    holder.titleView.setText(data.getName());
                    // Paints the unfocused look at bind time, since the listener below only runs
                    // when focus actually changes.
                    updateScreenState(holder, data.isSelect(), false);

                    // The listener calls data.isSelect() each time it fires, so it follows the
                    // item's current flag rather than the value seen at bind.
                    holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            view.setBackgroundResource(hasFocus ? R.drawable.view_focus_view_stroke : R.drawable.view_focus_view_no_stroke);
                            updateScreenState(holder, data.isSelect(), hasFocus);
                            AnimUtil.animateFocus(view, hasFocus);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }
    }

    @Override
    public Presenter createPresenter() {
        return new MenuScreenItemPresenter();
    }

    /**
     * Only forwards to applyScreenState; both public methods have the same effect.
     */
    public static void updateScreenState(MenuScreenViewHolder holder, boolean isSelect, boolean hasFocus) {
        applyScreenState(holder, isSelect, hasFocus);
    }

    public static void applyScreenState(MenuScreenViewHolder holder, boolean isSelect, boolean hasFocus) {
        if (holder == null) {
            return;
        }

        try {
            Context context = holder.titleView.getContext();
            Resources res = context.getResources();
            // Focus wins over selection: focused gives the focus color even when selected,
            // selected but unfocused gives main red, otherwise the normal color.
            int textColorRes = R.color.color_menu_item_text_normal;
            if (hasFocus) {
                textColorRes = R.color.color_menu_item_text_focus;
            } else if (isSelect) {
                textColorRes = R.color.color_main_red;
            }
            holder.titleView.setTextColor(res.getColor(textColorRes));

            // Selected and focused loads ic_vector_selected_focus, selected only loads
            // ic_vector_selected, and an unselected item passes 0 as the image.
            ImageHelper.loadImage(context, isSelect ? (hasFocus ? R.drawable.ic_vector_selected_focus : R.drawable.ic_vector_selected) : 0, holder.iconView, null);
        } catch (Exception e) {
        }
    }

    /**
     * Repaints the old cell only when oldPosition is 0 or more. The new cell is drawn as both
     * selected and focused, whatever its real focus.
     */
    public void refreshSelection(int oldPosition, int position) {
        try {
            if (oldPosition >= 0) {
                // instanceof is false for null, so a position that has no holder is skipped here
                // and below.
                Presenter.ViewHolder oldVH = getViewHolder(oldPosition);
                if (oldVH instanceof MenuScreenViewHolder) {
                    applyScreenState((MenuScreenViewHolder) oldVH, false, false);
                }
            }

            Presenter.ViewHolder newVH = getViewHolder(position);
            if (newVH instanceof MenuScreenViewHolder) {
                applyScreenState((MenuScreenViewHolder) newVH, true, true);
            }
        } catch (Exception e) {
        }
    }
}
