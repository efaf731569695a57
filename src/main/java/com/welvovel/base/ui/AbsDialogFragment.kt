package com.welvovel.base.ui

import androidx.fragment.app.DialogFragment

abstract class AbsDialogFragment : DialogFragment() {

    /**
     * id is the clicked view's id; position and data are whatever the dialog passes along.
     */
    interface OnChildViewClickListener {
        fun onClick(id: Int, position: Any?, data: Any?)
    }

    protected var mListener: OnChildViewClickListener? = null

    fun setOnChildClickListener(l: OnChildViewClickListener) {
        mListener = l
    }
}
