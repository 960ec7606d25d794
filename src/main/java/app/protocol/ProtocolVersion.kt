/*
 * Enumerates two protocol versions; toString gives each one's label, such as proto3.
 */
package app.protocol

enum class ProtocolVersion(private val string: String) {
    PROTO_2("proto2"),
    PROTO_3("proto3");

    override fun toString() = string
    companion object
}
