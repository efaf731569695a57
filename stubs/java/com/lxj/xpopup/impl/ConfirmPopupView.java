// Stand-in for XPopup (com.lxj.xpopup): the title / content / cancel / confirm popup of asConfirm.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Builds plain TextViews in code, where XPopup inflates a styled confirm layout, and unlike XPopup
 * no cancel callback can be set.
 */
public class ConfirmPopupView extends BasePopupView {
    public ConfirmPopupView(Context context, CharSequence titleText, CharSequence contentText, OnConfirmListener listener) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        text(box, titleText);
        text(box, contentText);
        TextView cancel = text(box, "取消");
        TextView confirm = text(box, "确定");
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        addView(box);
    }

    private static TextView text(LinearLayout box, CharSequence text) {
        TextView view = new TextView(box.getContext());
        view.setText(text);
        view.setPadding(32, 24, 32, 24);
        box.addView(view);
        return view;
    }
}
