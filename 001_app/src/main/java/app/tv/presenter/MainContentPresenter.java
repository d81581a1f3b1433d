/*
 * Presents a row of main-content entries. Items of type 1019 are group tiles with an icon, a title
 * and a lock badge that shows on focus. Every other type is a text tile with a selection icon and
 * a colored title. Binding shows one of two layouts inside the same cell. The static
 * updateItemView repaints the focus and selection state, and it is called from bind, from the
 * container's focus listener, and from refreshPositions and refreshPosition, which move the
 * highlight by position.
 */
package app.tv.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;

import app.common.core.group.GroupUtils;
import app.common.core.image.ImageHelper;
import app.util.ViewUtil;
import app.tv.live.base.BaseRowPresenter;

public class MainContentPresenter extends BaseRowPresenter {

    /**
     * Passes its arguments unchanged to updateItemView.
     */
    public static void refreshItemView(MainContentViewHolder holder, boolean hasFocus, boolean selectItem, MainContentDetailData data) {
        updateItemView(holder, hasFocus, selectItem, data);
    }

    /**
     * Redraws the focus and selection state without rebinding text. A null holder or null data
     * does nothing.
     */
    public static void updateItemView(MainContentViewHolder holder, boolean hasFocus, boolean selectItem, MainContentDetailData data) {
        if (holder == null || data == null) {
            return;
        }
        // 1019: group entry
        if (data.getType() == 1019) {
            // Group tiles only toggle the lock badge, and selectItem is ignored for them. The
            // badge shows only while focused and only when the group count is positive.
            if (hasFocus) {
                Channel.PGroup group = data.getGroup();
                int count = GroupUtils.getCount(group);
                if (count <= 0) {
                    holder.lockView.setVisibility(View.GONE);
                    return;
                }

                // The badge height is 34 scaled units. Its width is 172 for a wide group and 132
                // otherwise, each with its own image.
                holder.lockView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.lockView.getLayoutParams();
                lp.height = ScaleSizeUtil.getInstance().scaleHeight(34);
                if (GroupUtils.isWideGroup(group)) {
                    // 宽图标
                    ImageHelper.setImage(holder.lockView, 2131165445);
                    lp.width = ScaleSizeUtil.getInstance().scaleWidth(172);
                } else {
                    // 窄图标
                    ImageHelper.setImage(holder.lockView, 2131165446);
                    lp.width = ScaleSizeUtil.getInstance().scaleWidth(132);
                }
                holder.lockView.setLayoutParams(lp);
            } else {
                holder.lockView.setVisibility(View.GONE);
            }
        } else {
            // iconResId stays 0 unless the item is selected.
            int iconResId = 0;
            boolean otherData = data.otherData();
            Context context = holder.view.getContext();
            Resources resources = context.getResources();

            if (selectItem) {
                // Focus and otherData pick the same icon.
                if (hasFocus || otherData) {
                    iconResId = 2131165483;
                } else {
                    iconResId = 2131165482;
                }
            }

            ImageHelper.loadImage(context, iconResId, holder.iconView, null);

            // Focus or otherData comes first, then selection, then the default. Example:
            // unfocused, otherData false and selected gives 2131034214.
            int textColor = 2131034451;
            if (hasFocus || otherData) {
                textColor = 2131034429;
            } else if (selectItem) {
                textColor = 2131034214;
            }
            holder.titleView.setTextColor(resources.getColor(textColor));
        }
    }

    @Override
    public Presenter createPresenter() {
        return new MainContentItemPresenter();
    }

