/*
 * Supplies grid cells for MainTopWinModel items, each showing a title and an image. The mode field
 * controls binding: setMode stores it and asks the grid to redraw. getView fills a cell only when
 * mode is 1.
 */
package com.calvato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.model.MainTopWinModel;

import java.util.List;

public class MainTopWinAdapter extends BaseAdapter {

    List<MainTopWinModel> models;
    Context context;

    @Override
    public Object getItem(int i) {
            return getModel(i);
    }

    public MainTopWinAdapter(Context context, List<MainTopWinModel> models) {
        this.models = models;
        this.context = context;
    }
    /**
     * Starts at 0, and under that value getView binds nothing.
     */
    private int mode;

    public void setMode(int mode){
        this.mode = mode;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return models == null ? 0 : models.size();
    }

    public MainTopWinModel getModel(int position){
        return  models.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call; the view passed in is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.item_main_top_wind_grid, null);
        TextView textView = (TextView)view.findViewById(R.id.tv_top_item_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_top_item_bg);
        MainTopWinModel model = models.get(i);
         // Any mode other than 1 leaves the cell as inflated, with no text or image set.
         if (mode == 1){
            textView.setVisibility(View.VISIBLE);
            textView.setText(model.getName());
            imageView.setImageResource(model.getResid());
        }
        return view;
    }
}
