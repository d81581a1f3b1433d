/*
 * Shows the rows of a stream-choice menu: each MenuStreamData item becomes a cell with a title, an
 * optional speed or member badge, and an icon shown only while the stream is selected. Binding
 * sets the title (with the stream id added in debug mode), decides from AppSettings.speedEnabled
 * and the item's level and speed flag whether the badge appears, styles it by sourceState,
 * installs a focus listener and paints the starting state. updateStreamState is shared by bind and
 * the listener and turns focus, selection and the VIP case into a text color and an icon. The icon
 * image is loaded through ImageHelper on a short delay rather than inside the call.
 */
package app.tv.presenter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.data.MenuStreamData;

import app.core.common.utils.AnimUtil;
import app.core.common.utils.AppSettings;
import app.common.core.image.ImageHelper;
import app.tv.live.base.BaseRowPresenter;
import app.base.debug.DebugFlags;

/**
 * 视图展示
 */
public class MenuStreamRowPresenter extends BaseRowPresenter {
    /**
     * infoView is the badge; the other three views match the screen menu's holder.
     */
    public static class MenuStreamViewHolder extends Presenter.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private TextView infoView;
        private View focusView;
        public MenuStreamViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
            focusView = view.findViewById(R.id.menu_item);
            infoView = view.findViewById(R.id.info);
        }
    }

    public static class MenuStreamItemPresenter extends Presenter {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_stream_item, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(item);
            return new MenuStreamViewHolder(item);
        }

        /**
         * sourceState picks the badge style: 4 hides it, 1 shows "会员加速" with the speed icon, 2
         * shows "会员" with no icon, and any other value shows "加速" on the normal background with
         * the plain speed icon.
         */
        public final void updateBadge(MenuStreamData data, TextView infoView) {
            if (data == null || infoView == null) {
                return;
            }

            int sourceState = data.getSourceState();

            switch (sourceState) {
                // State 4 shows no badge.
                case 4:
                    // Returns before touching text or colors, overriding the VISIBLE that bind set
                    // just before calling here.
                    infoView.setVisibility(View.GONE);
                    return;
                case 1: {
                    Drawable left = ContextCompat.getDrawable(infoView.getContext(), R.drawable.ic_vector_speed);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set here from the intrinsic size scaled to match the scaled layout.
                    left.setBounds(0, 0, ScaleSizeUtil.getInstance().scaleWidth(left.getIntrinsicWidth()), ScaleSizeUtil.getInstance().scaleHeight(left.getIntrinsicHeight()));

                    infoView.setBackgroundResource(R.drawable.bg_stream_speed);
                    infoView.setTextColor(infoView.getContext().getResources().getColor(R.color.color_vip_text_focus_red));
                    infoView.setText("会员加速");
                    infoView.setCompoundDrawables(left, null, null, null);
                    break;
                }
                case 2: {
                    infoView.setBackgroundResource(R.drawable.bg_stream_speed);
                    infoView.setTextColor(infoView.getContext().getResources().getColor(R.color.color_vip_text_focus_red));
                    infoView.setText("会员");

                    // Clears any icon left on the view by an earlier bind, since holders are
                    // reused across items.
                    infoView.setCompoundDrawables(null, null, null, null);
                    break;
                }
                default: {
                    Drawable left = ContextCompat.getDrawable(infoView.getContext(), R.drawable.ic_vector_speed_n);
                    left.setBounds(0, 0, ScaleSizeUtil.getInstance().scaleWidth(left.getIntrinsicWidth()), ScaleSizeUtil.getInstance().scaleHeight(left.getIntrinsicHeight()));

                    infoView.setBackgroundResource(R.drawable.bg_stream_speed_normal);
                    infoView.setTextColor(infoView.getContext().getResources().getColor(R.color.color_menu_item_text_focus));
                    infoView.setText("加速");
                    infoView.setCompoundDrawables(left, null, null, null);
                    break;
                }
            }
        }

        /**
         * A holder of this type with a non-MenuStreamData item is left untouched.
         */
        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (!(viewHolder instanceof MenuStreamViewHolder)) {
                return;
            }

            MenuStreamViewHolder holder = (MenuStreamViewHolder) viewHolder;
            if (item instanceof MenuStreamData) {
                try {
                    MenuStreamData data = (MenuStreamData) item;
                    if (DebugFlags.debug) {
                        // 调试模式下在标题后显示流ID
                        String title = data.getTitle() + "\n" + "(" + data.getStreamId() + ")";
                        // The span starts at the title's length, so it covers the newline and the
                        // id: title "News" with id 12 gives "News\n(12)", with characters 4 to 9
                        // at the scaled 13 size.
                        int startIndex = data.getTitle().length();
                        SpannableString ss = new SpannableString(title);
                        ss.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(13.0F)), startIndex, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        holder.titleView.setText(ss);
                    } else {
                        holder.titleView.setText(data.getTitle());
                    }


                    // With speedEnabled true, level 1 and isSpeed false, there is no badge; level
                    // 2 or isSpeed true shows one; with speedEnabled false, no badge ever shows.
                    boolean speed = AppSettings.getInstance().speedEnabled && (data.getLevel() == 2 || data.isSpeed());
                    // Visibility is set on every bind so a reused view does not keep the previous
                    // item's badge.
                    holder.infoView.setVisibility(speed ? View.VISIBLE : View.GONE);

                    if (speed) {
                        updateBadge(data, holder.infoView);
                    }

                    // Needs both level 2 and speedEnabled, so vipBadge is true only on rows whose
                    // badge is also shown.
                    final boolean vipBadge = data.getLevel() == 2 && AppSettings.getInstance().speedEnabled;
                    holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // A focused VIP row gets view_focus_stream_bg, any other focused row
                            // the stroked background, and an unfocused row the plain one.
                            view.setBackgroundResource(hasFocus ? (vipBadge ? R.drawable.view_focus_stream_bg : R.drawable.view_focus_view_stroke) : R.drawable.view_focus_view_no_stroke);
                            updateStreamState(holder, data, hasFocus, vipBadge);
                            AnimUtil.animateFocus(view, hasFocus);
                        }
                    });

                    // data.isSelected() goes in the focus argument, so a selected row starts
                    // painted as focused.
                    updateStreamState(holder, data, data.isSelected(), vipBadge);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }
    }

    @Override
    public Presenter createPresenter() {
        return new MenuStreamItemPresenter();
    }

    /**
     * Here hasFocus is the focus state, and data.isSelected() is whether the row is selected.
     * Text color goes focus, then selected, then normal, but vipBadge replaces all of these with
     * the VIP pair.
     */
    public static void updateStreamState(MenuStreamViewHolder holder, MenuStreamData data, boolean hasFocus, boolean vipBadge) {
        if (holder == null || data == null) {
            return;
        }

        try {
            holder.iconView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);

            Resources res = holder.titleView.getContext().getResources();
            int textColorRes = R.color.color_menu_item_text_normal;
            if (hasFocus) {
                textColorRes = R.color.color_menu_item_text_focus;
            } else if (data.isSelected()) {
                textColorRes = R.color.color_main_red;
            }

            int iconImageId = 0;
            // The VIP case replaces the color chosen above: a selected, unfocused VIP row gets
            // color_menu_item_text_vip instead of main red, and a focused one gets the VIP red.
            if (vipBadge) {
                textColorRes = hasFocus ? R.color.color_vip_text_focus_red : R.color.color_menu_item_text_vip;
            }

            holder.titleView.setTextColor(res.getColor(textColorRes));

            // Unselected rows stop after coloring and load no icon image.
            if (!data.isSelected()) {
                holder.iconView.setVisibility(View.GONE);
                return;
            }

            if (vipBadge) {
                iconImageId = hasFocus ? R.drawable.ic_vector_stream_vip_selected_focus : R.drawable.ic_vector_stream_vip_selected;
            } else {
                iconImageId = hasFocus ? R.drawable.ic_vector_selected_focus : R.drawable.ic_vector_selected;
            }

            // iconImageId is reassigned above, so it needs this final copy before the anonymous
            // Runnable can capture it.
            int finalIconImageId = iconImageId;
            // The load runs on the icon view's message queue about 10 ms later, so the icon
            // appears after this method has returned.
            holder.iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageHelper.loadImage(holder.titleView.getContext(), finalIconImageId, holder.iconView, null);
                }
            }, 10);
        } catch (Exception e) {
        }
    }
}