    public static class MainContentItemPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(2131558489, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new MainContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder,
                                     Object item) {
            if (viewHolder instanceof MainContentViewHolder && item instanceof MainContentDetailData) {
                try {
                    MainContentViewHolder holder = (MainContentViewHolder) viewHolder;
                    MainContentDetailData data = (MainContentDetailData) item;
                    // The item type decides which binder runs, and each binder sets both layouts'
                    // visibility.
                    if (data.getType() == 1019) {
                        bindGroupItem(holder, data);
                    } else {
                        bindNormalItem(holder, data);
                    }

                    // The listener reads data.isSelect() when focus changes, not when the item was
                    // bound, so selection changes made later show on the next focus change.
                    holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            holder.background.setBackgroundResource(hasFocus ? 2131165316 : 0);
                            refreshItemView(holder, hasFocus, data.isSelect(), data);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

        /**
         * Shows the normal layout and forces the cell visible, since the same view may have been
         * hidden by bindGroupItem. The width is 230 scaled units when the data has a region and
         * 340 otherwise.
         */
        public final void bindNormalItem(MainContentViewHolder holder, MainContentDetailData data) {

            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.groupLayout.setVisibility(View.GONE);
            ViewUtil.setVisible(holder.container, true);
            ViewUtil.setVisible(holder.view, true);

            ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
            lp.width = ScaleSizeUtil.getInstance().scaleWidth(data.getRegion() != null ? 230 : 340);
            holder.container.setLayoutParams(lp);

            holder.titleView.setText(data.getName());
            // Paints the unfocused state. The focus listener handles later focus changes.
            refreshItemView(holder, false, data.isSelect(), data);
        }

        /**
         * Example: count -1 hides both the container and the cell, count 0 keeps them visible with
         * icon 2131165443, and count 3 picks the wide or narrow icon with color 2131034451.
         */
        public final void bindGroupItem(MainContentViewHolder holder, MainContentDetailData data) {

            holder.normalLayout.setVisibility(View.GONE);
            holder.groupLayout.setVisibility(View.VISIBLE);

            holder.groupTitleView.setText(data.getName());

            Channel.PGroup group = data.getGroup();

            int count = GroupUtils.getCount(group);
            if (count <= 0) {
                ImageHelper.setImage(holder.groupIconView, 2131165443);
                holder.groupTitleView.setTextColor(holder.groupTitleView.getResources().getColor(2131034443));

                ViewUtil.setVisible(holder.container, count == 0);
                ViewUtil.setVisible(holder.view, count == 0);

            } else {
                boolean wide = GroupUtils.isWideGroup(group);
                ImageHelper.setImage(holder.groupIconView, wide ? 2131165442 : 2131165444);
                holder.groupTitleView.setTextColor(holder.groupTitleView.getResources().getColor(2131034451));

                ViewUtil.setVisible(holder.container, true);
                ViewUtil.setVisible(holder.view, true);
            }

            // A view rebound while it already has focus gets no focus-change event, so the badge
            // is repainted here.
            if (holder.view.hasFocus()) {
                refreshItemView(holder, true, data.isSelect(), data);
            }
        }
    }

    /**
     * Clears position1 to unfocused and unselected, then shows position2 as focused and selected.
     * For group tiles, that hides the badge at position1 and shows it at position2 when its count
     * is positive. A non-MainContentDetailData item gives null data, which updateItemView ignores.
     * Because position1 is cleared first, equal positions end up focused and selected.
     */
    public void refreshPositions(int position1, int position2) {
        try {
            Presenter.ViewHolder holder = getViewHolder(position1);
            if (holder instanceof MainContentViewHolder) {
                Object item = getItem(position1);
                MainContentDetailData data = item instanceof MainContentDetailData ? (MainContentDetailData) item : null;
                updateItemView((MainContentViewHolder) holder, false, false, data);
            }

            holder = getViewHolder(position2);
            if (holder instanceof MainContentViewHolder) {
                Object item = getItem(position2);
                MainContentDetailData data = item instanceof MainContentDetailData ? (MainContentDetailData) item : null;
                updateItemView((MainContentViewHolder) holder, true, true, data);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Repaints one position as focused, with the selection given by the caller.
     */
    public void refreshPosition(int position, boolean selectItem) {
        try {
            Presenter.ViewHolder holder = getViewHolder(position);
            if (holder instanceof MainContentViewHolder) {
                Object item = getItem(position);
                MainContentDetailData data = item instanceof MainContentDetailData ? (MainContentDetailData) item : null;
                updateItemView((MainContentViewHolder) holder, true, selectItem, data);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The normal views and the group views share one cell. Each bind makes exactly one of
     * normalLayout and groupLayout visible.
     */
    public static class MainContentViewHolder extends Presenter.ViewHolder {
        public View background;
        public ViewGroup container;

        public View normalLayout;
        public TextView titleView;
        public ImageView iconView;

        public View groupLayout;
        public TextView groupTitleView;
        public ImageView groupIconView;
        public ImageView lockView;

        public MainContentViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.frame_layout);
            background = view.findViewById(R.id.background);

            titleView = (TextView) view.findViewById(R.id.home_item_title);
            iconView = (ImageView) view.findViewById(R.id.home_item_icon);
            normalLayout = view.findViewById(R.id.normal_layout);

            groupLayout = view.findViewById(R.id.group_layout);
            groupTitleView = (TextView) view.findViewById(R.id.group_title);
            groupIconView = (ImageView) view.findViewById(R.id.group_icon);
            lockView = (ImageView) view.findViewById(R.id.lock_icon);
        }
    }
}
