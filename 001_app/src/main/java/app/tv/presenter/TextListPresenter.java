/*
 * Presents a row of text entries built from MainContentDetailData, each with a title, a selection
 * icon and a focus background. Colors and the icon come from the static updateTextColors. It is
 * called on bind in the unfocused state, on every focus change of the focus view, and from
 * refreshPositions when the highlight moves between positions.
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
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;

import app.common.core.image.ImageHelper;
import app.core.common.utils.AnimUtil;
import app.tv.live.base.BaseRowPresenter;

public class TextListPresenter extends BaseRowPresenter {

    /**
     * Passes its arguments unchanged to updateTextColors.
     */
    public static void refreshTextItem(TextViewHolder holder, boolean selected, boolean hasFocus) {
        updateTextColors(holder, selected, hasFocus);
    }

    /**
     * hasFocus wins over selected for the text color. Example: selected true with hasFocus false
     * gives color 2131034214 and icon 2131165482. A null holder does nothing, and exceptions are
     * swallowed.
     */
    public static void updateTextColors(TextViewHolder holder, boolean selected, boolean hasFocus) {
        if (holder == null) {
            return;
        }
        try {
            Context context = TextViewHolder.getTitleView(holder).getContext();
            Resources resources = context.getResources();
            TextViewHolder.getTitleView(holder).setTextColor(resources.getColor(hasFocus ? 2131034429 : (selected ? 2131034214 : 2131034451)));
            // Example: selected and focused gives color 2131034429 and icon 2131165483. Not
            // selected gives icon resource 0 whatever the focus.
            ImageHelper.loadImage(context, selected ? (hasFocus ? 2131165483 : 2131165482) : 0, TextViewHolder.getIconView(holder), null);
        } catch (Exception e) {
        }
    }

    @Override
    public Presenter createPresenter() {
        return new TextItemPresenter();
    }

    /**
     * The static getters return the fields as they are and are used by the binding and painting
     * code.
     */
    public static class TextViewHolder extends Presenter.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View focusView;

        public TextViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.video_item_title);
            iconView = (ImageView) view.findViewById(R.id.video_item_icon);
            focusView = view.findViewById(R.id.seek_text_focus_background);
        }

        public static TextView getTitleView(TextViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getIconView(TextViewHolder holder) {
            return holder.iconView;
        }

        public static View getFocusView(TextViewHolder holder) {
            return holder.focusView;
        }
    }

    public static class TextItemPresenter extends Presenter {

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Other holder types are ignored. Items that are not MainContentDetailData leave the
            // cell showing whatever it last held.
            if (!(viewHolder instanceof TextViewHolder)) {
                return;
            }
            try {
                final TextViewHolder holder = (TextViewHolder) viewHolder;
                if (item instanceof MainContentDetailData) {
                    final MainContentDetailData data = (MainContentDetailData) item;
                    TextViewHolder.getTitleView(holder).setText(data.getName());
                    TextListPresenter.refreshTextItem(holder, data.isSelect(), false);
                    // The listener sits on the focus view, not the root. It swaps the background
                    // between 2131165698 and 2131165697, repaints using isSelect as read at event
                    // time, and then runs the focus animation.
                    TextViewHolder.getFocusView(holder).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            v.setBackgroundResource(hasFocus ? 2131165698 : 2131165697);
                            TextListPresenter.refreshTextItem(holder, data.isSelect(), hasFocus);
                            AnimUtil.animateFocus(v, hasFocus);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The layout is inflated unattached and scaled to the screen before the holder looks
            // up its views.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(2131558494, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(layoutView);
            return new TextViewHolder(layoutView);
        }
    }

    /**
     * Same hand-off as MainContentPresenter.refreshPositions: position1 is cleared, and position2
     * is shown selected and focused. A negative position1 skips only the clearing.
     */
    public void refreshPositions(int position1, int position2) {
        try {
            Presenter.ViewHolder viewHolder;
            if (position1 >= 0) {
                viewHolder = getViewHolder(position1);
                if (viewHolder instanceof TextViewHolder) {
                    updateTextColors((TextViewHolder) viewHolder, false, false);
                }
            }
            // Clearing runs first, so when both positions are equal the cell ends up selected and
            // focused.
            viewHolder = getViewHolder(position2);
            if (viewHolder instanceof TextViewHolder) {
                updateTextColors((TextViewHolder) viewHolder, true, true);
            }
        } catch (Exception e) {
        }
    }
}
