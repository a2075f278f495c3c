/*
 * Two statuses, each carrying its integer code in rawValue.
 */
package com.rentetix.hellomovie.moviemanager

enum class StatusType(val rawValue: Int) {
    WAIT_SCRIPT(1), READY(2),
}
