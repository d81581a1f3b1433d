package com.quatetec.starryskylive.ui.member;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.account.AccountManager;
import app.tv.presenter.ProductPayRowPresenter;

/**
 * The member group's panel in the channel menu: the membership products as cards
 * (ProductPayRowPresenter). The focused card widens, rolls its price and shows its pay QR; OK on it
 * loads a QR that expired or failed again.
 */
public class MemberPanel {
    private final HorizontalGridView row;
    private final ProductPayRowPresenter cards = new ProductPayRowPresenter();
    private int focused = -1;

    public MemberPanel(HorizontalGridView row) {
        this.row = row;
        row.setAdapter(cards);
        row.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                refresh();
            }
        });
        row.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> refresh());
        cards.setOnItemViewClickedListener((view, position, holder, item) -> cards.updateItemAt(true, true, position));
    }

    /** Shows or hides the panel; the products are loaded when it is first shown. Returns shown. */
    public boolean show(boolean shown) {
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown && cards.getItemCount() == 0) {
            AccountManager.getInstance().load(loaded -> cards.setItems(AccountManager.getInstance().getProducts()));
        }
        return shown;
    }

    /** The card under focus is checked and focused, with its QR and price roll; the one before goes back. */
    private void refresh() {
        int position = row.hasFocus() ? row.getSelectedPosition() : -1;
        if (position == focused) {
            return;
        }
        if (focused >= 0) {
            cards.updateItemAt(false, false, focused);
        }
        focused = position;
        if (position >= 0) {
            cards.updateItemAt(true, true, position);
            cards.selectPayItem(position, true);
        }
    }
}
