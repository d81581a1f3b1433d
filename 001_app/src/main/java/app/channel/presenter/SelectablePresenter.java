/*
 * Presents a row of text options in which one position, starting at 0, is marked selected and
 * follows focus. On each bind, the item's index is compared with selectedPosition to pick the
 * selected or normal style. updateItemFocus moves selectedPosition and the remembered holder to
 * whichever item gains focus. boundHolder lets applyFocusedStyle restyle the remembered item later
 * without a lookup.
 */
package app.channel.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.quatetec.starryskylive.R;
import app.tv.live.base.BaseRowPresenter;
import app.channel.item.TextItem;
import app.core.common.utils.AnimUtil;

import com.starry.uicompat.scale.ScaleSizeUtil;

public class SelectablePresenter extends BaseRowPresenter {
    /**
     * Holder of the item at selectedPosition, as last bound or focused; it is null until one of
     * those happens.
     */
    SelectableViewHolder boundHolder;
    private Context context;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    int selectedPosition = 0;
    private final int selectedTextColor;
    private final int normalTextColor;
    private final int activeTextColor;


    /**
     * The drawables and colours are loaded once from the context's resources at construction.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public SelectablePresenter(Context context) {
        this.context = context;
        this.selectedTextColor = this.context.getResources().getColor(R.color.color_bar_select);
        this.selectedDrawable = this.context.getResources().getDrawable(R.drawable.rect_channel_item_line_normal);
        this.normalTextColor = this.context.getResources().getColor(R.color.color_bar_normal);
        this.normalDrawable = this.context.getResources().getDrawable(R.drawable.rect_channel_item_line_default);
        this.activeTextColor = this.context.getResources().getColor(R.color.color_bar_active);
    }

    @Override
    public Presenter createPresenter() {
        return new SelectableItemPresenter();
    }

    public static class SelectableViewHolder extends Presenter.ViewHolder {
        private TextView labelText;
        private View container;
        private ImageView iconView;

        public SelectableViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.selectable_container);
            this.labelText = view.findViewById(R.id.label_text);
            this.iconView = view.findViewById(R.id.selectable_icon);
        }

        public static TextView getLabelText(SelectableViewHolder holder) {
            return holder.labelText;
        }

        public static View getContainer(SelectableViewHolder holder) {
            return holder.container;
        }

        public static ImageView getIconView(SelectableViewHolder holder) {
            return holder.iconView;
        }
    }

    class SelectableItemPresenter extends Presenter {
        SelectableItemPresenter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_selectable, viewGroup, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new SelectableViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object obj) {
            if (viewHolder instanceof SelectableViewHolder) {
                if (obj instanceof TextItem) {
                    SelectableViewHolder holder = (SelectableViewHolder) viewHolder;
                    SelectableViewHolder.getLabelText(holder).setText(((TextItem) obj).getText());
                    // indexOf comes from the base row presenter; its result is compared with the
                    // selection to choose the style.
                    int position = indexOf(obj);
                    if (position == getSelectedPosition(SelectablePresenter.this)) {
                        // Binding the selected position also refreshes boundHolder, because reuse
                        // may have given that item a different holder.
                        setBoundHolder(SelectablePresenter.this, holder);
                        applySelectedStyle(holder, position);
                        return;
                    }
                    applyNormalStyle(holder, position);
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * These static accessors take the presenter explicitly; setBoundHolder returns the holder it
     * stored.
     */
    public static SelectableViewHolder setBoundHolder(SelectablePresenter selectablePresenter, SelectableViewHolder selectableViewHolder) {
        selectablePresenter.boundHolder = selectableViewHolder;
        return selectableViewHolder;
    }

    public static int getSelectedPosition(SelectablePresenter selectablePresenter) {
        return selectablePresenter.selectedPosition;
    }

    /**
     * Marks the remembered item with the icon, the normal-line background and the active colour.
     * It throws NullPointerException if no holder has been bound or focused yet.
     */
    public void applyFocusedStyle() {
        SelectableViewHolder.getContainer(this.boundHolder).setBackground(this.normalDrawable);
        SelectableViewHolder.getIconView(this.boundHolder).setVisibility(View.VISIBLE);
        SelectableViewHolder.getLabelText(this.boundHolder).setTextColor(this.activeTextColor);
    }

    /**
     * The selected style hides the icon and uses the selected background and colour; the normal
     * style differs only in background and colour.
     */
    public void applySelectedStyle(SelectableViewHolder selectableViewHolder, int position) {
        SelectableViewHolder.getIconView(selectableViewHolder).setVisibility(View.GONE);
        SelectableViewHolder.getContainer(selectableViewHolder).setBackground(this.selectedDrawable);
        SelectableViewHolder.getLabelText(selectableViewHolder).setTextColor(this.selectedTextColor);
    }

    public void applyNormalStyle(SelectableViewHolder selectableViewHolder, int position) {
        SelectableViewHolder.getContainer(selectableViewHolder).setBackground(this.normalDrawable);
        SelectableViewHolder.getLabelText(selectableViewHolder).setTextColor(this.normalTextColor);
        SelectableViewHolder.getIconView(selectableViewHolder).setVisibility(View.GONE);
    }

    /**
     * Gaining focus makes the item the selection. Losing focus restyles it normal but leaves
     * selectedPosition and boundHolder pointing at it, so applyFocusedStyle can still mark it
     * afterwards. Example: when focus moves from 2 to 4, holder 2 goes normal, and holder 4
     * becomes boundHolder with selectedPosition 4.
     */
    public void updateItemFocus(Presenter.ViewHolder viewHolder, boolean hasFocus, int position) {
        if (viewHolder instanceof SelectableViewHolder) {
            SelectableViewHolder selectableViewHolder = (SelectableViewHolder) viewHolder;
            if (hasFocus) {
                this.selectedPosition = position;
                this.boundHolder = selectableViewHolder;
                applySelectedStyle(selectableViewHolder, position);
            } else {
                applyNormalStyle(selectableViewHolder, position);
            }
            // No scale animation on this device model
            if (!Build.MODEL.equals("MagicBox1s_Pro")) {
                AnimUtil.scaleOnFocus(SelectableViewHolder.getContainer(selectableViewHolder), hasFocus, 1.16f, 1.05f, 80L, 80L);
            }
            // Mirrors focus in the container's View selected state.
            SelectableViewHolder.getContainer(selectableViewHolder).setSelected(hasFocus);
        }
    }
}
