/*
 * Tells the user a book cannot be downloaded yet and offers two ways forward: becoming a VIP
 * through ChargeActivity, or buying the book through BookBuyActivity. onCreate picks the message,
 * and whether the buy option appears, from the book's price. showAtBottom shows the dialog as a
 * full-width sheet at the bottom of the screen.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BuyVipDialogBinding;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.ui.mine.charge.ChargeActivity;

public class DownloadRemindDialog extends Dialog {

    private BookInfoEntity book;
    /**
     * True at declaration and set true again by the book constructor; it gates both the
     * price-based text and the buy action.
     */
    private boolean canDownload = true;

    public DownloadRemindDialog(Context context) {
        this(context, R.style.RoundDialogStyle);
    }

    public DownloadRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * onCreate calls book.getPrice(), so this is the constructor to use; the others leave book
     * null.
     */
    public DownloadRemindDialog(Context context, BookInfoEntity book) {
        this(context);
        this.book = book;
        canDownload = true;
    }

    public void showAtBottom() {
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.dialog_bottom_anim_style);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BuyVipDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_book_download_remind, null, false);
        setContentView(binding.getRoot());

        if (canDownload) {
            // Price is compared as text: exactly 0.00 hides the buy option and asks for VIP only,
            // while 0 or 0.0 count as priced and show the buy option with the remind_download
            // string.
            if (book.getPrice().equals("0.00")) {
                binding.tvBuyBook.setVisibility(View.GONE);
                binding.tvBuyRemind.setText("下载需要您开通VIP");
            } else {
                binding.tvBuyBook.setVisibility(View.VISIBLE);
                binding.tvBuyRemind.setText(getContext().getResources().getString(R.string.remind_download));
            }
        }

        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        binding.tvBecomeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then ChargeActivity opens only if checkUserIsLogin
                // returns true.
                dismiss();
                if (MApplication.getInstance().checkUserIsLogin()) {
                    ActivityNavigator.startActivity(getContext(), ChargeActivity.class);
                }
            }
        });
        // Unlike the VIP option, buying leaves the dialog open; the book's id goes to
        // BookBuyActivity as book_id only when checkUserIsLogin returns true.
        binding.tvBuyBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MApplication.getInstance().checkUserIsLogin() && canDownload) {
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", book.getId());
                    ActivityNavigator.startActivity(getContext(), BookBuyActivity.class, bundle);
                }
            }
        });
    }
}
