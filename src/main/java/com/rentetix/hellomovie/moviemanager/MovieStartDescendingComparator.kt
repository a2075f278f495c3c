/*
 * Orders movies by timeMovieStart, latest first, by swapping compareValues arguments, so any null
 * start sorts last.
 */
package com.rentetix.hellomovie.moviemanager

/**
 * movieStart項目で降順に並び変える
 */
class MovieStartDescendingComparator<T : Movie> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(o2.timeMovieStart, o1.timeMovieStart)
    }
}
