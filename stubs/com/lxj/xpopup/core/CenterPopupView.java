// Stands in for XPopup's CenterPopupView: a popup centred in the window, its content inflated from
// getImplLayoutId().
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
    }

    /** 0 leaves the width to the content; -1 fills the window. */
    protected int getPopupWidth() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected int getWindowWidth() {
        return getPopupWidth() != 0 ? getPopupWidth() : super.getWindowWidth();
    }
}
