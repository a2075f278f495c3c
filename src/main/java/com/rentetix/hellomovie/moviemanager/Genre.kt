package com.rentetix.hellomovie.moviemanager

// ジャンル情報
data class Genre(val genreId: Int, val genreName: String) {

}
