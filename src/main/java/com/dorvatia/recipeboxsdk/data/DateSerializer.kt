/*
 * Encodes a Date as one Long of epoch milliseconds and decodes that Long back, and the descriptor
 * declares that LONG primitive to the format.
 */
package com.dorvatia.recipeboxsdk.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Date

/**
 * Writes a Date as its epoch milliseconds and reads it back.
 */
object DateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeLong(value.time)

    /**
     * Millisecond precision survives the round trip, so a Date 1500 ms after the epoch decodes to
     * Date(1500).
     */
    override fun deserialize(decoder: Decoder): Date = Date(decoder.decodeLong())
}
