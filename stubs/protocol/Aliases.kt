// Renamed package protocol = the Wire protobuf runtime (com.squareup.wire), as the signed-barcode
// messages (barcode/) name it. Message<M> is Wire's Kotlin message without a builder
// (Message<M, Nothing>, as Wire generates it for Kotlin).
package protocol

typealias Message<M> = com.squareup.wire.Message<M, Nothing>
