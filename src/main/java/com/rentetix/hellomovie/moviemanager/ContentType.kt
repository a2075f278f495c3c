/*
 * Tags content as subtitle or voice, with an integer rawValue code.
 */
package com.rentetix.hellomovie.moviemanager

enum class ContentType(val rawValue: Int) {
    SUBTITLE(1),
    VOICE(2);
}
