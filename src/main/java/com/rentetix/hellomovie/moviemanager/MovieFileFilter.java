/*
 * Lets directory listings keep only folders passing one of two MovieManager checks, fixed by kind
 * at construction.
 */
package com.rentetix.hellomovie.moviemanager;

import java.io.File;
import java.io.FileFilter;

// Folder filter; kind selects which MovieManager check is applied.
public final class MovieFileFilter implements FileFilter {
    public final int kind;

    public MovieFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        // Only 0 picks isMovieFolder; any other value, negatives included, goes to
        // isOldMovieFolder.
        switch (kind) {
            case 0:
                return MovieManager.isMovieFolder(file);
            default:
                return MovieManager.isOldMovieFolder(file);
        }
    }
}
