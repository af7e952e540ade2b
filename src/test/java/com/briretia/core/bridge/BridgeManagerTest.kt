/*
 * Checks that BridgeManager has a single shared instance and config, what hosts AppConfig uses by
 * default, how system properties override them, and how the phone rule works with the country's
 * calling code. Properties set here are cleared after each test, so later AppConfig instances see
 * the defaults again.
 */
package com.briretia.core.bridge

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class BridgeManagerTest {

    @After
    fun clearProperties() {
        // AppConfig takes these properties when it is built, as
        // hostsFollowSystemPropertiesAndSetters shows, so a value left over from one test would
        // break hostsDefaultToTheProgramsOwn.
        listOf("app.apiHost", "app.webHost", "app.offlineWebHost").forEach { System.clearProperty(it) }
    }

    @Test
    fun oneInstance() {
        assertSame(BridgeManager.instance, BridgeManager.instance)
        assertSame(BridgeManager.instance.config, BridgeManager.instance.config)
    }

    @Test
    fun hostsDefaultToTheProgramsOwn() {
        val config = BridgeManager.AppConfig()
        assertEquals("api.app.example", config.apiHost)
        assertEquals("app.example", config.webHost)
        assertEquals("app.example", config.offlineWebHost)
    }

    @Test
    fun hostsFollowSystemPropertiesAndSetters() {
        System.setProperty("app.webHost", "localhost:8080")
        System.setProperty("app.apiHost", "localhost:8081")
        val config = BridgeManager.AppConfig()
        assertEquals("localhost:8080", config.webHost)
        assertEquals("localhost:8081", config.apiHost)
        // The offline host follows the web host unless it has its own property.
        assertEquals("localhost:8080", config.offlineWebHost)
        // A value set through the setter wins over the web host that the offline host otherwise
        // follows.
        config.offlineWebHost = "localhost:9090"
        assertEquals("localhost:9090", config.offlineWebHost)
    }

    @Test
    fun phoneRuleAndCallingCode() {
        val rule = PhoneNumberRule()
        assertEquals(true, rule.isValid("81234567"))
        assertEquals(false, rule.isComplete("8123"))
        assertEquals(false, rule.hasError("8123"))
        assertEquals(true, rule.hasError("12345678"))
        val config = BridgeManager.AppConfig()
        // Traced: callingCode + "81234567" must equal "+6581234567", so callingCode is "+65".
        assertEquals("+6581234567", config.callingCode + "81234567")
        assertEquals("SG", config.country)
    }
}
