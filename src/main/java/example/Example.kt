/*
 * Drives the widget, sprite, config and sound code from the command line. It uses one container
 * and one frame sprite, then handles the argument pairs in order through one SoundStore and one
 * single-thread executor. The index of each pair's first argument is used as the sound id.
 */
package example

import com.fenrobex.draw.widget.components.Background
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.abs
import unnamed.Buffer
import unnamed.DecodeTask
import unnamed.FloorOverlayDefinition
import unnamed.SoundStore
import unnamed.VarpDefinition
import unnamed.WidgetContainer

/**
 * Builds a background and prints its children, writes a frame sprite to frame.png, then takes its
 * arguments in pairs: `overlay <id>` and `varp <id>` print that definition from cache/configs,
 * `sound <file>` decodes the sound file and prints each track's length and peak.
 */
fun main(args: Array<String>) {
    val container = WidgetContainer(1000)
    Background.addBackground(container) {
        setWidth(200)
        setHeight(150)
        setText("Bank")
        setIcon(true)
        setCloseButton(true)
    }
    container.getChildren().forEach { println("${it.getWidgetType()} ${it.getId()} at ${it.getPosition()}") }

    val frame = Background.createFrameSprite(200, 150, false, true)
    val image = BufferedImage(frame.width(), frame.height(), BufferedImage.TYPE_INT_ARGB)
    // A 0 pixel becomes fully transparent, and any other pixel gets full alpha, so 0x00ff00
    // becomes 0xff00ff00 and is written as opaque green.
    val argb = IntArray(frame.pixels.size) { if (frame.pixels[it] == 0) 0 else frame.pixels[it] or (0xff shl 24) }
    image.setRGB(0, 0, frame.width(), frame.height(), argb, 0, frame.width())
    ImageIO.write(image, "png", File("frame.png"))
    println("wrote frame.png")

    // The store has one row per argument, so the pair index i, which is at most args.size - 2, is
    // a valid sound id and row.
    val store = SoundStore(args.size)
    val executor = Executors.newSingleThreadExecutor()
    // When the argument count is odd, the last argument has no value and is never read; with 3
    // arguments only i = 0 runs.
    for (i in 0 until args.size - 1 step 2) {
        val value = args[i + 1]
        when (args[i]) {
            "overlay" -> println(FloorOverlayDefinition.load(value.toInt()))
            "varp" -> println("varp $value: type ${VarpDefinition.load(value.toInt()).type}")
            "sound" -> {
                // get() waits until the task has run, so the row read below is filled; a failure
                // in the task surfaces here as an ExecutionException.
                executor.submit(DecodeTask(store, Buffer(File(value).readBytes()), i)).get()
                store.samples[i].forEachIndexed { slot, track ->
                    if (track != null) {
                        // The peak is the largest absolute sample value of the track.
                        println("$value slot $slot: ${track.samples.size} samples, peak ${track.samples.maxOf { abs(it) }}")
                    }
                }
            }
            else -> println("unknown argument ${args[i]}")
        }
    }
    // Without shutdown, the executor's worker thread would keep the JVM running after main
    // returns.
    executor.shutdown()
}
