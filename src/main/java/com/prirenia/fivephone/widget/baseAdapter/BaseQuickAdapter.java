/*
 * Shows a data list in a RecyclerView with optional header and footer blocks. All header views
 * share one vertical LinearLayout and all footer views share another, so each block takes at most
 * one adapter position. getItemViewType splits positions into header, data and footer ranges.
 * onCreateViewHolder hands out the shared wrapper or inflates a data row with a click listener,
 * and onBindViewHolder subtracts the header count before calling convert.
 */
package com.prirenia.fivephone.widget.baseAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one row layout: subclasses fill each row in convert. Header views sit
 * above the data rows and footer views below them; positions given to convert and to the item
 * click listener count data rows only.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View type codes, compared in onCreateViewHolder and onBindViewHolder.
     */
    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 1;
    private static final int FOOTER_VIEW = 2;

    private final int mLayoutResId;
    private List<T> mData = new ArrayList<>();
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item, int position);

    /**
     * Keeps the given list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setNewData(List<T> data) {
        // data must not be null, since getItemCount calls size on it.
        mData = data;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        // The first header creates the wrapper, and later headers are appended below it in the
        // same wrapper, so the header count stays 1.
        if (mHeaderLayout == null) {
            mHeaderLayout = newWrapLayout(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newWrapLayout(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    /**
     * The wrapper gets RecyclerView.LayoutParams at full width and wrap height so it can be a
     * RecyclerView child directly. It uses the child's Context.
     */
    private LinearLayout newWrapLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With a header, 3 data items and no footer, the count is 1 + 3 + 0 = 4.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        // In that example, position 0 is HEADER_VIEW and positions 1 to 3 are ITEM_VIEW; a footer
        // would be at position 4.
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        if (position < getHeaderLayoutCount() + mData.size()) {
            return ITEM_VIEW;
        }
        return FOOTER_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            View wrap = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
            // A header or footer can only have one parent: take it from a holder RecyclerView
            // dropped.
            if (wrap.getParent() instanceof ViewGroup) {
                ((ViewGroup) wrap.getParent()).removeView(wrap);
            }
            return (K) new BaseViewHolder(wrap);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        // The position is read at click time rather than bind time. Subtracting the header count
        // gives the data index, e.g. adapter position 2 with a header is data index 1.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                        holder.getBindingAdapterPosition() - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Header and footer holders need no binding, because their views were added directly to
        // the wrappers.
        if (holder.getItemViewType() == ITEM_VIEW) {
            // Position 3 with a header gives data index 2, which is passed both to mData.get and
            // to convert.
            int dataPosition = position - getHeaderLayoutCount();
            convert(holder, mData.get(dataPosition), dataPosition);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param position index in the data list (headers not counted)
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
