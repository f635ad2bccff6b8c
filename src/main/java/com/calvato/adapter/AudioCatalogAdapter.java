/*
 * Binds each audio catalogue entry to a list row with its name, an audition marker, a
 * type-and-duration subtitle and a speaker icon. The icon is selected only for the track the
 * shared AudioPlayer is playing at bind time, so it changes only when the list rebinds.
 */
package com.calvato.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.util.DensityUtil;
import com.calvato.model.AudioClassModel;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.service.AudioPlayer;

import java.util.List;

public class AudioCatalogAdapter extends CommonBaseAdapter<AudioClassModel> {

    /**
     * Kept for the dp-to-px conversion of the subtitle padding.
     */
    Context context;

    public AudioCatalogAdapter(Context context, List<AudioClassModel> data, boolean useAnimation) {
        super(context, data, useAnimation);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_audio_catalog_item;
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioClassModel data, int position) {
        holder.setText(R.id.textView9, "" + data.getName());
        // A status of 1 shows the marker and removes the subtitle's left padding; any other value
        // hides the marker and indents the subtitle by 9dp.
        if (data.getStatusAudition()==1){
            holder.setVisibility(R.id.textView, View.VISIBLE);
            TextView tx2 = holder.getView(R.id.textView10);
            tx2.setPadding(0, 0, 0, 0);
        }else{
            holder.setVisibility(R.id.textView, View.GONE);
            TextView tx2 = holder.getView(R.id.textView10);
            tx2.setPadding(DensityUtil.dp2px(context, 9f), 0, 0, 0);
        }
        ImageView speaker = holder.getView(R.id.iv_audio_list_item_icon);
        Music music = AudioPlayer.getInstance().getCurrentMusic();
        // isPlaying is checked first, so when nothing plays the current music is never
        // dereferenced; TextUtils.equals compares the ids even when one is null.
        if (!AudioPlayer.getInstance().isPlaying() || !TextUtils.equals(music.getId(), data.getId())) {
            speaker.setSelected(false);
        } else {
            speaker.setSelected(true);
        }
        holder.setText(R.id.textView10, data.getTypeName() + "丨时长:" + data.getRadioTime() + "分钟");

    }
}
