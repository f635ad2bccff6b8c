/*
 * Shows one text argument in a single text view on a card built through newInstance; for type 1
 * the text is cut to its first character before it is shown. The arguments are read in
 * onActivityCreated, so onCreateView must already have inflated the layout and found keyView.
 */
package com.calvato.ui.course.code.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.base.BaseFragment;

public class CodeTestCardFragment extends BaseFragment {

    /**
     * Puts the text and type in the arguments bundle so they are still there when the fragment is
     * re-created.
     */
    public static CodeTestCardFragment newInstance(String data, int type) {

        Bundle args = new Bundle();
        args.putString("data", data);
        args.putInt("type", type);
        CodeTestCardFragment fragment = new CodeTestCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    TextView keyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_code_test_card, container, false);
        keyView = rootView.findViewById(R.id.tv_code_card_key);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String str = getArguments().getString("data");
        int type = getArguments().getInt("type", 0);

        // Example: type 1 with "AB" shows "A"; any other type shows "AB" unchanged, and a
        // one-character string is never cut.
        if (type == 1 && str.length() > 1) {
            str = str.substring(0, 1);
        }

        keyView.setText(str);
    }
}
