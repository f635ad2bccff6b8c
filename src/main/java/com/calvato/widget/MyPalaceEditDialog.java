package com.calvato.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.calvato.R;
import com.calvato.model.SpaceModel;

import java.util.List;

/**
 * Input bar above the keyboard for adding (editorType 0) or editing (editorType 1) a palace space.
 * Confirm hands the text to onAdd or onEdit; in edit mode delete hands the space to onDelete.
 * Whenever an add dialog closes, onDismissAdd lets the caller drop its placeholder row.
 */
public class MyPalaceEditDialog extends AppCompatDialogFragment {

    private int position;
    private String oldText;
    private String spaceId;
    private int editorType;
    private EditCallback callback;

    public void setCallback(EditCallback callback) {
        this.callback = callback;
    }

    /**
     * The list, RecyclerView and layout manager are the caller's; it scrolls the row into view
     * itself, so the dialog does not use them.
     */
    public void setData(int position, String oldText, String spaceId, int editorType, List<SpaceModel> spaces,
                        RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.position = position;
        this.oldText = oldText;
        this.spaceId = spaceId;
        this.editorType = editorType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has neither its data nor the caller's callback, so it
        // closes instead of dropping what the user types.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_palace_edit_dialog, container, false);
        final EditText input = root.findViewById(R.id.my_palace_edit_input);
        input.setText(oldText);
        input.setSelection(input.getText().length());
        input.requestFocus();
        View delete = root.findViewById(R.id.my_palace_edit_delete);
        delete.setVisibility(editorType == 1 ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.onDelete(position, spaceId, spaceId);
                }
            }
        });
        root.findViewById(R.id.my_palace_edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                dismissAllowingStateLoss();
                if (callback == null) {
                    return;
                }
                if (editorType == 0) {
                    callback.onAdd(text, spaceId, position);
                } else {
                    callback.onEdit(text, spaceId, position);
                }
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (editorType == 0 && callback != null) {
            callback.onDismissAdd();
        }
    }

    /**
     * All callbacks are empty by default.
     */
    public abstract static class EditCallback {
        public void onEdit(String text, String spaceId, int position) {
        }

        public void onDelete(int position, String spaceId, String questionId) {
        }

        public void onAdd(String content, String questionId, int position) {
        }

        protected void onDismissAdd() {
        }
    }
}
