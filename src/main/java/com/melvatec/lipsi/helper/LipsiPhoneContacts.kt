package com.melvatec.lipsi.helper

import android.provider.ContactsContract.CommonDataKinds
import com.melvatec.lipsi.LipsiApplication
import java.util.ArrayList
import java.util.HashSet

object LipsiPhoneContacts {
    val emails: ArrayList<String>
        get() {
            val emails = ArrayList<String>()
            val set = HashSet<String>()
            val cursor =
                LipsiApplication.getInstance().contentResolver.query(
                    CommonDataKinds.Email.CONTENT_URI,
                    EMAIL_PROJECTION,
                    CommonDataKinds.Email.DATA1 + " NOT LIKE ''",
                    null,
                    null
                )
            // With a null cursor, an empty list is returned.
            cursor?.let {
                if (cursor.moveToFirst()) {
                    do {
                        val email = cursor.getString(0)
                        // Duplicates are dropped case-insensitively, and the first spelling seen
                        // is the one kept.
                        if (set.add(email.toLowerCase())) {
                            emails.add(email)
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            return emails
        }

    val phones: ArrayList<String>
        get() {
            val phones = ArrayList<String>()
            val set = HashSet<String>()
            val cursor =
                LipsiApplication.getInstance().contentResolver.query(
                    CommonDataKinds.Phone.CONTENT_URI,
                    PHONE_PROJECTION,
                    CommonDataKinds.Phone.DATA1 + " NOT LIKE ''",
                    null,
                    null
                )
            cursor?.let {
                if (cursor.moveToFirst()) {
                    do {
                        val number = cursor.getString(0)
                        if (number.length > 6) { // skip entries too short to be real numbers
                            // Numbers are compared exactly as stored, so differently formatted
                            // copies of one number are all kept.
                            if (set.add(number)) {
                                phones.add(number)
                            }
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            return phones
        }

    private val EMAIL_PROJECTION = arrayOf(
        CommonDataKinds.Email.DATA1
    )

    private val PHONE_PROJECTION = arrayOf(
        CommonDataKinds.Phone.DATA1
    )
}
