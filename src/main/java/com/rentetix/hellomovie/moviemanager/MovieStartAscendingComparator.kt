/*
 * Orders movies by timeMovieStart, earliest first; compareValues puts any null start before
 * non-null ones.
 */
package com.rentetix.hellomovie.moviemanager

/**
 * movieStart項目で昇順に並び変える
 */
class MovieStartAscendingComparator<T : Movie> : Comparator<T> {


    override fun compare(o1: T, o2: T): Int {
        return compareValues(o1.timeMovieStart, o2.timeMovieStart)
    }
}
