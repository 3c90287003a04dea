/*
 * Three fixed gender constants; their ordinals follow declaration order: MALE, FEMALE, SECR.
 */
package com.alnoren.step.bird.sharesdk

enum class Gender {
    MALE, FEMALE, SECR
}
