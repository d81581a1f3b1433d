/*
 * Presents MainContentSetData items in a Leanback row. The nested item presenter inflates and
 * scales each cell, writes the item's name into the title, and attaches a focus listener that
 * recolors the title and toggles a selection drawable. Binding, that listener and highlightItem
 * all use the static color helpers; highlightItem finds a bound holder by position through the
 * base row presenter and paints it in the highlight color. Every bind and every focus change
 * passes highlighted as false, so a highlight applied by position lasts only until the cell is
 * rebound or its focus changes.
 */
package app.tv.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentSetData;

import app.tv.live.base.BaseRowPresenter;

public class MainContentPresenter2 extends BaseRowPresenter {
    @Override
    public Presenter createPresenter() {
        return new MainContentItemPresenter();
    }

    /**
     * Holds the three views each cell needs. The container is scaled and carries the focus
     * listener, background receives the selection drawable, and titleText shows the name in the
     * current color.
     */
    public static class MainContentViewHolder extends Presenter.ViewHolder {
        public ViewGroup container;
        public View background;
        public TextView titleText;
        public MainContentViewHolder(View view) {
            super(view);
            container = (ViewGroup)view.findViewById(R.id.rl_container);
            background = view.findViewById(R.id.container);
            titleText = (TextView)view.findViewById(R.id.titleText);
        }
    }

    public static class MainContentItemPresenter extends Presenter {
        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            // A holder or item of any other type is skipped without binding, so the view keeps
            // what it showed before.
            if (!(viewHolder instanceof MainContentViewHolder) || !(item instanceof MainContentSetData))
            {
                return ;
            }
            // Any exception during binding is swallowed, so a failure partway through leaves the
            // cell only partly bound.
            try {
                final MainContentPresenter2.MainContentViewHolder vh = (MainContentPresenter2.MainContentViewHolder)viewHolder;
                final MainContentSetData data = (MainContentSetData)item;
                ScaleSizeUtil.getInstance().scaleViewNew(vh.container);
                vh.titleText.setText(data.getName());
                // Resets the title to the unfocused, unhighlighted color so that a reused holder
                // does not keep the color from its previous item.
                setItemColor(vh,false,false);
                // setOnFocusChangeListener replaces any earlier listener, so rebinding never
                // stacks listeners; the new listener captures the holder from this bind.
                vh.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        setItemColor(vh,false,hasFocus);
                        // Resource 0 clears the background when focus leaves the cell.
                        vh.background.setBackgroundResource(hasFocus? R.drawable.shape_common_select:0);
                    }
                });

            }catch (Exception e)
            {

            }
        }
        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) { }
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            Context context = parent.getContext();
            // attachToRoot is false because the row adds the view to the parent itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new MainContentViewHolder(view);
        }
    }


    public static void setItemColor(MainContentPresenter2.MainContentViewHolder holder,boolean highlighted,boolean hasFocus)
    {
        updateTextColor(holder,highlighted, hasFocus);
    }

    /**
     * A true highlighted always gives the F3BC31 color. Otherwise hasFocus chooses between the FFFFFF
     * color and the right_last color.
     */
    public static void updateTextColor(MainContentPresenter2.MainContentViewHolder holder,boolean highlighted,boolean hasFocus)
    {
        if (null == holder)
            return;

        // Exceptions from the resource lookup, or from a holder whose titleText is null, are
        // swallowed and leave the color unchanged.
        try {
            Resources res = holder.titleText.getContext().getResources();

            if(highlighted){
                holder.titleText.setTextColor(res.getColor(R.color.skin_text_F3BC31_1e3f68));
            }else {
                holder.titleText.setTextColor(hasFocus? res.getColor(R.color.skin_text_FFFFFF_000000):res.getColor(R.color.skin_text_ffff_right_last));
            }
        }catch (Exception e)
        {

        }
    }

    /*
     * 根据Index高亮
     */

    public void highlightItem(int position) {
        // Positions outside 0..getItemCount()-1 are ignored; with 5 items, position 5 returns
        // here.
        if (position<0 || position>=getItemCount())
            return;
        try{
                Presenter.ViewHolder vh = getViewHolder(position);
                // The result of getViewHolder is used only if it is this presenter's holder type,
                // which also skips a null result.
                if (vh instanceof MainContentPresenter2.MainContentViewHolder)
                    updateTextColor((MainContentPresenter2.MainContentViewHolder)vh,true,false);
        }catch (Exception e)
        {
        }
    }


}
