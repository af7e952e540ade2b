package com.briretia.commonbiz.widget;

import androidx.fragment.app.Fragment;

import com.briretia.commonbiz.network.CampaignPopup;

/** A fragment that shows one campaign pop-up (as a dialog or a bottom sheet). */
public interface PopupHost {
    /** The pop-up shown, or null when the fragment was given none. */
    CampaignPopup getPopup();

    /** The fragment itself: button results are set on it. */
    Fragment getFragment();

    void dismissPopup();
}
