package com.example.unitv.utils

import android.content.Context

/** The launch screen only builds it. */
class DeviceHelper(private val context: Context)
