/*
 * Shows an update prompt. onCreate inflates the layout and wires the two buttons, and the caller
 * supplies the version through setVersion and the release notes through showUpdateContent.
 * setForceUpdate decides whether the prompt can be dismissed without updating. Tapping update
 * starts an AppDownloader on the version's URL and closes the dialog.
 */
package com.velbelia.readingclub.ui;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.UpdateDialogBinding;
import com.velbelia.readingclub.data.entity.mine.VersionEntity;
import com.velbelia.readingclub.utils.AppDownloader;

public class AppUpdateDialog extends Dialog {

    private UpdateDialogBinding binding;
    private VersionEntity versionEntity;
    /**
     * Set to true whenever a download is launched from any instance; nothing in this class resets
     * it.
     */
    public static boolean downloadStarted;

    public AppUpdateDialog(Context context) {
        this(context, R.style.RoundDialogStyle);
    }

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setVersion(VersionEntity versionEntity) {
        this.versionEntity = versionEntity;
    }

    /**
     * Dereferences binding without a check, so it must be called after the dialog is created (for
     * example after show()), and force must be non-null. "1" hides the dismiss button, gives the
     * update button all-round corners and blocks back presses and outside touches.
     */
    public void setForceUpdate(String force) {
        if (force.equals("1")) {
            binding.tvNoUpdate.setVisibility(View.GONE);
            binding.tvUpdateNow.setBackgroundResource(R.drawable.bg_radius_all_8dp_solif_ed424b);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            binding.tvNoUpdate.setVisibility(View.VISIBLE);
            binding.tvUpdateNow.setBackgroundResource(R.drawable
                    .bg_radius_right_bottom_8dp_solif_ed424b);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    public void showUpdateContent(String content) {
        // Before onCreate has built the binding, the content is silently dropped.
        if (binding != null) {
            binding.updateWeb.loadDataWithBaseURL(null, HtmlUtils
                    .toHtml(content), "text/html",
                    "UTF-8", null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from
                (getContext()), R.layout.dialog_app_update, null, false);
        setContentView(binding.getRoot());
        binding.tvNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        binding.tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a version the user only gets a toast; the dialog is dismissed either
                // way.
                if (versionEntity != null) {
                    downloadStarted = true;
                    new AppDownloader(getContext(), versionEntity
                            .getUrl()).download();
                } else {
                    ToastUtil.showText("没有可用于下载的地址");
                }
                dismiss();
            }
        });
    }
}
