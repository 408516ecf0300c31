/*
 * Builds and shows a loading dialog: a rounded, colored horizontal box holding an indeterminate
 * spinner and a text label, on a transparent window. The window width comes from
 * NetworkUtils.dpToPx for 280. The dialog is shown only while the activity is not finishing and,
 * from API 17, not destroyed. It is returned either way, so it may not be visible, and the caller
 * owns dismissing it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import codec.StringDecoder;

public class LoadingDialogs {

    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog loadingDialog = new Dialog(activity);

        // 主布局
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        container.setOrientation(LinearLayout.HORIZONTAL);
        containerParams.setMargins(0, 0, 0, 0);
        container.setLayoutParams(containerParams);
        // Padding, corner radius and the label's left margin are raw pixel values, unlike the
        // window width, which goes through dpToPx.
        container.setPadding(16, 20, 16, 20);

        // 设置圆角背景
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8);
        background.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        container.setBackground(background);

        // ProgressBar
        ProgressBar progressBar = new ProgressBar(activity, null,
                android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        progressBar.setLayoutParams(progressBarParams);

        // TextView
        TextView loadingText = new TextView(activity);
        // Weight 1 lets the label take the row's leftover width beside the spinner.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        textViewParams.leftMargin = 24;
        loadingText.setLayoutParams(textViewParams);
        loadingText.setText(StringDecoder.decode(new byte[]{}, ""));

        // 添加子视图
        container.addView(progressBar);
        container.addView(loadingText);
        loadingDialog.setContentView(container);

        // 设置对话框宽度
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = NetworkUtils.dpToPx(activity, 280);
        window.setAttributes(layoutParams);
        // 设置对话框背景透明
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // isDestroyed exists only from API 17, hence the version split; showing a dialog on a
        // finishing or destroyed activity fails with a window token error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                loadingDialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                loadingDialog.show();
            }
        }
        return loadingDialog;
    }

}
