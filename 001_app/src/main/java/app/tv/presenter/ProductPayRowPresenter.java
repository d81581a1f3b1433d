/*
 * Builds a Leanback row of member-product pay cards. Each card shows a name, prices and an
 * optional foot-mark image, and a focused card also shows a payment QR code fetched through the
 * QrCodeLoader singleton. ProductCardPresenter inflates and binds each card, then styles it as
 * unchecked and unfocused through updateItemView. The row methods selectPayItem, updateItemAt and
 * bindItemState find a card's holder by index and restyle it. All instances share two static
 * fields: pendingTask, the one delayed price-ticker Runnable, and productType, the key handed to
 * the placeholder and QR loader. View tags carry state between calls: selectPayItem marks the
 * current price line, and a loaded QR image is tagged with its product key so it is not fetched
 * again.
 */
package app.tv.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import api.market.Product;

import com.starry.base.tickerwidget.PayTickerView;
import com.starry.base.user.entity.QrCodeDataEntity;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.widget.PriceLineView;
import com.quatetec.starryskylive.ui.widget.ArrowBubbleView;
import com.quatetec.starryskylive.ui.widget.LinearGradientTextView;
import com.quatetec.starryskylive.ui.widget.ProductQrBackgroundView;

import app.base.common.service.Tracker;
import lib.base.core.user.qrcode.QrCodeCallback;
import app.core.common.utils.AnimUtil;
import app.core.base.util.DeviceMode;
import lib.base.core.util.ImageLoaderHelper;
import lib.base.core.util.MainThread;
import lib.base.core.util.PriceFormatter;
import lib.base.core.util.QrCodeHelper;
import app.base.core.util.ThemeManager;
import app.common.core.image.ImageHelper;
import app.common.core.image.ImageLoader;
import lib.base.core.pay.QrCodeLoader;

import app.tv.live.base.BaseRowPresenter;

import java.util.Collection;

public class ProductPayRowPresenter extends BaseRowPresenter {
    /**
     * At most one ticker task is referenced at a time, shared by every presenter of this class. It
     * is cleared when the task runs, when setItems gets an empty list, or when the current card
     * loses focus.
     */
    public static PriceTickerTask pendingTask;
    /**
     * Static, so setProductType on any instance changes the key used by every card, including QR
     * loads started later from other rows.
     */
    public static String productType = "product";

    /**
     * Thin alias of applyQrBackground, called from PriceTickerTask when the price roll ends.
     */
    public static void setQrBackground(ProductViewHolder holder, boolean isFadeIn) {
        applyQrBackground(holder, isFadeIn);
    }

    /**
     * Returns the stored value so a call can both assign and yield the task. Passing null only
     * drops the reference; it does not remove a Runnable already posted to the handler.
     */
    public static PriceTickerTask setPendingTask(PriceTickerTask task) {
        pendingTask = task;
        return pendingTask;
    }

    /**
     * Thin alias of updateItemView with the same argument order.
     */
    public static void applyMemberState(boolean isChecked, boolean isFocused, ProductViewHolder vh, Product.MemberProduct data) {
        updateItemView(isChecked, isFocused, vh, data);
    }

    /**
     * A null holder is ignored; isFadeIn picks the direction AnimUtil.animate applies to the QR
     * container.
     */
    public static void applyQrBackground(ProductViewHolder vh, boolean isFadeIn) {
        if (vh == null) return;
        AnimUtil.animate(ProductViewHolder.getQrContainer(vh), isFadeIn);
    }

