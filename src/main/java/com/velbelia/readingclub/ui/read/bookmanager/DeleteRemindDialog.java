/*
 * A confirmation dialog that inflates its layout through data binding. When the confirm button is
 * pressed, it calls the optional ConfirmListener and then dismisses itself. Every constructor
 * chain ends in the themed one, and only the constructor that takes a listener sets it.
 */
package com.velbelia.readingclub.ui.read.bookmanager;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.DialogDeleteRemindBinding;

public class DeleteRemindDialog extends Dialog {

    /**
     * Callback that runs when the user confirms, just before the dialog closes.
     */
    public interface ConfirmListener {

        void onConfirm();
    }

    /**
     * Stays null unless the listener constructor was used, so the click handler checks it first.
     */
    private ConfirmListener playListDialog;

    public DeleteRemindDialog(Context context) {
        this(context, R.style.RoundDialogStyle);
    }

    public DeleteRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Chains to the one-argument constructor, so the rounded dialog style still applies when a
     * listener is given.
     */
    public DeleteRemindDialog(Context context, ConfirmListener playListDialog) {
        this(context);

        this.playListDialog = playListDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent because setContentView attaches the root to the dialog's own
        // window.
        DialogDeleteRemindBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_delete_remind, null, false);
        setContentView(binding.getRoot());

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playListDialog != null) {
                    playListDialog.onConfirm();
                }

                // The dialog dismisses itself whether or not a listener was set.
                dismiss();
            }
        });
    }
}
