package app

/** A change of the caption area asked by a button or a D-pad key on the caption screen. */
enum class CaptionAdjustment {
    PositionUp,
    PositionDown,
    SizeMinus,
    SizePlus,
    SizeMinimum,
    BrightnessMinus,
    BrightnessPlus,
}
