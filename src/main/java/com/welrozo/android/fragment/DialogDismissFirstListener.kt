/*
 * Closes the dialog passed at construction whenever its view is clicked.
 */
package com.welrozo.android.fragment

import android.app.Dialog
import android.view.View

internal class DialogDismissFirstListener(
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog!!.dismiss()
    }

}
