/*
 * README's start: plays the phone under Robolectric from a script file (system property
 * phone.script), one step a line, and prints after each step what the phone shows.
 *   tap <id name> | tap text:<text> | touch <id name> <x> <y> | type <id name> <text or $sms>
 *   qr <instrument number or QR text> | allow | back | wait | shot <file.png>
 *   start <activity class, as the manifest names it>   (# starts a comment)
 * When the app ends its own process (System.exit), the phone tells so and the script ends there.
 */
package phone

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class PhoneDriver {
    private class AppExit(val status: Int) : SecurityException()

    @Test
    fun play() {
        val script = File(System.getProperty("phone.script") ?: "stubs/phone/sample.script")
        val phone = Phone()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw AppExit(status)
        })
        try {
            println("> start")
            phone.launch()
            println(phone.screen())
            for (line in script.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                println("> $line")
                val parts = line.split(" ", limit = 3)
                when (parts[0]) {
                    "tap" -> if (parts[1].startsWith("text:")) phone.tapText(line.substringAfter("text:")) else phone.tapId(parts[1])
                    "touch" -> line.split(" ").let { phone.touch(it[1], it[2].toFloat(), it[3].toFloat()) }
                    "type" -> phone.type(parts[1], parts.getOrElse(2) { "" })
                    "qr" -> phone.qr(parts[1])
                    "allow" -> phone.allow()
                    "back" -> phone.back()
                    "wait" -> phone.waitIdle()
                    "shot" -> phone.screenshot(File(parts[1]))
                    "start" -> phone.activity.run {
                        startActivity(Intent().setClassName(this, parts[1].replace(Regex("^\\."), "$packageName.")))
                        phone.waitIdle()
                    }
                    else -> error("unknown step: $line")
                }
                println(phone.screen())
            }
        } catch (exit: AppExit) {
            println("  the app ended its own process (exit code ${exit.status})")
        } finally {
            System.setSecurityManager(null)
            phone.stop()
        }
    }
}
