package com.calrerio.app

import org.junit.rules.ExternalResource
import stubs.BackendStub

/** Starts the backend stand-in (stubs/) on a free loopback port and points the app's client at it. */
class BackendRule : ExternalResource() {
    lateinit var stub: BackendStub

    override fun before() {
        stub = BackendStub(0).also { it.start() }
        System.setProperty("calrerio.api.baseUrl", stub.baseUrl())
    }

    override fun after() {
        stub.stop()
        System.clearProperty("calrerio.api.baseUrl")
    }
}
