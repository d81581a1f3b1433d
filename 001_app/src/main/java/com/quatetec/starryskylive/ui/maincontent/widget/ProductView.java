/*
 * Inflates a product grid that a subclass supplies, fills its presenter with AccountManager's
 * products, and keeps one product styled as highlighted. If the cached list is empty, the products
 * are loaded first. Grid selection changes and global focus changes both call refreshSelection. It
 * compares the grid's selected index and focus with the cached selected/focused pair and restyles
 * only the item that was left and the one that was reached. presenter is used at the end of the
 * constructor, so a subclass has to assign it in initViews. Detaching cancels the QR loader.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetec.starryskylive.R;
import com.starry.uicompat.scale.ScaleSizeUtil;

import java.util.ArrayList;

import app.common.core.account.AccountManager;
import app.tv.live.base.BaseRowPresenter;
import lib.base.core.pay.QrCodeLoader;

/**
 * The membership products (AccountManager) in a grid beside one pay QR. The selected product is
 * highlighted; while the grid has focus it is also focused, and the subclass shows its QR.
 */
public abstract class ProductView extends FrameLayout {
    protected BaseRowPresenter presenter;
    protected View hintView;
    /**
     * -1 means nothing is styled yet; together with focused, it caches what selectItem last
     * applied.
     */
    private int selected = -1;
    private boolean focused;
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = (oldFocus, newFocus) -> refreshSelection();

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and initViews run inside this superclass constructor, before the subclass's
        // own field initializers, so they can only use what they set up themselves.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        hintView = findViewById(R.id.product_hint);
        initViews();
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        // The selection listener is attached only when the grid is a leanback BaseGridView; any
        // other grid is refreshed by the focus listener alone.
        if (getGridView() instanceof BaseGridView) {
            ((BaseGridView) getGridView()).setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    refreshSelection();
                }
            });
        }
        resetState();
        // With an empty cache, load fetches the products and its callback fills the grid from the
        // cache whatever the loaded flag says; otherwise the cached list is used at once.
        if (AccountManager.getInstance().getProducts().isEmpty()) {
            AccountManager.getInstance().load(loaded -> presenter.setItems(AccountManager.getInstance().getProducts()));
        } else {
            presenter.setItems(AccountManager.getInstance().getProducts());
        }
    }

    public abstract View getGridView();

    public abstract int getGridSelectIndex();

    /** Restyles the product at the position: highlighted (the selected one), focused (its QR shows). */
    public abstract void selectItem(boolean isHighlight, boolean isFocus, int position);

    public abstract int getGridChildCount();

    public abstract boolean hasGridFocus();

    public abstract void requestGridFocus();

    public abstract void initViews();

    public abstract int getLayoutId();

    public abstract void setGridSelectedPosition(int select);

    /** The page shown changed; a null manager means this view left: its QR stops. */
    public void onFragmentChanged(FragmentManager fragmentManager, String name) {
        if (fragmentManager == null) {
            QrCodeLoader.getInstance().cancel();
        }
    }

    /** Nothing selected yet. */
    public void resetState() {
        selected = -1;
        focused = false;
    }

    /** Focus coming into the view goes to the products. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus is offered to the grid first; the normal descendant search runs only if the grid
        // did not take it.
        requestGridFocus();
        return hasGridFocus() || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While focus is already inside, traversal covers all children; from outside, only the
        // grid's focusables are offered, so arriving focus lands on a product and not on another
        // child.
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            getGridView().addFocusables(views, direction, focusableMode);
        }
    }

    private void refreshSelection() {
        int index = getGridSelectIndex();
        boolean focus = hasGridFocus();
        // Returns early for an empty grid, no selection, or an index and focus state equal to the
        // cached pair. Example: moving from product 1 to 2 with focus kept unstyles 1 and styles 2
        // highlighted and focused; losing focus on 2 keeps index 2 and restyles it highlighted
        // only.
        if (getGridChildCount() == 0 || index < 0 || (index == selected && focus == focused)) {
            return;
        }
        // The old item is unstyled only when the index changed; a change of focus alone restyles
        // the same item below.
        if (selected >= 0 && selected != index) {
            selectItem(false, false, selected);
        }
        selected = index;
        focused = focus;
        selectItem(true, focus, index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the tree observer stops calling into this view
        // once it leaves the window.
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        // Leaving the window counts as leaving the page, which stops the QR loader.
        onFragmentChanged(null, null);
        super.onDetachedFromWindow();
    }
}
