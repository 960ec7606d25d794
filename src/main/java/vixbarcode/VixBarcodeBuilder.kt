package vixbarcode

import barcode.Barcode
import okio.ByteString

/**
 * Builds the Vix barcode payload: the client-signed data and its signature in the barcode
 * message (barcode.Barcode, tags 1 and 2), as for Nexum barcodes.
 */
class VixBarcodeBuilder(
    private val clientSignedData: ByteString,
    private val clientSignature: ByteString,
) {
    fun build(): ByteString = Barcode(clientSignedData, clientSignature).encodeByteString()
}
