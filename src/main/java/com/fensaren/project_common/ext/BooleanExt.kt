package com.fensaren.project_common.ext

fun Boolean?.orFalse(): Boolean = this ?: false
