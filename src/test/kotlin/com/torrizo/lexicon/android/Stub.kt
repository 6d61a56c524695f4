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
        // http.server, with a listen backlog that takes the app's burst of downloads: at the default
        // of 5 the kernel drops connections, and the app waits seconds for their retries.
        server = ProcessBuilder("python3", "-c", "import functools, http.server as s, sys\n" +
            "s.ThreadingHTTPServer.request_queue_size = 256\n" +
            "s.ThreadingHTTPServer((sys.argv[1], int(sys.argv[2])), functools.partial(" +
            "s.SimpleHTTPRequestHandler, directory=sys.argv[3])).serve_forever()",
            url.host, "${url.port}", System.getProperty("lexicon.stubs") + "/content")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(File("target/stub.log"))).start()
        repeat(100) { if (runCatching { Socket(url.host, url.port).close() }.isSuccess) return; Thread.sleep(50) }
        error("the stub server did not start")
    }

    fun stop() {
        server?.run { destroy(); waitFor() }
        server = null
    }
}
