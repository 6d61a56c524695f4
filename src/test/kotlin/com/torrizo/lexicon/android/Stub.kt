package com.torrizo.lexicon.android

import java.io.File
import java.net.Socket
import java.net.URL

/**
 * Starts and stops the content server of stubs/ (Python's http.server over stubs/content) at the
 * address that the system property lexicon.url gives the app.
 */
object Stub {
    val url = URL(System.getProperty("lexicon.url"))
    private var server: Process? = null

    fun start() {
        if (server != null) return
        server = ProcessBuilder("python3", "-m", "http.server", "${url.port}", "--bind", url.host,
            "--directory", System.getProperty("lexicon.stubs") + "/content")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(File("target/stub.log"))).start()
        repeat(100) { if (runCatching { Socket(url.host, url.port).close() }.isSuccess) return; Thread.sleep(50) }
        error("the stub server did not start")
    }

    fun stop() {
        server?.run { destroy(); waitFor() }
        server = null
    }
}
