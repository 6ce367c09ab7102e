/*
 * Companion integer codes: 0 and 1 for RECTANGLE and CIRCLE, and 700, 400 and 900 select the
 * RandomColors palettes.
 */
package com.ixnetro.util.avatargen

class AvatarConstants {

    companion object {
        val RECTANGLE = 0
        val CIRCLE = 1
        val COLOR900 = 900
        val COLOR400 = 400
        val COLOR700 = 700
    }
}
