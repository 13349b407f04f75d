/*
 * Lets the user pick a sleep-timer length on a seek bar and returns the choice to the activity
 * that started this one. The label under the bar is refreshed on every bar change. OK returns the
 * value as an extra with RESULT_OK, and Cancel returns RESULT_CANCELED with no data.
 */
package com.pribeno.apps.bolero99player.ui.playing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.pribeno.apps.bolero99player.R

import app.remoteconfig.AppUtils

class TimerSettingDialog : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.time_setting_dialog)
        // The start value is set before the change listener is attached, so onProgressChanged does
        // not fire for it and the label has to be filled in by hand on the next line.
        this@TimerSettingDialog.findViewById<SeekBar>(R.id.time_seekbar).progress = 5
        // Progress is treated as minutes. For example, 5 becomes 5 * 60 * 1000 = 300000 ms for
        // formatTimeMillis. This first label is plain text and always uses the first unit word.
        this@TimerSettingDialog.findViewById<TextView>(R.id.tv_setting_time).text =
            "Dừng phát nhạc sau ${AppUtils.formatTimeMillis(this@TimerSettingDialog.findViewById<SeekBar>(R.id.time_seekbar).progress * 60 * 1000)} phút"
        this@TimerSettingDialog.findViewById<SeekBar>(R.id.time_seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val time = AppUtils.formatTimeMillis(progress * 60 * 1000)
                // The unit word switches once progress reaches 60. For example, 59 keeps the first
                // word and 60 takes the second.
                val type = if (progress < 60) "phút" else "giây"
                this@TimerSettingDialog.findViewById<TextView>(R.id.tv_setting_time).text =
                    AppUtils.fromHtml("Dừng phát nhạc sau <b>$time</b> $type")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
        this@TimerSettingDialog.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            val i = Intent()
            // TIME_VALUE carries the raw seek bar progress and is not converted to milliseconds,
            // so the caller must do its own conversion.
            i.putExtra("TIME_VALUE", this@TimerSettingDialog.findViewById<SeekBar>(R.id.time_seekbar).progress)
            setResult(Activity.RESULT_OK, i)
            finish()
        }
        this@TimerSettingDialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
