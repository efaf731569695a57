// Stand-in for XPopup (com.lxj.xpopup): the confirm callback.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
