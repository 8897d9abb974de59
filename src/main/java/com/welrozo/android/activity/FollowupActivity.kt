/*
 * Hosts the follow-up screen for one organisation. It reads the organisation id and name from the
 * launching intent and uses the name as the title. On first creation it puts FollowUpFragment into
 * fragment_container. The floating button stacks an AddFollowupFragment on top of it and records a
 * back-stack entry. Back presses look at the fragment currently on top of the container: over the
 * add form they ask for confirmation first, and otherwise they close the whole activity.
 */
package com.welrozo.android.activity

import com.gyangangaacademy.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welrozo.android.centraldelegate.RTCentralDelegate
import com.welrozo.android.entity.FollowUpModel
import com.welrozo.android.fragment.AddFollowupFragment
import com.welrozo.android.fragment.FollowUpFragment

class FollowupActivity : RTBaseActivity() {

    /**
     * Assigned at the start of onCreate, so it must not be read before onCreate runs.
     */
    lateinit var mCentralDelegate: RTCentralDelegate;

    var mSchoolId: Int = 0
    var mSchoolName: String = ""

    var followUpArrayList: List<FollowUpModel> = ArrayList()
    var contactMap: ArrayList<String> = ArrayList()

    var followUpModel: FollowUpModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followup)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        mCentralDelegate = RTCentralDelegate(this)

        val fab = findViewById<FloatingActionButton>(R.id.fab)

        // The transaction uses add rather than replace, so FollowUpFragment stays underneath. The
        // back-stack entry is what lets popBackStack later remove just the add form. Two taps
        // stack two forms, and each one needs its own confirmed back press.
        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.fragment_container, AddFollowupFragment())
                fragmentTransaction.addToBackStack("AddFollowupFragment")
                fragmentTransaction.commit()
            }

        })

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // An intent without the id leaves the id at 0, and one without the name leaves the title
        // empty.
        mSchoolId = intent.getIntExtra("KEY_ORGANISATION_ID", 0)
        mSchoolName = intent.getStringExtra("KEY_ORGANISATION_NAME") ?: ""

        mCentralDelegate.getOrganizationById(mSchoolId)
        title = mSchoolName

        //Load first fragment
        // A recreated screen keeps the fragments and back stack that it restored.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, FollowUpFragment()).commit()
        }

        // ADJUST_RESIZE shrinks the window to make room for the keyboard, so the form's fields
        // stay reachable. STATE_VISIBLE asks for the keyboard to be shown when the window gains
        // focus.
        window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * super is not called here, so the system never pops the back stack by itself. Any fragment
     * other than the add form ends the activity at once.
     */
    override fun onBackPressed() {

            val frag =supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (frag is AddFollowupFragment) {
                conformationDialog()
            } else {
                finish()
            }

    }

    override fun onDestroy() {
        super.onDestroy()
        stopFusedLocation()
    }

    /**
     * Left empty, so a refreshView call does nothing on this screen.
     */
    override fun refreshView() {
    }

    /**
     * Builds a YES/NO dialog. Only YES changes state, by popping the top back-stack entry; NO just
     * dismisses the dialog.
     */
    internal fun conformationDialog() {
        val builder = AlertDialog.Builder(this@FollowupActivity)
        builder.setMessage("Are you sure you want to exit?")
        builder.setPositiveButton("YES", object :DialogInterface.OnClickListener{

            override fun onClick(dialogInterface:DialogInterface, i:Int) {

                // The top fragment is checked again when YES is clicked, because the dialog is
                // shown asynchronously and the container may have changed since the back press.
                val frag = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (frag is AddFollowupFragment) {
                    supportFragmentManager.popBackStack()
                }

                dialogInterface.dismiss()
            }
        })
        builder.setNegativeButton("NO", DialogInterface.OnClickListener{
                dialogInterface,  i ->dialogInterface.dismiss()
        })
        val dialog = builder.create()
        dialog.show()
    }
}
