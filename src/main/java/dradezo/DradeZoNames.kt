package dradezo

/** The names GuideTopActivity and MovieListActivity import from package dradezo for the app.dradezo classes. */
typealias GuideTopRunnable = app.dradezo.GuideTopTask
typealias MovieListAdapter = app.dradezo.MovieListAdapter
