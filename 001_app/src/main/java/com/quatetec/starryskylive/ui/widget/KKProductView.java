/*
 * Shows a grid of member products next to a payment QR code for the chosen one. A grid click, or a
 * focused selection passed in through selectItem, hands the product to loadQrCode. That method
 * compares the product's code with the tag kept on the QR image and starts a QrCodeLoader request
 * only when the code differs. The loader's callback either draws the QR, stores the code as the
 * tag and queues the formatted price for the count text, or hides the QR behind a mask icon and a
 * hint. initViews must have run first, since it creates the presenter and finds every view the
 * other methods use.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import api.market.Product;

import com.starry.base.user.entity.QrCodeDataEntity;
import com.starry.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.R;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;

import app.common.core.image.ImageHelper;
import lib.base.core.pay.QrCodeLoader;
import app.base.common.service.Tracker;
import lib.base.core.user.qrcode.QrCodeCallback;
import lib.base.core.util.ImageLoaderHelper;
import lib.base.core.util.MainThread;
import lib.base.core.util.PriceFormatter;
import lib.base.core.util.QrCodeHelper;
import app.tv.presenter.ProductListPresenter;

public class KKProductView extends ProductView {
    public VerticalGridView gridView;
    public ImageView qrImage;
    public ImageView iconImage;
    public TextView countText;
    public TextView messageText;

    public KKProductView(@NonNull Context context) {
        this(context, null);
    }

    public KKProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wired as the presenter's click listener in initViews. Only the clicked item is used; the
     * view, position and holder are ignored.
     */
    private void onGridItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object item) {
        showProduct(item);
    }

    /**
     * With the tag gone, the next loadQrCode call treats any product as new, so even the product
     * already shown is loaded again. Before initViews has found the QR view this returns without
     * doing anything.
     */
    public void clearQrTag() {
        if (qrImage == null) {
            return;
        }
        qrImage.setTag(R.id.product, null);
    }

    /**
     * Items that are not member products are ignored. The tag is cleared first, so clicking the
     * product already on screen still reloads its QR.
     */
    public void showProduct(Object item) {
        if (!(item instanceof Product.MemberProduct)) {
            return;
        }
        clearQrTag();
        loadQrCode((Product.MemberProduct) item);
    }

    public final void loadQrCode(Product.MemberProduct product) {
        if (product == null) { // 加载失败了
            showPlaceholder(R.drawable.mask, new SpannableString("二维码加载失败\n请重新打开页面试试"));
            return;
        }

        // The cache key falls back to the product's toString when its pCode is empty, so every
        // product gets a comparable key. The loader itself is still given getPCode.
        String code = TextUtils.isEmpty(product.getPCode()) ? product.toString() : product.getPCode();
        Object oldTag = qrImage.getTag(R.id.product);

        // A matching key means the QR on screen already belongs to this product, so no request is
        // made. The tag is set only after a successful draw, and showPlaceholder clears it, so a
        // product whose last load failed is tried again.
        if (oldTag != null && TextUtils.equals(oldTag.toString(), code)) {
            return;
        }

        iconImage.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);

        qrImage.setVisibility(View.VISIBLE);
        // Any exception from clearing the old drawable is swallowed, and the load still goes
        // ahead.
        try {
            qrImage.setImageDrawable(null);
        } catch (Exception e) {
        }

        ImageLoaderHelper.getInstance().setPlaceholder(qrImage, "product");
        QrCodeLoader.getInstance().load(product.getPCode(), new QrCodeCallback() {
            @Override
            public void onSuccess(QrCodeDataEntity entity) {
                // A null entity, null data or empty URL is handled exactly like a failed load.
                if (entity == null || entity.getData() == null || TextUtils.isEmpty(entity.getData().getUrl())) {
                    onLoadFailed();
                } else {
                    // The QR is drawn at 438 units scaled to the screen height. The tag is set
                    // after drawing, so it always names the product whose code is visible.
                    QrCodeHelper.show(getQrImage(), entity.getData().getUrl(), ScaleSizeUtil.getInstance().scaleHeight(438), 0);
                    getQrImage().setTag(R.id.product, code);
                    // setCount queues the text on MainThread, so the price appears after the QR.
                    setCount(PriceFormatter.format(product.getPrice()));
                }
            }

            @Override
            public void onExpired() {
                // The hint is shown and the timeout is reported as a tracking event. The tag is
                // cleared by showPlaceholder, so the next load of this product is not skipped.
                showPlaceholder(R.drawable.mask, buildHintSpan("二维码超时\n按【OK键】重新加载"));
                Tracker.getInstance().reportEvent("支付二维码超时");
            }

            @Override
            public void onLoadFailed() {
                // onLoadFailed and onError both cancel the loader and show the same hint.
                // onSuccess also routes an unusable response here.
                QrCodeLoader.getInstance().cancel();
                showPlaceholder(R.drawable.mask, buildHintSpan("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onError(int status) {
                QrCodeLoader.getInstance().cancel();
                showPlaceholder(R.drawable.mask, buildHintSpan("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onLoginResult(boolean isSuccess) {
            }
        }, "product", "product_pay");
    }

    /**
     * Colours the span from length-9 to length-4 and resizes the last 10 characters. For
     * "二维码超时\n按【OK键】重新加载" (16 chars), the colour runs from 7 to 12, covering "【OK键】", and the size
     * runs from 6 to 16, covering the whole second line. If the text is shorter than 10
     * characters, the negative start makes setSpan throw; the catch then returns the string
     * without spans.
     */
    public final SpannableString buildHintSpan(String text) {
        SpannableString ss = new SpannableString(text);
        try {
            int linkColor = getContext().getResources().getColor(R.color.common_link_color);
            ss.setSpan(new ForegroundColorSpan(linkColor), text.length() - 9, text.length() - 4,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(22)), ss.length() - 10, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
        }

        return ss;
    }

    /**
     * Each view is null-checked, so this may run before initViews. hintView is not declared here
     * and comes from ProductView.
     */
    public void hideViews() {// 清空状态
        if (iconImage != null) {

            iconImage.setVisibility(View.GONE);
        }
        if (messageText != null) {

            messageText.setVisibility(View.GONE);
        }
        if(hintView != null){
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示提示信息和icon
     */
    public final void showPlaceholder(final int iconResId, final SpannableString content) {
        // The swap is queued on MainThread instead of being applied at once. Clearing the tag
        // inside it means the next loadQrCode for any product is not skipped.
        MainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                clearQrTag();
                // Exceptions from the view changes are swallowed, so a failure part way leaves
                // whatever state was reached.
                try {
                    ImageLoaderHelper.getInstance().clear(getQrImage());
                    getQrImage().setVisibility(View.GONE);

                    getIconImage().setVisibility(View.VISIBLE);
                    getMessageText().setVisibility(View.VISIBLE);
                    ImageHelper.loadImage(getIconImage().getContext(), iconResId, getIconImage(), null);
                    getMessageText().setText(content);
                } catch (Exception e) {
                }
            }
        });
    }

    public final void setCount(final String count) {
        MainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getCountText().setText(count);
            }
        });
    }

    @Override
    public View getGridView() {
        return gridView;
    }

    @Override
    public int getGridSelectIndex() {
        return gridView.getSelectedPosition();
    }

    @Override
    public void selectItem(boolean isHighlight, boolean isFocus, int position) {
        // The presenter returns the product at the new position. Only a focused item reloads the QR,
        // and a null product shows the failure hint.
        if (presenter instanceof ProductListPresenter) {
            Product.MemberProduct product = ((ProductListPresenter) presenter).refreshDiscountedProductAt(isHighlight, isFocus, position);
            if (isFocus) {
                loadQrCode(product);
            }
        }
    }

    @Override
    public int getGridChildCount() {
        return gridView.getChildCount();
    }

    @Override
    public boolean hasGridFocus() {
        return gridView.hasFocus();
    }

    @Override
    public void requestGridFocus() {
        gridView.requestFocus();
    }

    @Override
    public void initViews() {
        presenter = new ProductListPresenter();
        // A lambda adapts the presenter's click signature to onGridItemClicked.
        presenter.setOnItemViewClickedListener((v, position, holder, item) -> onGridItemClicked(v, position, holder, item));
        gridView = findViewById(R.id.product_grid_view);
        gridView.setVerticalMargin(ScaleSizeUtil.getInstance().scaleHeight(3));
        gridView.setGravity(Gravity.CENTER);
        // The presenter itself is the grid's adapter, so selectItem can read products from the
        // same object that fills the grid.
        gridView.setAdapter(presenter);
        qrImage = findViewById(R.id.qr_image);
        iconImage = findViewById(R.id.icon_image);
        countText = findViewById(R.id.count_text);
        messageText = findViewById(R.id.message_text);
    }

    private ImageView getQrImage() {
        return qrImage;
    }

    private TextView getCountText() {
        return countText;
    }

    private TextView getMessageText() {
        return messageText;
    }

    private ImageView getIconImage() {
        return iconImage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_product_layout;
    }

    @Override
    public void setGridSelectedPosition(int select) {
        gridView.setSelectedPosition(select);
    }

    @Override
    public void onFragmentChanged(FragmentManager fragmentManager, String name) {
        super.onFragmentChanged(fragmentManager, name);
        // A null fragment manager hides the icon, message and hint views after the base class has
        // handled the change.
        if (fragmentManager == null) {
            hideViews();
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        // After the base reset, the count text goes back to "0".
        countText.setText("0");
    }


}
