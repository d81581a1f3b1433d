/*
 * Presents a row of ProRegionEntity names colored by a selection state that the presenter holds
 * itself. setSelectionState only records selectedPosition and focused. The inner item presenter
 * applies them when a cell is bound and can read them because it is an inner class; it uses the
 * selected color only when the cell's index matches and focused is true. updateSelection restyles
 * cells that are already bound by calling applyItemStyle, which sets the background, text color
 * and typeface directly.
 */
package app.tv.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.starry.base.entity.ProRegionEntity;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.core.base.util.DeviceMode;
import app.core.common.AppContext;
import app.tv.live.base.BaseRowPresenter;

public class RegionRowPresenter extends BaseRowPresenter {
    /**
     * Read during binding: the cell whose index equals this value gets the selected color, but
     * only while focused is true.
     */
    public int selectedPosition;
    public boolean focused;
    @Override
    public Presenter createPresenter() {
        return new RegionItemPresenter();
    }

    /*
     * 选中即是焦点，需要修改颜色
     */
    public void applyItemStyle(View dstView, Presenter.ViewHolder vh,
                               Object item, int position, boolean themeChoose,
                               boolean selected) {

        // A holder of any other type, or a null holder, is left untouched.
        if (vh instanceof RegionViewHolder)
        {
            RegionViewHolder itemViewHolder = ( RegionViewHolder)vh;
            Resources res = itemViewHolder.nameText.getContext().getResources();
            // themeChoose alone decides the background: the selection drawable when true, resource
            // 0 (no background) when false.
            itemViewHolder.container.setBackgroundResource(themeChoose ? R.drawable.shape_common_select : 0);
            if (themeChoose)
            {
                // When themeChoose is set, the text color depends on the device type instead of on
                // selected.
                if (DeviceMode.isBox())
                {
                    itemViewHolder.nameText.setTextColor(res.getColor(R.color.skin_text_FFD479_DEE8FFCC));
                }else
                {
                    itemViewHolder.nameText.setTextColor(res.getColor(R.color.skin_text_FFFFFF_000000));
                }
            }else {
                if (selected) {
                    itemViewHolder.nameText.setTextColor(res.getColor(R.color.skin_text_ffd479_dee8ffcc));
                } else {
                    itemViewHolder.nameText.setTextColor(res.getColor(R.color.skin_text_FFFFFF_000000));
                }
            }
            // The typeface follows selected whatever themeChoose is, so themeChoose true with
            // selected false gives the selection background with normal weight.
            itemViewHolder.nameText.setTypeface(selected?Typeface.DEFAULT_BOLD: Typeface.DEFAULT);
        }
    }

    /**
     * Only currentPosition is range-checked. In a row of 4 items, currentPosition 4 returns before
     * the old cell is cleared.
     */
    public void updateSelection(int lastPosition,int currentPosition)
    {
        int childCount = getItemCount();
        if (currentPosition<0 || currentPosition>=childCount)
        {
            return;
        }
        // The old cell is cleared first and the new one is styled second, so when both positions
        // are equal the cell ends up selected and bold.
        applyItemStyle(null, getViewHolder(lastPosition), null,
                0, false, false);

        applyItemStyle(null, getViewHolder(currentPosition), null,
                0, false, true);

    }
    /**
     * 外部设置当前选中状态
     */
    public void setSelectionState(int position, boolean hasFocus) {
        // Cells that are already bound keep their colors; these values take effect the next time a
        // cell is bound.
        this.selectedPosition = position;
        this.focused = hasFocus;
    }

    public class RegionViewHolder extends Presenter.ViewHolder
    {
        public TextView nameText;
        public RelativeLayout container;

        public RegionViewHolder(View view) {
            super(view);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            container = (RelativeLayout)view.findViewById(R.id.ll_container);
        }
    }

    public class RegionItemPresenter extends Presenter {

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (viewHolder == null||item == null)
                return ;

            // The casts assume this presenter's holder and a ProRegionEntity; any other type
            // throws ClassCastException.
            RegionViewHolder holder = (RegionViewHolder)viewHolder;
            ProRegionEntity proRegion = (ProRegionEntity)item;
            // Example: with selectedPosition 2 and focused true, only the item that indexOf
            // reports at 2 gets the selected color; with focused false, every item gets the normal
            // color.
            if (selectedPosition == indexOf(item) && focused)
            {
                holder.nameText.setTextColor(AppContext.application.getResources().getColor(R.color.skin_text_ffd479_dee8ffcc));
            }else
            {
                // Binding sets only the text color and the name; the background and typeface keep
                // whatever applyItemStyle last set on this holder.
                holder.nameText.setTextColor(AppContext.application.getResources().getColor(R.color.skin_text_FFFFFF_000000));
            }
            holder.nameText.setText(proRegion.getName());
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_region_mag, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new RegionViewHolder(view);
        }

        @Override
        public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
    }
}
