// Stand-in for Tempo's io.tempo.timeSources.SlackSntpTimeSource (Tempo is not served by Maven Central):
// asks an NTP server for the time with one SNTP (RFC 4330) request over UDP. The server is "host[:port]",
// by default the setting app.ntp.server (the backend stand-in's time server) if set, read at each request.
package io.tempo.timeSources

import io.tempo.TimeSource
import io.tempo.TimeSourceConfig
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SlackSntpTimeSource(
    id: String = "default-sntp-slack",
    priority: Int = 10,
    private val ntpPool: String? = null,
    private val timeoutInMs: Int = 10_000,
) : TimeSource {
    override val config = TimeSourceConfig(id, priority)

    override suspend fun currentTime(): Long = withContext(Dispatchers.IO) {
        val ntpPool = ntpPool ?: System.getProperty("app.ntp.server") ?: "time.google.com"
        DatagramSocket().use { socket ->
            socket.soTimeout = timeoutInMs
            val buffer = ByteArray(48)
            buffer[0] = 0x1B // LI 0, version 3, mode 3 (client)
            val address = InetAddress.getByName(ntpPool.substringBefore(':'))
            val requestTime = System.currentTimeMillis()
            val requestTicks = System.nanoTime()
            writeTimestamp(buffer, 40, requestTime)
            socket.send(DatagramPacket(buffer, buffer.size, address, ntpPool.substringAfter(':', "123").toInt()))
            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            val responseTime = requestTime + (System.nanoTime() - requestTicks) / 1_000_000
            val originate = readTimestamp(buffer, 24)
            val receive = readTimestamp(buffer, 32)
            val transmit = readTimestamp(buffer, 40)
            check(transmit != 0L) { "SNTP: server sent no time" }
            val offset = ((receive - originate) + (transmit - responseTime)) / 2
            responseTime + offset
        }
    }

    private fun readTimestamp(b: ByteArray, at: Int): Long {
        var seconds = 0L
        var fraction = 0L
        for (i in 0 until 4) seconds = (seconds shl 8) or (b[at + i].toLong() and 0xff)
        for (i in 4 until 8) fraction = (fraction shl 8) or (b[at + i].toLong() and 0xff)
        if (seconds == 0L && fraction == 0L) return 0L
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }

    private fun writeTimestamp(b: ByteArray, at: Int, millis: Long) {
        val seconds = millis / 1000 + OFFSET_1900_TO_1970
        val fraction = (millis % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) b[at + i] = (seconds shr (8 * (3 - i))).toByte()
        for (i in 0 until 4) b[at + 4 + i] = (fraction shr (8 * (3 - i))).toByte()
    }

    private companion object {
        const val OFFSET_1900_TO_1970 = 2_208_988_800L
    }
}
