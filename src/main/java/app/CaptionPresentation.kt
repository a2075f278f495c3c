package app

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import databinding.CaptionPresentationBinding

/** The caption screen shown on an external (presentation) display; [variant] 0 is its one layout. */
class CaptionPresentation(context: Context, display: Display, val variant: Int) : Presentation(context, display) {

    lateinit var binding: CaptionPresentationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CaptionPresentationBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
