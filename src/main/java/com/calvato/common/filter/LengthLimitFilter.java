/*
 * Input filter that caps an editable text at maxLength characters, trims inserted text to fit, and
 * shows a centered toast when input is cut.
 */
package com.calvato.common.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.calvato.util.CustomToast;

/**
 * InputFilter for EditText to limit the input length
 */
public class LengthLimitFilter implements InputFilter {

    private int maxLength;

    private Context context;

    public LengthLimitFilter(Context context,int max) {
        maxLength = max;
        this.context = context;
    }
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        // keep is the room left once the replaced range is removed. With a maximum of 10, 8
        // current chars and 2 replaced, inserting 5 gives keep 4: the toast shows and only the
        // first 4 chars are kept.
        int keep = maxLength - (spanned.length() - (dend - dstart));
        if (keep < end - start) {
            CustomToast.getInstance().makeText(context, "最多只能输入" + maxLength + "个字符", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();

        }
        if (keep <= 0) {
            // An empty result rejects the insertion entirely.
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            return charSequence.subSequence(start, start + keep);
        }
    }
}
