/*
 * Adapts a leanback Presenter to a RecyclerView. Each RecyclerView holder wraps the presenter's
 * own holder, and every create, bind, recycle and window-attach callback is passed on to that
 * presenter, with the item taken from a private list. The subclass supplies the presenter when the
 * first view is created. While attached, the adapter keeps its RecyclerView, so a bound position
 * can be mapped back to the presenter holder. Clicks are reported with the position, the presenter
 * holder and the item.
 */
package app.tv.live.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One row of items shown by one leanback item presenter: a RecyclerView adapter whose item views
 * are the presenter's views. Lookups out of range, and holders not bound now, give null.
 */
public abstract class BaseRowPresenter extends RecyclerView.Adapter<BaseRowPresenter.BridgeHolder> {
    /**
     * Backs getItemCount and binding. Only setItems notifies the adapter, so after addItem or
     * removeItem the caller has to notify it.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Set in onAttachedToRecyclerView and cleared on detach. getViewHolder gives null while it is
     * null.
     */
    private RecyclerView recyclerView;
    private Presenter presenter;
    private OnItemViewClickedListener clickedListener;

    public interface OnItemViewClickedListener {
        void onItemClicked(View view, int position, Presenter.ViewHolder holder, Object item);
    }

    public static class BridgeHolder extends RecyclerView.ViewHolder {
        /**
         * The presenter's holder; its view is this holder's itemView.
         */
        final Presenter.ViewHolder holder;

        BridgeHolder(Presenter.ViewHolder holder) {
            super(holder.view);
            this.holder = holder;
        }
    }

    /** The item presenter, asked for once when the first item view is made. */
    public abstract Presenter createPresenter();

    public void setItems(Collection<?> items) {
        this.items.clear();
        // A null collection leaves the row empty.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void removeItem(Object item) {
        items.remove(item);
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    /** The item presenter's holder bound at the position now, or null. */
    public Presenter.ViewHolder getViewHolder(int position) {
        // Only a holder currently bound at that adapter position is found, so a row scrolled out
        // or not yet laid out gives null.
        RecyclerView.ViewHolder holder = recyclerView == null || position < 0 ? null : recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof BridgeHolder ? ((BridgeHolder) holder).holder : null;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        clickedListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BridgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        BridgeHolder holder = new BridgeHolder(presenter.onCreateViewHolder(parent));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than creation time because the holder is
            // reused for other rows. NO_POSITION, for a row being removed or data just changed,
            // drops the click.
            int position = holder.getBindingAdapterPosition();
            if (clickedListener != null && position != RecyclerView.NO_POSITION) {
                clickedListener.onItemClicked(v, position, holder.holder, getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(@NonNull BridgeHolder holder, int position) {
        // The presenter is set by now, since a holder is always created before it is bound.
        presenter.onBindViewHolder(holder.holder, getItem(position));
    }

    @Override
    public void onViewRecycled(@NonNull BridgeHolder holder) {
        presenter.onUnbindViewHolder(holder.holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BridgeHolder holder) {
        presenter.onViewAttachedToWindow(holder.holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BridgeHolder holder) {
        presenter.onViewDetachedFromWindow(holder.holder);
    }
}
