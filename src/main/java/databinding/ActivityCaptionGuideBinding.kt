package databinding

/** The name CaptionGuideActivity gives the caption screen's one binding, [CaptionGuideBinding]. */
typealias ActivityCaptionGuideBinding = CaptionGuideBinding
