/*
 * Shows a non-cancelable verification dialog with a 60-second countdown in txt_time and a resend
 * link that turns clickable only when the count ends. The timer is created in onCreateView and
 * kept in countDownTimer. A resend click replaces it with a new timer. Cancel, submit and
 * onDestroyView each cancel whichever timer the field holds at that moment. Submit only stops the
 * timer and dismisses the dialog.
 */
package com.welrozo.android.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.gyangangaacademy.R

class SmsOtpFragment :  DialogFragment() {
    /**
     * lateinit, so reading it before onCreateView assigns it throws.
     */
    lateinit var countDownTimer: CountDownTimer


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.sms_otp_layoout, container)
        var btnCancel :Button = rootView.findViewById<Button>(R.id.btn_cancel)
        var btnSubmit :Button = rootView.findViewById<Button>(R.id.btn_submit)
        var txtTime  = rootView.findViewById<TextView>(R.id.txt_time)
        var txtResend  = rootView.findViewById<TextView>(R.id.txt_resend)

        dialog!!.setTitle("Verifying your number!")
        // Not cancelable, so Back and outside taps do not close it; only the two buttons dismiss
        // it.
        dialog!!.setCancelable(false)
        if (dialog != null) {

            // A transparent window background leaves only the inflated layout visible.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            countDownTimer = object : CountDownTimer(60000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division gives whole seconds: at 45,300 ms left it shows 00:45, and
                    // below ten it shows one digit, such as 00:9.
                    txtTime.setText("00:" + millisUntilFinished / 1000)
                    txtResend.isClickable = false
                    txtResend.setTextColor(resources.getColor(R.color.dark_gray))


                }
                override fun onFinish() {
                    // At zero, resend turns blue and clickable, the only place it is enabled.
                    txtResend.setTextColor(resources.getColor(R.color.blue_dark))
                    txtResend.isClickable = true
                }
            }.start()

            btnCancel.setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (countDownTimer != null){
                        countDownTimer.cancel()
                    }

                    dialog!!.dismiss()
                }

            })
            btnSubmit.setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (countDownTimer != null){
                        countDownTimer.cancel()
                    }
                    dialog!!.dismiss()
                }

            })

            txtResend.setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    // A resend click only shows a toast and restarts the countdown.
                    Toast.makeText(activity, "OTP Resend", Toast.LENGTH_LONG).show()
                    // Disabled at once so a second tap cannot start another timer before the first
                    // tick.
                    txtResend.isClickable = false
                    txtResend.setTextColor(resources.getColor(R.color.dark_gray))
                    // The field now holds the new timer, so later cancels stop this one. The old
                    // timer has already finished, because resend is clickable only after onFinish.
                    countDownTimer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            txtTime.setText("00:" + millisUntilFinished / 1000)
                            txtResend.isClickable = false
                            txtResend.setTextColor(resources.getColor(R.color.dark_gray))
                        }
                        override fun onFinish() {

                            txtResend.setTextColor(resources.getColor(R.color.blue_dark))
                            txtResend.isClickable = true
                        }
                    }.start()

                }

            })



        }
        return rootView


    }

    /**
     * Stops the countdown with the view, so its callbacks do not touch views that are gone; it
     * keeps counting while the screen is only paused.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if(countDownTimer !=null) {
            countDownTimer.cancel()
        }

    }

}
