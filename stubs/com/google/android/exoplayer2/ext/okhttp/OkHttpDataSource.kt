// Stand-in for ExoPlayer's OkHttp extension com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource (the artifact
// is not served), as app/di4/BaseModule calls it: its Factory over an OkHttp Call.Factory, with setUserAgent. A source
// reads the asked range of a URI through that call factory.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

class OkHttpDataSource private constructor(private val callFactory: Call.Factory, private val userAgent: String?) : BaseDataSource(true) {

    class Factory(private val callFactory: Call.Factory) : DataSource.Factory {
        private var userAgent: String? = null

        fun setUserAgent(userAgent: String?): Factory = apply { this.userAgent = userAgent }

        override fun createDataSource(): DataSource = OkHttpDataSource(callFactory, userAgent)
    }

    private var uri: Uri? = null
    private var response: Response? = null
    private var stream: InputStream? = null

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else (dataSpec.position + dataSpec.length - 1).toString()
        val request = Request.Builder().url(dataSpec.uri.toString()).header("Range", "bytes=${dataSpec.position}-$end")
            .apply { userAgent?.let { header("User-Agent", it) } }.build()
        val response = callFactory.newCall(request).execute().also { this.response = it }
        if (!response.isSuccessful) {
            response.close()
            // Any non-2xx status gives a plain IOException here, where ExoPlayer throws its
            // HttpDataSource.InvalidResponseCodeException.
            throw IOException("HTTP ${response.code} for ${dataSpec.uri}")
        }
        val body = response.body!!
        val skip = if (response.code == 200) dataSpec.position else 0L
        stream = body.byteStream().also { if (skip > 0) it.skip(skip) }
        transferStarted(dataSpec)
        return when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            body.contentLength() >= 0 -> body.contentLength() - skip
            else -> C.LENGTH_UNSET.toLong()
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        // Unlike ExoPlayer, reads are not capped at the requested length, so a 200 reply to a
        // bounded range returns bytes up to the body's end.
        val read = stream!!.read(buffer, offset, length)
        if (read == -1) return C.RESULT_END_OF_INPUT
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        if (stream != null) transferEnded()
        response?.close()
        response = null
        stream = null
        uri = null
    }
}
