/*
 * Shows a row of member products, each with a name, current price, struck-through original price,
 * price description and an optional foot-mark image. ProductPresenter fills in the text once per
 * bind. updateProductStyle then derives arrow colors, focus background, text colors, strikethrough
 * and foot-mark alpha from two flags, highlighted and focused. The position-based refresh methods
 * restyle live holders without rebinding and return the product they styled, or null.
 */
package app.tv.presenter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.market.Product;

import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.ProductArrowView;

import app.common.core.image.ImageLoader;
import lib.base.core.util.PriceFormatter;
import app.tv.live.base.BaseRowPresenter;

public class ProductListPresenter extends BaseRowPresenter {

    @Override
    public Presenter createPresenter() {
        return new ProductPresenter();
    }


    public static class ProductPresenter extends Presenter {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558502, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(androidx.leanback.widget.Presenter.ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof ProductViewHolder &&
                    item instanceof Product.MemberProduct) {
                ProductViewHolder holder = (ProductViewHolder) viewHolder;
                Product.MemberProduct product = (Product.MemberProduct) item;
                ProductViewHolder.getNameView(holder).setText(product.getName());
                // Both prices pass through PriceFormatter; the original price gets a yuan sign
                // prefix and plain text here, and its strikethrough is added by updateProductStyle
                // below.
                String bigPrice = PriceFormatter.format(product.getPrice());
                ProductViewHolder.getPriceView(holder).setText(bigPrice);
                ProductViewHolder.getOriginalPriceView(holder).setText("￥" + PriceFormatter.format(product.getDPrice()));
                ProductViewHolder.getPriceDescView(holder).setText(product.getPriceDesc());

                String markUrl = product.getFootMark();
                if (!TextUtils.isEmpty(markUrl)) {
                    ProductViewHolder.getFootMarkView(holder).setVisibility(View.VISIBLE);
                    ImageLoader.load(ProductViewHolder.getFootMarkView(holder).getContext(), markUrl, ProductViewHolder.getFootMarkView(holder), null);
                } else {
                    ProductViewHolder.getFootMarkView(holder).setVisibility(View.GONE);
                }
                // Bind always starts unhighlighted and unfocused; updateAnimation true only
                // matters once the row is focused.
                updateProductStyle(false, false, holder, product, true);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * Reads back whatever text the view holds and strikes through its full length, so it must run
     * after the price text is set. Empty text is just set to "".
     */
    public static void applyStrikethrough(TextView textView) {
        if (textView == null) return;
        String text = textView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        //中间画线
        StrikethroughSpan span = new StrikethroughSpan();
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 更新商品样式
     */
    public static void updateProductStyle(boolean isHighlight, boolean isFocus, ProductViewHolder holder, Product.MemberProduct product, boolean updateAnimation) {
        if (holder == null || product == null) return;
        // Highlighted rows get two opaque warm colors, focused rows in animated mode get white at
        // 0x66 alpha (about 40%), and all other rows get white at 0x33.
        if (isHighlight) {  //focus状态
            ProductViewHolder.getArrowView(holder).setColors(0xFFFFF1C9, 0xFFFBDC8D, isFocus);
        } else {
            if (isFocus && updateAnimation) {
                ProductViewHolder.getArrowView(holder).setColors(0x66FFFFFF, 0x66FFFFFF, isFocus);
            } else {
                ProductViewHolder.getArrowView(holder).setColors(0x33FFFFFF, 0x33FFFFFF, isFocus);    // 焦点背景透明度为20%
            }
        }
        // The focus background picks one of three drawables, with highlight taking priority over
        // focus; the price description gets a background only when highlighted.
        ProductViewHolder.getFocusView(holder).setBackgroundResource(isHighlight ? 2131165315 : (isFocus ? 2131165314 : 2131165313));
        ProductViewHolder.getPriceDescView(holder).setBackgroundResource(isHighlight ? 2131165302 : 0);
        int textColor = isHighlight ?
                ProductViewHolder.getPriceView(holder).getContext().getResources().getColor(2131034206) :
                ProductViewHolder.getPriceView(holder).getContext().getResources().getColor(2131034449);
        ProductViewHolder.getTitleView(holder).setTextColor(textColor);
        ProductViewHolder.getPriceView(holder).setTextColor(textColor);
        ProductViewHolder.getOriginalPriceView(holder).setTextColor(textColor);
        ProductViewHolder.getPriceDescView(holder).setSelected(isFocus);

        // Strikethrough is applied on every style pass, after the original price color is set.
        applyStrikethrough(ProductViewHolder.getOriginalPriceView(holder));
        ProductViewHolder.getPriceDescView(holder).setTextColor(textColor);
        ProductViewHolder.getNameView(holder).setTextColor(textColor);

        // The foot-mark alpha is only touched while the mark is visible: full when highlighted,
        // 0.7 otherwise.
        if (ProductViewHolder.getFootMarkView(holder).getVisibility() == View.VISIBLE) {
            ProductViewHolder.getFootMarkView(holder).setAlpha(isHighlight ? 1f : 0.7f);
        }
    }

    public static class ProductViewHolder extends Presenter.ViewHolder {

        public View focusView;

        public TextView titleView;

        public TextView priceView;

        public TextView originalPriceView;

        public TextView priceDescView;

        public TextView nameView;

        public ImageView footMarkView;

        public ProductArrowView arrowView;

        public ProductViewHolder(View view) {
            super(view);
            arrowView = (ProductArrowView) view.findViewById(2131362180);
            focusView = view.findViewById(2131362189);
            titleView = (TextView) view.findViewById(2131362197);
            priceView = (TextView) view.findViewById(2131362186);
            originalPriceView = (TextView) view.findViewById(2131362181);
            priceDescView = (TextView) view.findViewById(2131362178);
            nameView = (TextView) view.findViewById(2131362179);
            footMarkView = (ImageView) view.findViewById(2131362194);
        }

        public static TextView getNameView(ProductViewHolder holder) {
            return holder.nameView;
        }
        public static TextView getPriceView(ProductViewHolder holder) {
            return holder.priceView;
        }
        public static TextView getOriginalPriceView(ProductViewHolder holder) {
            return holder.originalPriceView;
        }
        public static TextView getPriceDescView(ProductViewHolder holder) {
            return holder.priceDescView;
        }

        public static ImageView getFootMarkView(ProductViewHolder holder) {
            return holder.footMarkView;
        }

        public static ProductArrowView getArrowView(ProductViewHolder holder) {
            return holder.arrowView;
        }

        public static View getFocusView(ProductViewHolder holder) {
            return holder.focusView;
        }

        public static TextView getTitleView(ProductViewHolder holder) {
            return holder.titleView;
        }
    }
    /**
     * 更新位置的商品样式
     */
    public Product.MemberProduct refreshProductAt(boolean isHighlight, boolean isFocus, int position) {
        // Styles the row with updateAnimation false, so a focused but unhighlighted row gets the
        // 0x33 arrow colors. Returns null when the position has no live ProductViewHolder or no
        // product.
        if (position < 0 || position > getItemCount()) return null;
        Presenter.ViewHolder holder = getViewHolder(position);
        Object obj = getItem(position);
        if (holder instanceof ProductViewHolder && obj instanceof Product.MemberProduct) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            Product.MemberProduct product = (Product.MemberProduct) obj;
            updateProductStyle(isHighlight, isFocus, productViewHolder, product, false);
            return product;
        }
        return null;
    }
    /**
     * Same as refreshProductAt except that updateAnimation is true, so a focused but unhighlighted
     * row gets the brighter 0x66 arrow colors.
     */
    public Product.MemberProduct refreshDiscountedProductAt(boolean isHighlight, boolean isFocus, int position) {
        if (position < 0 || position > getItemCount()) return null;
        Presenter.ViewHolder holder = getViewHolder(position);
        Object obj = getItem(position);
        if (holder instanceof ProductViewHolder && obj instanceof Product.MemberProduct) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            Product.MemberProduct product = (Product.MemberProduct) obj;
            updateProductStyle(isHighlight, isFocus, productViewHolder, product, true);
            return product;
        }
        return null;
    }
}
