/*
 * Shows the text read from the Terms.txt asset in a text view and closes itself when the agree
 * button is tapped; it extends AppCompatActivity directly, not the app's base activity.
 */
package com.melvatec.lipsi.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.FileUtils
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class TermsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        val terms = FileUtils.readFromAssets(this, "Terms.txt")
        termsTextView.text = terms
        agreeButton.setOnClickListener {
            finish()
        }
    }
}
