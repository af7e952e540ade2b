/*
 * Static helpers for CreditScreen whose bodies both end in throw null, so calling either raises a
 * NullPointerException.
 */
package com.briretia.moudle.credit.ui;

import com.briretia.moudle.credit.ui.viewmodel.ImproveInfoViewModel;

public abstract class CreditScreen extends CreditUiBase {
    public static final ImproveInfoViewModel resolveViewModel(CreditScreen creditScreen) {
        throw null;
    }

    public static final void bindState(CreditScreen creditScreen) {
        throw null;
    }
}
