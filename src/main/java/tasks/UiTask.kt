package tasks

/** The audio guide's UI step for noSound (code 2): the screen has no view work for it, so it does nothing. */
class UiTask(@JvmField val code: Int) : Runnable {
    override fun run() = Unit
}
