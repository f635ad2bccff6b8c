/*
 * Binds and unbinds AudioCatalogFragment's RecyclerView. The constructor looks it up by id in the
 * inflated view and stores it in the fragment's field, and unbind clears that field.
 */
package com.calvato.ui.audioplayer.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class AudioCatalogFragment_ViewBinding implements Unbinder {
    private AudioCatalogFragment target;

    @UiThread
    public AudioCatalogFragment_ViewBinding(AudioCatalogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the layout lacks rv_audio_list or that view is not a
        // RecyclerView.
        target.mAudioRV = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'mAudioRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioCatalogFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAudioRV = null;
    }
}
