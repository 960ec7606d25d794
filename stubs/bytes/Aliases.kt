// Renamed package bytes = okio (the byte strings Wire messages carry).
package bytes

typealias ByteString = okio.ByteString
