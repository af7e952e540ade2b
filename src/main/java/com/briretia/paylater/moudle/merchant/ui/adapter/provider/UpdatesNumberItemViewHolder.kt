/*
 * Adds no behavior to BaseViewHolder beyond implementing the ViewHolderMarker interface.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter.provider

import viewholder.ViewHolderMarker
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UpdatesNumberItemViewHolder(view: View) :
    BaseViewHolder(view), ViewHolderMarker
