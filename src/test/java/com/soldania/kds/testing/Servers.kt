package com.soldania.kds.testing

import env.AppEnvironment
import java.io.File
import standin.StandInServer

/** Starts the stand-in server on a free port and points the app's hosts at it. */
fun startStandIn(): StandInServer {
    val server = StandInServer(File("stubs/server/standin-data.json")).start()
    AppEnvironment.server = server.baseUrl
    return server
}
