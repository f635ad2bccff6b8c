/*
 * Assigns the fragment's image container from the inflated view by id, and clears it on unbind;
 * unbind may run only once.
 */
package com.calvato.ui.audioplayer.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class AudioIntroFragment_ViewBinding implements Unbinder {
	private AudioIntroFragment target;

	@UiThread
	public AudioIntroFragment_ViewBinding(AudioIntroFragment target, View source) {
		this.target = target;

		target.mImages = Utils.findRequiredViewAsType(source, R.id.images, "field 'mImages'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AudioIntroFragment target = this.target;
		// A second call throws, since the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mImages = null;
	}
}