    /**
     * Restyles one card for its checked and focused flags, and loads or drops its QR code. Focused
     * cards are widened to 690 scaled units against 350, and show the QR frame and the price line.
     * Checked cards clear the background resource and use the checked colour set. Any exception is
     * swallowed, so a failure partway leaves the card partly styled.
     */
    public static void updateItemView(boolean isChecked, boolean isFocused, ProductViewHolder vh, Product.MemberProduct data) {
        if (vh == null || data == null) return;
        try {
            Resources resource;
            // When checked, resource 0 removes the background rather than setting a new one.
            ProductViewHolder.getRootView(vh).setBackgroundResource(isChecked ? 0 : 2131165358);
            ProductViewHolder.getBubbleView(vh).setArrowState(isFocused, isChecked);
            ProductViewHolder.getQrFrame(vh).setVisibility(isFocused ? View.VISIBLE : View.GONE);
            ProductViewHolder.getQrBackground(vh).updateState(isFocused, isChecked);
            // The cast assumes the root sits in a RecyclerView. Any other parent throws, and the
            // outer catch then skips every step below.
            ViewGroup.MarginLayoutParams param = (RecyclerView.LayoutParams) ProductViewHolder.getRootView(vh).getLayoutParams();
            param.width = ScaleSizeUtil.getInstance().scaleWidth(isFocused ? 690 : 350);
            ProductViewHolder.getRootView(vh).setLayoutParams(param);
            resource = ProductViewHolder.getRootView(vh).getContext().getResources();
            ProductViewHolder.getPriceTag(vh).setTextColor(resource.getColor(isChecked ? 2131034153 : 2131034449));
            ProductViewHolder.getDiscountTag(vh).setTextColor(resource.getColor(isChecked ? 2131034153 : 2131034449));
            ProductViewHolder.getErrorIcon(vh).setVisibility(View.GONE);
            ProductViewHolder.getErrorText(vh).setVisibility(View.GONE);
            // Alpha is touched only when the foot mark is visible, which onBindViewHolder sets
            // only for a non-empty foot-mark URL.
            if (ProductViewHolder.getFootMarkView(vh).getVisibility() == View.VISIBLE) {
                ProductViewHolder.getFootMarkView(vh).setAlpha(isChecked ? 1f : 0.7f);
            }
            // selectPayItem stores the String "true" or "false" here. An absent tag reads as not
            // current.
            Object currentValue = ProductViewHolder.getPriceLine(vh).getTag(R.id.tag_price_line_state);
            boolean isCurrent = currentValue != null && TextUtils.equals(currentValue.toString(), "true");
            if (!isFocused) {
                ProductViewHolder.getPriceLine(vh).hide();
                // Only the current card's unfocus cancels the shared ticker task, so unfocusing
                // some other card leaves a running roll alone. This removes the callback but does
                // not call cancelAnimation.
                if (pendingTask != null && isCurrent) {
                    MainThread.getInstance().getHandler().removeCallbacks(pendingTask);
                    setPendingTask(null);
                }
                // Resetting the ticker and hiding it brings back the static price text that
                // selectPayItem may have made invisible.
                ProductViewHolder.getPayTicker(vh).reset();
                ProductViewHolder.getPayTicker(vh).setVisibility(View.GONE);
                ProductViewHolder.getPriceText(vh).setVisibility(View.VISIBLE);
            } else {
                // A focused card shows its price line only if selectPayItem marked it current.
                ProductViewHolder.getPriceLine(vh).setShow(isCurrent);
                ProductViewHolder.getPriceLine(vh).updateStyle(isChecked);
            }
            // The highlight flag is always true here; only the second argument follows isChecked.
            ProductViewHolder.getPayTicker(vh).setHighlight(true, isChecked);
            applyGradientColors(ProductViewHolder.getTitleText(vh), isChecked, isFocused, false);
            applyGradientColors(ProductViewHolder.getPriceText(vh), isChecked, isFocused, false);
            applyGradientColors(ProductViewHolder.getDiscountText(vh), isChecked, isFocused, false);
            // Only the discounted price text is drawn bold.
            applyGradientColors(ProductViewHolder.getDPriceText(vh), isChecked, isFocused, true);
            applyGradientColors(ProductViewHolder.getDescText(vh), isChecked, isFocused, false);
            applyGradientColors(ProductViewHolder.getSecondaryPriceText(vh), isChecked, isFocused, false);
            // Key for the QR tag: the product code, or the title text when the code is empty. For
            // example, code "" and title "Monthly" give "Monthly".
            String identifier = TextUtils.isEmpty(data.getPCode()) ? ProductViewHolder.getTitleText(vh).getText().toString() : data.getPCode();
            if (isFocused) {
                ProductViewHolder.getQrImage(vh).setVisibility(View.VISIBLE);
                ProductViewHolder.getLoadingView(vh).setVisibility(View.VISIBLE);
                // Skip reloading when the QR code for this product is already shown
                Object imageTag = ProductViewHolder.getQrImage(vh).getTag(R.id.tag_qr_code_type);
                if (imageTag != null && TextUtils.equals(imageTag.toString(), identifier)) {
                    return;
                }
                try {
                    // The old QR drawable is dropped before the placeholder is set, so a previous
                    // product's code is not shown while loading.
                    ProductViewHolder.getQrImage(vh).setImageDrawable(null);
                } catch (Exception e) {
                    // ignore
                }
                ImageLoaderHelper.getInstance().setPlaceholder(ProductViewHolder.getQrImage(vh), productType);
                // With the default type this passes "product" and "product_pay" as the last two
                // arguments.
                QrCodeLoader.getInstance().load(data.getPCode(), new QrCodeCallback() {
                    @Override
                    public void onExpired() {
                        // Unlike the two failure callbacks, expiry shows its message and reports
                        // an event without cancelling the loader first.
                        showQrMessage(2131165552, buildHint("二维码超时\n按【OK键】重新加载"));
                        Tracker.getInstance().reportEvent("支付二维码超时");
                    }

                    @Override
                    public void onLoadFailed() {
                        QrCodeLoader.getInstance().cancel();
                        showQrMessage(2131165552, buildHint("二维码加载失败\n按【OK键】重新加载"));
                    }

                    @Override
                    public void onError(int errorCode) {
                        QrCodeLoader.getInstance().cancel();
                        showQrMessage(2131165552, buildHint("二维码加载失败\n按【OK键】重新加载"));
                    }

                    @Override
                    public void onLoginResult(boolean isSuccess) {
                    }

                    @Override
                    public void onSuccess(QrCodeDataEntity bean) {
                        // A missing bean, missing data or empty URL is handled as a load failure,
                        // which cancels the loader and shows the failure hint.
                        if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getUrl())) {
                            onLoadFailed();
                        } else {
                            // The QR is drawn 260 scaled units tall. The tag is set only after
                            // success, so a failed load is tried again on the next focus.
                            QrCodeHelper.show(ProductViewHolder.getQrImage(vh), bean.getData().getUrl(), ScaleSizeUtil.getInstance().scaleHeight(260), 0);
                            ProductViewHolder.getQrImage(vh).setTag(R.id.tag_qr_code_type, identifier);
                        }
                    }

                    // Colours and resizes the hint's second line by offsets from the end, so that
                    // line must stay 10 characters long. For the 16-character timeout message, the
                    // colour covers indices 7 to 12, the bracketed key text. The larger size
                    // covers indices 6 to 16, the whole second line. The 18-character failure
                    // message gives 9 to 14 and 8 to 18, the same text.
                    public final SpannableString buildHint(String message) {
                        SpannableString spannableString = new SpannableString(message);
                        try {
                            int length = message.length();
                            // The colour span runs from 9 to 4 characters before the end, which is
                            // the bracketed part of the second line.
                            spannableString.setSpan(new ForegroundColorSpan(ProductViewHolder.getQrFrame(vh).getContext().getResources().getColor(2131034214)),
                                    length - 9,
                                    length - 4,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // The size span covers the last 10 characters, taken from the
                            // SpannableString, which has the same length as the message.
                            spannableString.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(22)),
                                    spannableString.length() - 10,
                                    spannableString.length(),
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } catch (Exception e) {
                            // ignore
                        }
                        return spannableString;
                    }

                    public final void showQrMessage(int resId, SpannableString hint) {
                        // The UI changes are posted to the main thread, so they run there
                        // whichever thread invokes the callback.
                        MainThread.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the tag means the next focus starts a new load instead
                                // of taking the early return above.
                                ProductViewHolder.getQrImage(vh).setTag(R.id.tag_qr_code_type, null);
                                try {
                                    ProductViewHolder.getQrImage(vh).setVisibility(View.GONE);
                                    ProductViewHolder.getLoadingView(vh).setVisibility(View.GONE);
                                    ProductViewHolder.getErrorIcon(vh).setVisibility(View.VISIBLE);
                                    ProductViewHolder.getErrorText(vh).setVisibility(View.VISIBLE);
                                    // Resource ids reach ImageHelper as the image source, the same
                                    // way a URL would.
                                    ImageHelper.loadImage(ProductViewHolder.getErrorIcon(vh).getContext(), resId, ProductViewHolder.getErrorIcon(vh), null);
                                    ProductViewHolder.getErrorText(vh).setText(hint);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        });
                    }
                }, productType, productType + "_pay");
                // A focused card stops here; the cleanup below is only for unfocused cards.
                return;
            }
            // An unfocused card drops its QR key and hides the code and the loading view. It then
            // cancels the singleton loader's current request.
            ProductViewHolder.getQrImage(vh).setTag(R.id.tag_qr_code_type, null);
            ProductViewHolder.getQrImage(vh).setVisibility(View.GONE);
            ProductViewHolder.getLoadingView(vh).setVisibility(View.GONE);
            QrCodeLoader.getInstance().cancel();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns the existing task whenever one is pending. Its arguments are then ignored: if card
     * A's task is pending, a call for card B gets A's task back.
     */
    public static PriceTickerTask obtainPriceTask(ProductViewHolder vh, String price) {
        if (pendingTask == null) {
            pendingTask = new PriceTickerTask(vh, price);
        }
        return pendingTask;
    }

    /**
     * Redraws the view's current text as a gradient, so it must run after the text is bound.
     * Checked runs from the theme colour to a fixed end colour. Focused uses its own pair.
     * Unfocused uses the same resource for both ends, which gives a single flat colour.
     */
    public static void applyGradientColors(LinearGradientTextView view, boolean isChecked, boolean isFocused, boolean isBold) {
        if (view == null) return;
        try {
            Resources resource = view.getContext().getResources();
            int startColor = resource.getColor(isChecked ? ThemeManager.getThemeColorRes() : (isFocused ? 2131034224 : 2131034449));
            int endColor = resource.getColor(isChecked ? 2131034213 : (isFocused ? 2131034221 : 2131034449));
            view.setGradientText(view.getText().toString(), startColor, endColor, isBold);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public Presenter createPresenter() {
        return new ProductCardPresenter();
    }

    @Override
    public void setItems(Collection collection) {
        super.setItems(collection);
        if (collection == null || collection.isEmpty()) {
            if (pendingTask != null) {
                MainThread.getInstance().getHandler().removeCallbacks(pendingTask);
                pendingTask.cancelAnimation();
                setPendingTask(null);
            }
        }
    }

    /**
     * Marks the card at index as the current price line, then activates that card's line. When
     * showValue is set and the device is not a pad, it shows the pay price in the ticker and
     * schedules a roll to the original price after 500 ms. Lite mode returns before any tag is
     * written.
     */
    public void selectPayItem(int index, boolean showValue) {
        Presenter.ViewHolder vh;
        Object data;
        ProductViewHolder productHolder;
        try {
            if (index < 0 || index > getItemCount() || DeviceMode.isLiteMode()) return;
            // Every holder gets the "true" or "false" tag that updateItemView reads. Indexes
            // without a ProductViewHolder are skipped.
            for (int i = 0, count = getItemCount(); i < count; i++) {
                vh = getViewHolder(i);
                if (vh instanceof ProductViewHolder) {
                    ProductViewHolder.getPriceLine((ProductViewHolder) vh).setTag(R.id.tag_price_line_state, String.valueOf(i == index));
                }
            }
            vh = getViewHolder(index);
            data = getItem(index);
            if (vh instanceof ProductViewHolder && data instanceof Product.MemberProduct) {
                productHolder = (ProductViewHolder) vh;
                ProductViewHolder.getPriceLine(productHolder).setActive(showValue);
                // The state is read back from the view after setActive, so the highlight follows
                // what PriceLineView reports.
                boolean showPrice = ProductViewHolder.getPriceLine(productHolder).isActive();
                if (showValue) {
                    PayTickerView ticker = ProductViewHolder.getPayTicker(productHolder);
                    String originPrice = PriceFormatter.format(((Product.MemberProduct) data).getPrice());
                    String payPrice = PriceFormatter.format(((Product.MemberProduct) data).getDPrice());
                    // Both formatted prices must be non-empty, or the ticker is left untouched.
                    if (TextUtils.isEmpty(originPrice) || TextUtils.isEmpty(payPrice)) {
                        return;
                    }
                    boolean isTablet = DeviceMode.isPad();
                    // Pads keep the static price text and never start the ticker.
                    if (isTablet) {
                        ProductViewHolder.getPriceText(productHolder).setVisibility(View.VISIBLE);
                        ticker.setVisibility(View.GONE);
                    } else {
                        // Show the pay price first, then roll to the original price
                        ProductViewHolder.getPriceText(productHolder).setVisibility(View.INVISIBLE);
                        ticker.setPriceText(payPrice, false);
                        ticker.setHighlight(true, showPrice);
                        ticker.setVisibility(View.VISIBLE);
                        // If a task is already pending, that same task is posted again instead of
                        // one built for this card.
                        MainThread.getInstance().getHandler().postDelayed(obtainPriceTask(productHolder, originPrice), 500L);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public void updateItemAt(boolean isChecked, boolean isFocused, int index) {
        // Restyles the card at index. When it loses focus, its QR container is also faded out.
        if (index < 0 || index > getItemCount()) return;
        try {
            Presenter.ViewHolder vh = getViewHolder(index);
            Object data = getItem(index);
            if (vh instanceof ProductViewHolder && data instanceof Product.MemberProduct) {
                updateItemView(isChecked, isFocused, (ProductViewHolder) vh, (Product.MemberProduct) data);
                if (!isFocused) {
                    applyQrBackground((ProductViewHolder) vh, false);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public void bindItemState(Presenter.ViewHolder vh, int index) {
        // Applies the checked and focused style to the card at index, unless its QR image already
        // carries a product key. That tag is present only after a successful load.
        if (!(vh instanceof ProductViewHolder)) return;
        try {
            Object data = getItem(index);
            if (!(data instanceof Product.MemberProduct)) return;
            Product.MemberProduct product = (Product.MemberProduct) data;
            ProductViewHolder holder = (ProductViewHolder) vh;
            if (ProductViewHolder.getQrImage(holder).getTag(R.id.tag_qr_code_type) != null) return;
            ProductViewHolder.getQrImage(holder).setTag(R.id.tag_qr_code_type, null);
            updateItemView(true, true, holder, product);
        } catch (Exception e) {
            // ignore
        }
    }

    public void setProductType(String type) {
        // Writes the static field, so it affects every presenter, not only this one.
        productType = type;
    }

    /**
     * Caches the card's child views, looked up once by id in the constructor. Any id missing from
     * the layout leaves its field null, and callers rely on their try/catch blocks for that case.
     */
    public static class ProductViewHolder extends Presenter.ViewHolder {
        public View rootView;
        public RelativeLayout qrFrame;
        public RelativeLayout qrContainer;
        public ProductQrBackgroundView qrBackground;
        public LinearGradientTextView titleText;
        public LinearGradientTextView dPriceText;
        public LinearGradientTextView descText;
        public LinearGradientTextView secondaryPriceText;
        public LinearGradientTextView discountText;
        public LinearGradientTextView priceText;
        public PayTickerView payTicker;
        public ImageView qrImage;
        public ImageView errorIcon;
        public ImageView footMarkView;
        public TextView priceTag;
        public TextView discountTag;
        public TextView errorText;
        public View loadingView;
        public PriceLineView priceLine;
        public ArrowBubbleView bubbleView;

        public ProductViewHolder(View view) {
            super(view);
            this.rootView = view.findViewById(R.id.cvMainView);
            this.qrContainer = view.findViewById(R.id.rlQrCodeContainer);
            this.qrFrame = view.findViewById(R.id.rlQrCodeFrame);
            this.qrBackground = view.findViewById(R.id.bvQrCodeBg);
            this.titleText = view.findViewById(R.id.ltvPName);
            this.dPriceText = view.findViewById(R.id.ltvPDPrice);
            this.descText = view.findViewById(R.id.ltvPDesc);
            this.secondaryPriceText = view.findViewById(R.id.ltvPPrice);
            this.discountText = view.findViewById(R.id.ltvDiscount);
            this.bubbleView = view.findViewById(R.id.rtvTriangle);
            this.priceText = view.findViewById(R.id.ltvPayPrice);
            this.payTicker = view.findViewById(R.id.tvPayPrice);
            this.qrImage = view.findViewById(R.id.ivQrCode);
            this.priceTag = view.findViewById(R.id.tvPrice);
            this.discountTag = view.findViewById(R.id.tvPrice1);
            this.errorIcon = view.findViewById(R.id.ivError);
            this.footMarkView = view.findViewById(R.id.ivIcon);
            this.errorText = view.findViewById(R.id.tvError);
            this.loadingView = view.findViewById(R.id.loadingView);
            this.priceLine = view.findViewById(R.id.pl);
        }

        /**
         * The static getters below return the fields as they are, without null checks.
         */
        public static LinearGradientTextView getTitleText(ProductViewHolder holder) {
            return holder.titleText;
        }

        public static RelativeLayout getQrContainer(ProductViewHolder holder) {
            return holder.qrContainer;
        }

        public static View getRootView(ProductViewHolder holder) {
            return holder.rootView;
        }

        public static ArrowBubbleView getBubbleView(ProductViewHolder holder) {
            return holder.bubbleView;
        }

        public static RelativeLayout getQrFrame(ProductViewHolder holder) {
            return holder.qrFrame;
        }

        public static ProductQrBackgroundView getQrBackground(ProductViewHolder holder) {
            return holder.qrBackground;
        }

        public static TextView getPriceTag(ProductViewHolder holder) {
            return holder.priceTag;
        }

        public static TextView getDiscountTag(ProductViewHolder holder) {
            return holder.discountTag;
        }

        public static ImageView getErrorIcon(ProductViewHolder holder) {
            return holder.errorIcon;
        }

        public static LinearGradientTextView getPriceText(ProductViewHolder holder) {
            return holder.priceText;
        }

        public static TextView getErrorText(ProductViewHolder holder) {
            return holder.errorText;
        }

        public static LinearGradientTextView getDiscountText(ProductViewHolder holder) {
            return holder.discountText;
        }

        public static ImageView getQrImage(ProductViewHolder holder) {
            return holder.qrImage;
        }

        public static View getLoadingView(ProductViewHolder holder) {
            return holder.loadingView;
        }

        public static PayTickerView getPayTicker(ProductViewHolder holder) {
            return holder.payTicker;
        }

        public static LinearGradientTextView getDPriceText(ProductViewHolder holder) {
            return holder.dPriceText;
        }

        public static LinearGradientTextView getDescText(ProductViewHolder holder) {
            return holder.descText;
        }

        public static LinearGradientTextView getSecondaryPriceText(ProductViewHolder holder) {
            return holder.secondaryPriceText;
        }

        public static PriceLineView getPriceLine(ProductViewHolder holder) {
            return holder.priceLine;
        }

        public static ImageView getFootMarkView(ProductViewHolder holder) {
            return holder.footMarkView;
        }
    }

    /**
     * Runnable posted by selectPayItem. It rolls the ticker from the pay price to the stored price
     * text. When the roll ends it restores the static price text, hides the ticker and fades the
     * QR container in.
     */
    public static class PriceTickerTask implements Runnable {
        public ProductViewHolder holder;
        public String priceText;

        public PriceTickerTask(ProductViewHolder vh, String text) {
            this.holder = vh;
            this.priceText = text;
        }

        /**
         * Stops both the view Animation and the ViewPropertyAnimator on the QR container. The
         * ticker itself is not touched.
         */
        public void cancelAnimation() {
            if (holder == null) return;
            try {
                ProductViewHolder.getQrContainer(holder).clearAnimation();
                ProductViewHolder.getQrContainer(holder).animate().cancel();
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public void run() {
            if (holder == null) return;
            try {
                final PayTickerView ticker = ProductViewHolder.getPayTicker(holder);
                // The listener removes all ticker listeners when it fires, so it handles a single
                // roll and leaves none behind for the next one.
                ticker.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            ticker.removeAnimatorListeners();
                            ProductViewHolder.getPriceText(holder).setVisibility(View.VISIBLE);
                            ticker.setVisibility(View.GONE);
                            setQrBackground(holder, true);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });
                // Passes true, unlike the first false call in selectPayItem; the end listener
                // above waits for the animator this starts.
                ticker.setPriceText(priceText, true);
            } catch (Exception e) {
                // ignore
            }
            // Sits outside the try, so the shared reference is cleared even if the ticker calls
            // throw.
            setPendingTask(null);
        }
    }

    /**
     * Creates and binds single product cards for the row.
     */
    public static class ProductCardPresenter extends Presenter {
        public ProductCardPresenter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Every view in the inflated layout is rescaled before the holder looks up its
            // children.
            View view = LayoutInflater.from(parent.getContext()).inflate(2131558501, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Other holder or item types are left unbound.
            if (!(viewHolder instanceof ProductViewHolder) || !(item instanceof Product.MemberProduct)) return;
            try {
                Product.MemberProduct data = (Product.MemberProduct) item;
                ProductViewHolder vh = (ProductViewHolder) viewHolder;
                ProductViewHolder.getTitleText(vh).setText(data.getName());
                String priceText = PriceFormatter.format(data.getPrice());
                ProductViewHolder.getPriceText(vh).setText(priceText);
                // The text size is 70 scaled units, 35 doubled.
                ProductViewHolder.getPayTicker(vh).setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(35 * 2));
                ProductViewHolder.getPayTicker(vh).refresh();
                // The yuan sign is prepended to the formatted discounted price.
                ProductViewHolder.getDPriceText(vh).setText("￥" + PriceFormatter.format(data.getDPrice()));
                ProductViewHolder.getDescText(vh).setText(data.getPriceDesc());
                // The secondary text shows the same formatted original price as the main price
                // text.
                ProductViewHolder.getSecondaryPriceText(vh).setText(priceText);
                // The price line starts inactive until selectPayItem activates it.
                ProductViewHolder.getPriceLine(vh).setActive(false);
                String footMark = data.getFootMark();
                ProductViewHolder.getFootMarkView(vh).setVisibility(TextUtils.isEmpty(footMark) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(footMark)) {
                    ImageLoader.load(ProductViewHolder.getFootMarkView(vh).getContext(), footMark, ProductViewHolder.getFootMarkView(vh), null);
                }
                // Every freshly bound card starts unchecked and unfocused. That hides the QR code,
                // clears its tag and cancels the loader's current request.
                updateItemView(false, false, vh, data);
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            // ignore
        }
    }
}
