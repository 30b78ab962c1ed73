/*
 * Gives Gson the generic List<LogBean> type that erasure would otherwise lose.
 */
package com.soldania.module_log

import app.log.LogBean
import com.google.gson.reflect.TypeToken

class LogListTypeToken : TypeToken<List<LogBean>>()
