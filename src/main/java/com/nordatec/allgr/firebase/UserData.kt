package com.nordatec.allgr.firebase

/**
 * One user record, written to the database under users/<push key> as these three fields.
 */
data class UserData(
    val fullName: String = "",
    val mobileNumber: String = "",
    val address: String = ""
)
