package app

/** The kind of title list a list screen shows; value is the list's "type" extra. */
enum class ListType(val value: Int) {
    Audio(0),
    Caption(1),
    ComingSoon(2),
    Undefined(3),
}
