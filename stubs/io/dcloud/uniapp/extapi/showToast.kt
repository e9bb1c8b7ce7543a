// Stand-in for the uni-app runtime: uni.showToast (io.dcloud.uniapp.extapi).
package io.dcloud.uniapp.extapi

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

/** Shows the title in a short Toast on the app context, on the main thread; nothing without a context. */
fun showToast(options: ShowToastOptions) {
    val context = UTSAndroid.getAppContext() ?: return
    val show = Runnable { Toast.makeText(context, options.title, Toast.LENGTH_SHORT).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
}
