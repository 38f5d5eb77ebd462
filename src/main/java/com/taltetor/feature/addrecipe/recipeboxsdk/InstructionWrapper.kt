/*
 * Holds an Instruction's order and name in a class that kotlinx.serialization can serialize, built
 * from an existing Instruction by the companion factory.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Instruction
import kotlinx.serialization.Serializable

/**
 * Serializable wrapper class for Instruction.
 */
@Serializable
data class InstructionWrapper(
    val order: Int?,
    val name: String?
) {
    companion object {
        /**
         * Copies order and name over unchanged; both wrapper fields accept null.
         */
        fun from(instruction: Instruction): InstructionWrapper {
            return InstructionWrapper(
                instruction.order, instruction.name
            )
        }
    }
}
