/*
 * Shows rows of a medal table. MedalPresenterSelector supplies MedalPresenter, which inflates and
 * scales a row and binds each Olympic.Medal into it. A bind sets rank, country, logo, medal counts
 * and whether the header is shown, and it attaches a focus scale animation. Ranks up to 3 get an
 * image badge with no number, and higher ranks get a smaller numbered round badge. No asynchronous
 * work is started, and unbind does nothing.
 */
package app.olympic.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Olympic;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;

import app.common.core.image.ImageLoader;
import app.core.common.utils.AnimUtil;
import app.core.common.utils.DrawableFactory;
import app.tv.live.base.BaseRowPresenter;

public class MedalPresenterSelector extends BaseRowPresenter {


    @Override
    public Presenter createPresenter() {
        return new MedalPresenter();
    }

    /**
     * Holds the row's views, looked up once; container is the header block that only some rows
     * show.
     */
    public static class MedalViewHolder extends Presenter.ViewHolder {

        /***
         * 头部
         */
        public View container;
        public View flag;
        public ImageView logo;
        public TextView rank;
        public TextView country;
        public TextView gold;
        public TextView silver;
        public TextView bronze;
        public TextView total;

        public MedalViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_head_container);

            flag = itemView.findViewById(R.id.layout_head_flag);
            logo = itemView.findViewById(R.id.layout_head_country_logo);
            rank = itemView.findViewById(R.id.layout_head_country_rank);
            country = itemView.findViewById(R.id.layout_head_country_name);

            gold = itemView.findViewById(R.id.layout_head_country_gold);
            silver = itemView.findViewById(R.id.layout_head_country_silver);
            bronze = itemView.findViewById(R.id.layout_head_country_bronze);
            total = itemView.findViewById(R.id.layout_head_country_total);

        }
    }

    public static class MedalPresenter extends Presenter {

        /**
         * A rank above 3 gets a DrawableFactory rounded rectangle with a corner of 60, scaled.
         * Every other rank, including 0 or a negative value, gets an image: 2 and 3 have their
         * own, and all others use the default.
         */
        public final Drawable getRankBackground(Context context, int rank) {
            if (rank > 3) {
                return DrawableFactory.createRoundRect(0x33ffffff, 0x33ffffff, ScaleSizeUtil.getInstance().scaleHeight(60));
            }

            int resIds = R.drawable.pic_olympic_rank_default;
            if (rank == 2) {
                resIds = R.drawable.pic_olympic_rank_2;
            } else if (rank == 3) {
                resIds = R.drawable.pic_olympic_rank_3;
            }

            Drawable drawable;
            // The themed getDrawable overload exists from Lollipop on; older releases fall back to
            // the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getResources().getDrawable(resIds, context.getTheme());
            } else {
                drawable = context.getResources().getDrawable(resIds);
            }

            return drawable;

        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object data) {
            if (viewHolder instanceof MedalViewHolder && data instanceof Olympic.Medal) {
                MedalViewHolder holder = (MedalViewHolder) viewHolder;
                Olympic.Medal item = (Olympic.Medal) data;

                // Only items whose title flag is true show the header block.
                holder.container.setVisibility(item.getTitle() ? View.VISIBLE : View.GONE);

                int rank = item.getRank();
                TextView tv = holder.rank;
                tv.setBackground(getRankBackground(tv.getContext(), rank));

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.rank.getLayoutParams();
                // Ranks below 4 get an 80-sized badge with no text, and larger ranks get a
                // 60-sized badge with the number. For example, rank 5 shows "5" in a 60 round
                // rectangle, and rank 2 shows the rank-2 image at 80 with empty text.
                int size = rank < 4 ? ScaleSizeUtil.getInstance().scaleHeight(80) : ScaleSizeUtil.getInstance().scaleHeight(60);

                if (rank < 4) {
                    holder.rank.setText("");
                } else {
                    holder.rank.setText(String.valueOf(rank));
                }

                params.width = size;
                params.height = size;
                holder.rank.setLayoutParams(params);

                // The four counts are written as plain numbers from the item's gold, silver,
                // bronze and count fields.
                holder.gold.setText(String.valueOf(item.getGold()));
                holder.silver.setText(String.valueOf(item.getSilver()));
                holder.bronze.setText(String.valueOf(item.getBronze()));
                holder.total.setText(String.valueOf(item.getCount()));

                holder.country.setText(item.getCountry());

                String logo = item.getLogo();
                // An empty or null logo URL hides the image view, so a recycled row does not keep
                // the previous country's logo visible.
                if (TextUtils.isEmpty(logo)) {
                    holder.logo.setVisibility(View.GONE);
                } else {
                    holder.logo.setVisibility(View.VISIBLE);
                    ImageLoader.load(holder.bronze.getContext(),logo,  holder.logo, null);
                }

                // The listener is replaced on each bind and scales the flag view when focus
                // changes.
                viewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        AnimUtil.scaleOnFocus(holder.flag, hasFocus, 1.1f, 1.06f);
                    }
                });


            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The layout is scaled before the holder finds its children.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_head_country, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new MedalViewHolder(view);
        }
    }

}
