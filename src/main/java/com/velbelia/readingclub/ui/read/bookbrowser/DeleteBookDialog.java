/*
 * Asks the user to confirm deleting a book and passes the stored bookId to OnDeleteConfirmListener
 * when confirm is tapped; cancel only closes the dialog.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DeleteCurrentBookBinding;

public class DeleteBookDialog extends Dialog {

    private String bookId;

    private OnDeleteConfirmListener confirmListener;

    public interface OnDeleteConfirmListener{
        void onConfirm(String bookId);
    }

    public DeleteBookDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public DeleteBookDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets bookId; with the others the listener receives null.
     */
    public DeleteBookDialog(Context context, String bookId) {
        this(context);
        this.bookId = bookId;
    }

    public void setConfirmListener(OnDeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeleteCurrentBookBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_delete_current_book,null,false);
        setContentView(binding.getRoot());

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm does not dismiss the dialog, so closing it after the delete is left to the
        // listener; with no listener set, the tap does nothing.
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(bookId);
                }
            }
        });
    }
}
