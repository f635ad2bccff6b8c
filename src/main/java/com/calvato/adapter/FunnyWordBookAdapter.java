/*
 * Fills a grid of word books, one cell per FunnyWordBook, and reuses recycled cells through a
 * BookViewHolder kept in each view's tag. getView reads the book's study status. From it, getView
 * picks the cell background, the selected state of the name and word-count text, and the status
 * icon. It then writes the name and the count. The adapter holds the list it was given, not a
 * copy, so later reads see changes to that list.
 */
package com.calvato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.LogUtil;
import com.calvato.model.FunnyWordBook;

import java.util.List;

public class FunnyWordBookAdapter extends BaseAdapter {
    private List<FunnyWordBook> books;
    private LayoutInflater inflater;
    private Context context;

    public FunnyWordBookAdapter(List<FunnyWordBook> books, Context context) {
        this.books = books;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The list must be non-null because its size is read here.
        LogUtil.logInfo("mTables size:" + books.size());
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder;
        View view;
        // A null convertView means there is no recycled cell. In that case the layout is inflated,
        // its four child views are looked up once and cached in the holder. Otherwise the holder
        // is read back from the view's tag.
        if (convertView == null) {
            holder = new BookViewHolder();
            view = inflater.inflate(R.layout.fragment_text_book_item, parent, false);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            holder.wordCountView = (TextView) view.findViewById(R.id.tv_word_num);
            holder.nameView = (TextView) view.findViewById(R.id.tv_book_name);
            holder.statusView = (ImageView) view.findViewById(R.id.iv_study_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BookViewHolder) convertView.getTag();
        }
        LogUtil.logInfo("TextBookGridAdapter getView :" + parent + ", position:" + position);
        FunnyWordBook model = books.get(position);
        int studyStatus = model.getStudyStatus();
        // Status 2 draws a finished book. Any other value draws the unread background, with 1
        // showing the studying icon and every other value hiding the icon. Each branch sets the
        // icon's visibility because a recycled cell still carries the state of the book it showed
        // last.
        if (studyStatus == 2) {
            holder.nameView.setSelected(false);
            holder.wordCountView.setSelected(false);
            holder.contentLayout.setBackgroundResource(R.drawable.selector_bg_text_book_item_readed);
            holder.statusView.setImageResource(R.drawable.icon_text_book_studied);
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setSelected(true);
            holder.wordCountView.setSelected(true);
            holder.contentLayout.setBackgroundResource(R.drawable.selector_bg_text_book_item_unread);
            if (studyStatus == 1) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setImageResource(R.drawable.icon_text_book_studying);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        }
        holder.nameView.setText(model.getName());
        // The count is followed by the character 词, so a book of 120 words shows 120词.
        holder.wordCountView.setText(model.getWordCount() + "词");
        return view;
    }

    /**
     * Caches one cell's child views so that rebinding a recycled cell skips the findViewById
     * lookups.
     */
    public static class BookViewHolder {
        RelativeLayout contentLayout;
        TextView nameView;
        TextView wordCountView;
        ImageView statusView;
    }
}
