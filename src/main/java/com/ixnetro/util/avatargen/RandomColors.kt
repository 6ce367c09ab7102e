/*
 * Returns colors from one of three fixed palettes in random order. Two stacks hold the state:
 * colors keeps the shuffled ones still pending, and recycle keeps the ones already handed out.
 * When pending runs out, getColor drains recycle back into colors and shuffles.
 */
package com.ixnetro.util.avatargen

import java.util.Stack

class RandomColors(colorModel: Int = AvatarConstants.COLOR700) {

    private val recycle = Stack<Int>()
    private val colors = Stack<Int>()

    init {
        if (colorModel == AvatarConstants.COLOR700) {
            // Any colorModel other than these three loads nothing, so the first getColor call
            // throws EmptyStackException.
            recycle.addAll(listOf(-0xd32f2f, -0xc2185b, -0x7b1fa2,
                -0x512da8, -0x303f9f, -0x1976d2, -0x288d1, -0x97a7, -0x796b,
                -0x388e3c, -0x689f38, -0xafb42b, -0xfbc02d, -0xffa000,
                -0xf57c00, -0xe64a19, -0x5d4037, -0x616161, -0x455a64))
        }
        if (colorModel == AvatarConstants.COLOR400) {
            recycle.addAll(listOf(-0xef5350, -0xec407a, -0xab47bc,
                -0x7e57c2, -0x5c6bc0, -0x42a5f5, -0x29b6f6, -0x26c6da,
                -0x26a69a, -0x66bb6a, -0x9ccc65, -0xd4e157, -0xffee58,
                -0xffca28, -0xffa726, -0xff7043, -0x8d6e63, -0xbdbdbd,
                -0x78909c))
        }
        if (colorModel == AvatarConstants.COLOR900) {
            recycle.addAll(listOf(-0xb71c1c, -0x880e4f, -0x4a148c,
                -0x311b92, -0x1a237e, -0xd47a1, -0x1579b, -0x6064,
                -0x4d40, -0x1b5e20, -0x33691e, -0x827717, -0xf57f17,
                -0xff6f00, -0xe65100, -0xbf360c, -0x3e2723, -0x212121,
                -0x263238))
        }
    }

    //Picks one of the predefined colors randomly, reshuffling once all have been used
    fun getColor(): Int {
        val currentColor: Int

        // Each palette has 19 values: calls 1–19 return distinct ones, and call 20 reshuffles, so
        // it can repeat call 19's color.
        if (colors.size == 0) {

            while (recycle.isNotEmpty())
                colors.push(recycle.pop())

            colors.shuffle()
        }

        currentColor = colors.pop()
        // Without this push the color would never come back after the next refill.
        recycle.push(currentColor)

        return currentColor
    }
}
