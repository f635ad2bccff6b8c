/*
 * Lays out textbook groups in a RecyclerView. Each TextBookListModel becomes a header row with a
 * title, a content row holding a nested GridView of books, or a footer row. The books for every
 * content row come from one flat list. Each content row takes the slice that starts after the
 * sub-counts of all earlier models. A content row's grid is sized to show all its cells, except
 * the last row, which is sized from the screen height. Tapping a book opens CurrStudyBookActivity
 * for it and finishes the current activity.
 */
package com.calvato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.model.FunnyWordBook;
import com.calvato.model.TextBookListModel;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ScreenUtil;

import java.util.List;

public class TextBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TextBookListModel> models;
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * One flat list shared by all content rows; the models' sub-counts decide which slice each row
     * shows.
     */
    private List<FunnyWordBook> books;

    private static final int TYPE_CONTENT = 1; // 显示九宫格的条目
    private static final int TYPE_HEADER = 2; // 显示头部放置标题

    private static final int TYPE_FOOT = 3; // 显示底部

    public TextBookListAdapter(Activity activityTextBookList, List<TextBookListModel> models,
                               List<FunnyWordBook> books) {
        this.activity = activityTextBookList;
        this.models = models;
        this.books = books;
        this.inflater = LayoutInflater.from(activityTextBookList);
    }

    @Override
    public int getItemViewType(int position) {
        // Model type 1 is a header, 2 is content and any other value is a footer, so every
        // position maps to one of the three holders below.
        TextBookListModel model = models.get(position);
        if (model.getType() == 1) {
            return TYPE_HEADER;// title
        } else if (model.getType() == 2) {
            return TYPE_CONTENT;// content
        } else {
            return TYPE_FOOT;// foot
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null only for a view type outside the three constants, and getItemViewType never
        // returns such a type.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CONTENT:
                holder = new MultiViewHolder(inflater.inflate(R.layout.text_book_list_item_content,
                        viewGroup, false));
                break;
            case TYPE_HEADER:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.text_book_list_item_name,
                        viewGroup, false));
                break;
            case TYPE_FOOT:
                holder = new SingleViewHolder(inflater.inflate(R.layout.text_book_list_item_foot,
                        viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.logInfo("position:" + position);
        // Dispatches on the holder's class, which matches the view type the holder was created
        // for.
        if (holder instanceof SingleViewHolder) {
            bindSingleViewHolder((SingleViewHolder) holder, position);
        } else if (holder instanceof MultiViewHolder) {
            bindMultiViewHolder((MultiViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeaderViewHolder((HeaderViewHolder) holder, position);
        }
    }

    /**
     * 设置头部
     */
    private void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        TextBookListModel model = models.get(position);
        holder.titleView.setText(model.getName());
        LogUtil.logInfo("setHeaderItemValues 重新测量");
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Footer rows have no data to bind.
     */
    private void bindSingleViewHolder(SingleViewHolder holder, int position) {
        LogUtil.logInfo("setFootItemValues 重新测量");
    }

    private void bindMultiViewHolder(MultiViewHolder holder, int position) {
        TextBookListModel model = models.get(position);
        // The slice offset is the sum of getSubNumber over every model before this one. For
        // sub-counts 0, 4, 0, 5 at position 3, start is 4 and the row shows books 4 to 8.
        int start = 0;
        for (int i = 0; i < position; i++) {
            start += models.get(i).getSubNumber();
        }
        // subList is a view of the shared list, so books must hold at least start plus this
        // model's count.
        final List<FunnyWordBook> subBooks = books.subList(start, start + model.getSubNumber());
        // A new grid adapter is built at every bind, so a recycled row always shows the slice for
        // its current position.
        final FunnyWordBookAdapter adapter = new FunnyWordBookAdapter(subBooks, activity);
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FunnyWordBook book = subBooks.get(position);
                // The saved book id is compared before it is overwritten below. When the tapped
                // book differs from the saved one, the saved unit id is removed.
                if (!TextUtils.equals((String) PrefsUtil.get(activity, CacheKey.BOOK_ID.name(), ""), book.getId())) {
                    PrefsUtil.remove(activity, CacheKey.UNIT_ID.name());
                }
                // Any open CurrStudyBookActivity is finished first so only the new one remains.
                // This activity is finished last, after the new book id is saved.
                ActivityStack.getInstance().finishActivities(CurrStudyBookActivity.class);
                Intent intent = new Intent(activity, CurrStudyBookActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), book.getId());
                activity.startActivity(intent);
                PrefsUtil.put(activity, CacheKey.BOOK_ID.name(), book.getId());
                ActivityStack.getInstance().finishActivity(activity);
            }
        });


        ViewGroup.LayoutParams params = holder.gridView.getLayoutParams();
        // The first cell is measured unconstrained to get one line's height. Only a non-empty
        // slice is measured, since getView(0) reads the first book; an empty one keeps 0.
        int mItemHeight = 0;
        if (!subBooks.isEmpty()) {
            View view = adapter.getView(0, null, holder.gridView);
            view.measure(0, 0);
            mItemHeight = view.getMeasuredHeight();
        }
        // Cells are counted in rows of three, rounded up: 5 books give 1 + 1 = 2 lines, and 6
        // books give 2.
        int lines = subBooks.size() / 3 + (subBooks.size() % 3 == 0 ? 0 : 1);
        if (position == models.size() - 1) {
            // 最后一项占满屏幕剩余高度
            int allHeight = ScreenUtil.getScreenHeight(activity);
            // Screen height less 190 dp, whatever the number of books.
            params.height = allHeight - DensityUtil.dp2px(activity, 190.0F);
        } else {
            // Each line takes one cell height plus the vertical spacing. With 100 px cells, 10 px
            // spacing and 2 lines, the grid is 220 px tall.
            params.height = (holder.gridView.getVerticalSpacing() + mItemHeight) * lines;
        }
        holder.gridView.setLayoutParams(params);
        // Stops the grid from dispatching nested scroll events to the enclosing RecyclerView.
        holder.gridView.setNestedScrollingEnabled(false);
        LogUtil.logInfo("setMultiItemValues 重新测量");
    }

    public class MultiViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;

        public MultiViewHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.gv_content);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_stage_name);
        }
    }

    public class SingleViewHolder extends RecyclerView.ViewHolder {
        public SingleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public List<TextBookListModel> getModels() {
        return models;
    }

    /**
     * Replaces the flat book list without notifying the adapter, so the change shows at the next
     * bind.
     */
    public void setBooks(List<FunnyWordBook> books) {
        this.books = books;
    }
}
