package com.welvovel.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvovel.base.R

/**
 * A message with cancel and enter buttons. Either click is reported to the listener with the
 * button's id (R.id.tv_cancel or R.id.tv_enter) and closes the dialog.
 */
class ComfirmDialogFragment(
    private val enter: String = "",
    private val cancel: String = "",
    private val message: String = ""
) : AbsDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.base_dialog_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_message).text = message
        for ((id, text) in listOf(R.id.tv_cancel to cancel, R.id.tv_enter to enter)) {
            val tv = view.findViewById<TextView>(id)
            tv.text = text
            tv.setOnClickListener {
                mListener?.onClick(id, null, null)
                dismiss()
            }
        }
    }
}
