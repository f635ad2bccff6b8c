package com.calvato.adapter.recyclerviewAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.listener.OnLoadMoreListener;
import com.calvato.common.util.RecyclerViewUtil;
import com.calvato.widget.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one row layout. Rows are laid out as: header views, then the data rows
 * (or the empty view when there is no data), then footer views, then the load-more footer.
 * Positions given to convert and to the click listeners are indexes in the data.
 * <p>
 * The load-more footer shows when openLoadMore is set, a load-more listener is set and there is
 * data. Binding it in the loading state asks the listener for the next page; setLoadMoreData
 * appends the page and loadEnd swaps in the end view.
 */
public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private static final int TYPE_EMPTY = 300000;
    private static final int TYPE_LOAD_MORE = 300001;

    protected Context context;
    protected Context mContext;
    private List<T> data;
    private boolean openLoadMore;

    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private View emptyView;
    private View loadingView;
    private View loadEndView;
    // No caller reports a failed page, so this view is kept but has no state that shows it.
    private View loadFailedView;
    private boolean loadEnded;
    private boolean loading;

    private OnItemClickListener<T> itemClickListener;
    private int childClickId;
    private OnItemClickListener<T> childClickListener;
    private OnLoadMoreListener loadMoreListener;

    public CommonBaseAdapter(Context context, List<T> data, boolean openLoadMore) {
        this.context = context;
        this.mContext = context;
        // The list is kept, not copied, so a caller that refills its own list and notifies sees
        // the change.
        this.data = data == null ? new ArrayList<T>() : data;
        this.openLoadMore = openLoadMore;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Replaces the rows with the given list's items and starts load-more afresh.
     */
    public void setNewData(List<T> newData) {
        // Copied in place, so handing back the adapter's own list keeps its items.
        if (newData != data) {
            data.clear();
            if (newData != null) {
                data.addAll(newData);
            }
        }
        loadEnded = false;
        loading = false;
        notifyDataSetChanged();
    }

    public void setData(List<T> newData) {
        setNewData(newData);
    }

    /**
     * Appends a loaded page. An empty page, or the adapter's own list handed back, means there is
     * nothing more to load.
     */
    public void setLoadMoreData(List<T> more) {
        loading = false;
        if (more == null || more == data || more.isEmpty()) {
            loadEnd();
            return;
        }
        data.addAll(more);
        notifyDataSetChanged();
    }

    public boolean removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
        return true;
    }

    public void loadEnd() {
        loading = false;
        loadEnded = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clicks on the view with this id inside a row.
     */
    public void setOnItemClickListener(int viewId, OnItemClickListener<T> listener) {
        this.childClickId = viewId;
        this.childClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void setLoadingFooter(int layoutId) {
        loadingView = RecyclerViewUtil.inflate(context, layoutId);
    }

    public void setLoadEndView(View view) {
        loadEndView = view;
    }

    public void setEndView(View view) {
        setLoadEndView(view);
    }

    public void setEndFooter(View view) {
        setLoadEndView(view);
    }

    public void setFooterView(View view) {
        setLoadEndView(view);
    }

    public void setLoadFailedView(View view) {
        loadFailedView = view;
    }

    public void setNetworkErrorView(View view) {
        setLoadFailedView(view);
    }

    public void setErrorFooter(View view) {
        setLoadFailedView(view);
    }

    public void setErrorFooter(int layoutId) {
        setLoadFailedView(RecyclerViewUtil.inflate(context, layoutId));
    }

    private boolean showEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    private boolean showLoadMore() {
        return openLoadMore && loadMoreListener != null && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return headerViews.size() + 1;
        }
        return headerViews.size() + data.size() + footerViews.size() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        if (showEmpty()) {
            return TYPE_EMPTY;
        }
        int index = position - headers - data.size();
        if (index < 0) {
            return TYPE_ITEM;
        }
        if (index < footerViews.size()) {
            return TYPE_FOOTER + index;
        }
        return TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
        }
        // Header, footer, empty and load-more rows are containers the given view is moved into
        // on bind, so one view never needs two holders.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            final int index = position - headerViews.size();
            bindClicks(holder);
            convert(holder, data.get(index), index);
            return;
        }
        View view;
        if (viewType == TYPE_EMPTY) {
            view = emptyView;
        } else if (viewType == TYPE_LOAD_MORE) {
            view = loadEnded ? loadEndView : loadingViewOrDefault();
            if (!loadEnded && !loading) {
                loading = true;
                // Posted, because the listener may change the data while the list is laying out.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore(false);
                        }
                    }
                });
            }
        } else if (viewType >= TYPE_FOOTER) {
            view = footerViews.get(viewType - TYPE_FOOTER);
        } else {
            view = headerViews.get(viewType - TYPE_HEADER);
        }
        FrameLayout container = (FrameLayout) holder.itemView;
        container.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            container.addView(view);
        }
    }

    private View loadingViewOrDefault() {
        if (loadingView == null) {
            loadingView = RecyclerViewUtil.createLoadingFooter(context, LoadingFooter.LoadingState.Loading);
        }
        return loadingView;
    }

    /**
     * Set before convert, so a row that sets its own click listener there keeps it.
     */
    private void bindClicks(final BaseViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition() - headerViews.size();
                    if (itemClickListener != null && index >= 0 && index < data.size()) {
                        itemClickListener.onItemClick(holder, data.get(index), index);
                    }
                }
            });
        }
        View child = childClickId == 0 ? null : holder.getView(childClickId);
        if (child != null && childClickListener != null) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition() - headerViews.size();
                    if (index >= 0 && index < data.size()) {
                        childClickListener.onItemClick(holder, data.get(index), index);
                    }
                }
            });
        }
    }

    /**
     * In a grid, header, footer, empty and load-more rows take the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
