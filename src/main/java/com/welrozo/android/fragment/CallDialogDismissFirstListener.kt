/*
 * Dismisses the dialog it was built with when the attached view is clicked.
 */
package com.welrozo.android.fragment

import android.app.Dialog
import android.view.View

internal class CallDialogDismissFirstListener(
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v:View?)
    {
        dialog.dismiss()
    }



}
