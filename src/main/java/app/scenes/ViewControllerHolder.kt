/*
 * Holds one ViewController, passed in at construction, in a private field.
 */
package app.scenes

import com.quanetia.cookielib.arch.controller.ViewController

class ViewControllerHolder(vc: ViewController) {
    private val viewController: ViewController = vc
}
