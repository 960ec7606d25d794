// Renamed package protocol = the Wire protobuf runtime (com.squareup.wire), as the signed-barcode
// messages (barcode/) name it. Message<M> is Wire's Kotlin message without a builder
// (Message<M, Nothing>, as Wire generates it for Kotlin); ProtoWriter is the writer the generated
// encode(..) overrides take, Wire's ReverseProtoWriter (fields written last to first).
package protocol

typealias FieldEncoding = com.squareup.wire.FieldEncoding
typealias Message<M> = com.squareup.wire.Message<M, Nothing>
typealias ProtoWriter = com.squareup.wire.ReverseProtoWriter
