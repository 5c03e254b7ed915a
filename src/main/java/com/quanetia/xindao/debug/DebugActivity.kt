/*
 * Debug screen that switches the app's API target between test, release, a fixed gapi address and
 * a user-typed base URL, and shows the device token. The preset buttons write the global
 * isNetDebug flag and the customHttp store, then push into netDebugStore, whose observer rebuilds
 * the environment label and the resolved base URL. The custom button writes the label and URL text
 * directly instead.
 */
package com.quanetia.xindao.debug

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.bindViewLiveData
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.isNetDebug
import com.quanetia.xindao.route.util.umengDeviceToken
import org.kodein.di.instance

@Route(path = "/debug/main")
class DebugActivity : BaseActivity() {

    /**
     * Seeded from the current flag, so the observer paints the screen once on start and again
     * after each preset button.
     */
    private val netDebugStore = Store(isNetDebug)

    // Custom API base URL; empty when the test or release URL is in use
    private val customHttp by getAppKodein().instance<Store<String>>("http_custom_url")

    override val layoutId: Int
        get() = R.layout.mdr_debug_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewLiveData(umengDeviceToken) {
            findViewById<EditText>(R.id.device_token).setText(it)
        }
        bindViewLiveData(netDebugStore) {
            val type = "api环境："
            findViewById<TextView>(R.id.api).text =
                type + if (customHttp.value.isNullOrEmpty()) {
                    if (it) "测试" else "正式"
                } else {
                    "自定义"
                }
            // Looked up inside the observer, so the base URL is fetched afresh on each emission.
            val baseUrl by instance<String>("http_base_url")
            findViewById<TextView>(R.id.url).text = baseUrl
        }
        findViewById<Button>(R.id.set_debug).setOnClickListener(this::onSetDebugClicked)
        findViewById<Button>(R.id.set_release).setOnClickListener(this::onSetReleaseClicked)
        findViewById<Button>(R.id.set_gapi).setOnClickListener(this::onSetGapiClicked)
        findViewById<Button>(R.id.btn_custom).setOnClickListener(this::onCustomClicked)
        // Prefills the stored custom URL, or a default test address when none is stored.
        findViewById<EditText>(R.id.et_custom).setText(
            customHttp.value.let { if (it.isNullOrEmpty()) "http://test.example:444/mood/api/" else it }
        )
    }

    private fun onSetDebugClicked(button: View) {
        isNetDebug = true
        // Cleared before netDebugStore updates so the observer sees no custom URL and labels by
        // the flag alone.
        customHttp.update("")
        netDebugStore.update(true)
    }

    private fun onSetReleaseClicked(button: View) {
        isNetDebug = false
        customHttp.update("")
        netDebugStore.update(false)
    }

    private fun onSetGapiClicked(button: View) {
        isNetDebug = true
        customHttp.update("https://gapi.example/mood/api/")
        netDebugStore.update(true)
    }

    /**
     * Skips netDebugStore, so the label and URL are set by hand; the shown URL is the trimmed
     * input, and an empty input stores an empty custom URL.
     */
    private fun onCustomClicked(button: View) {
        findViewById<TextView>(R.id.api).text = "api环境：自定义"
        val netDebug = findViewById<AppCompatCheckBox>(R.id.check_debug)
        isNetDebug = netDebug.isChecked
        val url = findViewById<EditText>(R.id.et_custom).text.trim().toString()
        findViewById<TextView>(R.id.url).text = url
        customHttp.update(url)
    }
}
