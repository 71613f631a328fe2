/*
 * Shows an airdrop widget: a container with a progress bar scaled to width, an animated or static
 * level icon, and a receive button that can run a countdown. updateActivities is the main entry
 * point. It stores a per-scene support flag in user preferences, then posts to the main executor
 * and picks a state: hidden, in progress, waiting countdown or ready to receive. setScene must
 * come first, because both the support flag and its lookup depend on scene; setActivities and
 * setId feed handleClick and showAirDropDialog. Two countdown paths share the countingDown flag
 * and countDownTimer, and release tears down timers, dialogs and the full-screen overlay icon.
 */
package k.i.w.i.m.airdropview

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiFactory
import com.app.model.CustomerCallback
import com.app.model.RuntimeData
import com.app.model.protocol.bean.AirDrop
import com.app.model.protocol.bean.AirDropActivities
import com.app.svga.SVGAImageView
import com.app.util.DisplayHelper
import com.app.util.MLog
import com.app.util.SPManager
import com.app.util.Util
import k.i.w.i.m.airdrop.AirDropDialog
import k.i.w.i.m.airdrop.AirDropGiftDialog
import k.i.w.i.m.airdrop.R
import PresenterContract.ImageLoader
import svga.SvgaCallback
import threadpool.ThreadPoolManager
import util.LevelUtils
import utils.ProgressChecker
import utils.ViewVisibilityHelper

/**
 * A LinearLayout that inflates its layout into itself, so the children looked up with findViewById
 * belong to this view.
 */
class AirDropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    //图标
    private val airdropIcon: SVGAImageView
    //大图标
    private var bigIcon: SVGAImageView? = null

    //等他按钮
    private val receiveButton: TextView

    //等他view容器
    private val containerLayout: View
    private var airDropDialog: AirDropDialog? = null
    /**
     * Starts empty, so isSupportAirdrop is false and saveSupportState writes nothing until
     * setScene is called.
     */
    private var scene: String? = ""
    private var id: String? = ""
    /**
     * Set only through setActivities; updateActivities does not store its argument here, so
     * handleClick and the dialog use whatever setActivities last passed.
     */
    private var activities: AirDropActivities? = null
    private var listener: AirDropListener? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Inflating with attachToRoot true returns this LinearLayout itself. This property sits above
     * the init block, so the children exist before init looks them up.
     */
    private val rootView: View = LayoutInflater.from(getContext()).inflate(R.layout.layout_airdrop_view, this, true)
    private var giftDialog: AirDropGiftDialog? = null
    /**
     * True while either countdown runs. setCanReceiveAirdrop tells the two apart through
     * receiveButton.isSelected, which only the waiting countdown sets.
     */
    private var countingDown = false

    init {
        containerLayout = findViewById<View>(R.id.ll_airdrop_container)
        airdropIcon = findViewById<View>(R.id.iv_airdrop) as SVGAImageView
        receiveButton = findViewById<View>(R.id.tv_airdrop_get) as TextView
    }

    fun setActivities(activities: AirDropActivities?) {
        this.activities = activities
    }

    @Synchronized
    fun updateActivities(activities: AirDropActivities?) {
        // A null update marks the scene unsupported. For an update where isWs() is true, the
        // stored flag is left as it was.
        if(activities == null) {
            saveSupportState(false)
        } else if(!activities.isWs()) {
            saveSupportState(activities.isIs_support())
        }
        // The support flag is written on the calling thread before this block is posted, so
        // isSupportAirdrop here reads the value just saved.
        ThreadPoolManager.getInstance().getMainExecutor().execute(Runnable {
            if (activities == null || !isSupportAirdrop) {
                ViewVisibilityHelper.showInvisible(containerLayout)
                return@Runnable
            }
            ViewVisibilityHelper.showVisible(containerLayout)
            // At 100 the button is shown. A receivable airdrop notifies the listener and shows the
            // big icon on every such update; otherwise the waiting countdown is applied.
            if (activities.progress_bar == 100) {
                ViewVisibilityHelper.showVisible(receiveButton)
                val canReceive = activities.isReceive_status
                if (canReceive) {
                    if (null != listener) {
                        listener!!.onAirdropReceived(
                            activities.scene,
                            activities.id,
                            activities.level.toString()
                        )
                    }
                    showBigIcon(activities)
                } else {
                    applyActivityState(activities)
                }
            } else {
                // The bar width in dp is progress_bar / 1.73, truncated; 50 gives 28 dp and 99
                // gives 57 dp. When ProgressChecker.isNotPositive accepts the scaled value, the
                // width is set to 1 dp instead.
                val progress = ProgressChecker.isNotPositive((activities.progress_bar / 1.73).toInt())
                if (progress) {
                    val layoutParams = findViewById<View>(R.id.atv_airdrop).layoutParams
                    layoutParams.width = DisplayHelper.dp2px(1)
                    findViewById<View>(R.id.atv_airdrop).layoutParams = layoutParams
                } else {
                    val layoutParams = findViewById<View>(R.id.atv_airdrop).layoutParams
                    layoutParams.width = DisplayHelper.dp2px((activities.progress_bar / 1.73).toInt())
                    findViewById<View>(R.id.atv_airdrop).layoutParams = layoutParams
                }
                // Dropping below 100 cancels any running countdown and hides the button.
                if (countingDown) {
                    clearCountDown()
                }
                ViewVisibilityHelper.showGone(receiveButton)
            }
            // An animation URL containing ".svga" is played and the block returns early, which
            // skips the stopAnimation and static icon load below.
            if (!TextUtils.isEmpty(activities.detonate_svga_url)) {
                if (activities.detonate_svga_url.contains(".svga")) {
                    airdropIcon.playUrl(
                        activities.detonate_svga_url,
                        object : CustomerCallback {
                            override fun customerCallback(code: Int) {
                                // A code of -1 resets the tag and falls back to the static level
                                // icon. A tag of 2 on the icon triggers stopAnimation(true), and the
                                // tag is then reset to 0.
                                if (code == -1) {
                                    airdropIcon.setTag(0)
                                    loadLevelIcon(activities)
                                } else {
                                    airdropIcon.setVisibility(VISIBLE)
                                }
                                if (LevelUtils.isNotNull(airdropIcon.getTag()) && airdropIcon.getTag() == 2) {
                                    airdropIcon.stopAnimation(true)
                                    airdropIcon.setTag(0)
                                }
                            }
                        })
                    return@Runnable
                }
            }
            airdropIcon.stopAnimation(true)
            loadLevelIcon(activities)
        })
    }

    /**
     * Timers are cancelled before the listener is cleared, so no countdown finish reaches it after
     * release. Any exception is only logged.
     */
    fun release() {
        MLog.d("jdoe", "release")
        try {
            clearCountDown()
            if (airDropDialog != null)
                airDropDialog!!.cancel()
            if (giftDialog != null)
                giftDialog!!.cancel()
            listener = null
            bigIcon?.clear()

            // The big icon lives in the activity content root, not in this view, so it has to be
            // detached explicitly.
            if (bigIcon != null && bigIcon!!.parent is ViewGroup) {
                val parent = bigIcon!!.parent as ViewGroup
                parent.removeView(bigIcon)
            }
            bigIcon = null
        } catch (e: Exception) {
            MLog.w(e.toString())
        }

    }

    /**
     * The gift dialog is created once and reused. Whether the result succeeds or fails, the
     * countdown is cleared and onAirdropFinished is fired.
     */
    fun showGiftResult(airDrop: AirDrop) {
        if (airDrop.isSuccess) {
            if (giftDialog == null) {
                if (context == null)
                    return
                giftDialog = AirDropGiftDialog(context)
            }
            giftDialog!!.setData(airDrop)
            giftDialog!!.show()
        } else {
            ApiFactory.getInstance().showToast(airDrop.error_reason)
        }
        clearCountDown()
        listener?.onAirdropFinished()
    }

    /**
     * The scene prefix picks the preference key: "room_1" reads the live key and "family_1" the
     * family key. A null or blank scene, the text "null", or any other prefix gives false.
     */
    val isSupportAirdrop: Boolean
        get() {
            val st = scene
            if (st == null || st.trim().equals("null", true) || st.trim().isEmpty()) return false
            return if (st.startsWith("room")) {
                SPManager.getInstance().getUserIdBoolean("is_support_airdrop_live", false)
            } else if (st.startsWith("family")) {
                SPManager.getInstance().getUserIdBoolean("is_support_airdrop_family", false)
            } else {
                false
            }
        }

    /**
     * The dialog is created once. The method returns silently when scene or id is blank or "null",
     * or when setActivities has not supplied data. The confirm listener is set again on each show.
     */
    fun showAirDropDialog() {
        if (context == null)
            return
        if (LevelUtils.isNull(airDropDialog)) {
            airDropDialog = AirDropDialog(context)
        }

        airDropDialog?.let { figt ->
            val st = scene
            if (st == null || st.trim().equals("null", true) || st.trim().isEmpty()) return
            val currentId = id
            if (currentId == null || currentId.trim().equals("null", true) || currentId.trim().isEmpty()) return
            if (LevelUtils.isNotNull(activities)) {
                figt.setListener(object : AirDropDialog.AirDropListener {
                    override fun onConfirm() {
                        listener?.onDialogConfirmed()
                    }

                })

                figt.setData(st, currentId, activities!!)
                figt.show()
            }
        }
    }

    fun setListener(callback: AirDropListener) {
        listener = callback
    }

    fun setId(id: String?) {
        this.id = id
    }

    /**
     * Reads isSelected to learn whether the waiting countdown was running, then clears it and sets
     * the receive label.
     */
    private fun setCanReceiveAirdrop(activities: AirDropActivities) {
        val waiting = receiveButton.isSelected
        receiveButton.isSelected = false
        receiveButton.text = "立即领取"
        // A running receive countdown is kept as is, so repeated updates do not restart it. Otherwise any
        // old timer, including a waiting countdown, is cleared before a new one starts.
        if (countingDown && !waiting) {
            return
        } else {
            countingDown = false
            clearCountDown()
        }

        // timeout is in seconds: 30 runs a 30000 ms timer ticking each second. Ticks do nothing,
        // and only the finish notifies the listener.
        if (activities.timeout > 0) {
            countingDown = true
            countDownTimer = object : CountDownTimer(activities.timeout * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {//millisUntilFinished 剩余毫秒数
                }

                override fun onFinish() {//完成后的处理
                    countingDown = false
                    listener?.onAirdropFinished()
                }
            }.start()
        }
    }

    /**
     * Works with no timer present, and it also resets countingDown so a new countdown can start.
     */
    fun clearCountDown() {
        MLog.d("jdoe", "clearCountDown")
        countingDown = false
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Returns the inflated root, which is this view because of attachToRoot.
     */
    fun getView(): View {
        return rootView
    }

    /**
     * At 100 progress with a positive timeout the listener gets onAirdropWaiting; every other case
     * opens the dialog. Nothing happens before setActivities.
     */
    fun handleClick() {
        activities?.let {
            if (it.progress_bar == 100) {
                if (it.timeout > 0) {
                    listener?.onAirdropWaiting(it)
                } else {
                    showAirDropDialog()
                }
            } else {
                showAirDropDialog()
            }
        }
    }

    fun setScene(scene: String?) {
        this.scene = scene
    }

    /**
     * Pads single characters: 5 gives "05" and 12 stays "12".
     */
    fun Long.padTwoDigits(): String {
        return if (toString().length < 2) "0${this}" else this.toString()
    }

    /**
     * Takes whole seconds, since the caller divides by 1000. 45 gives "00:45", 125 gives "02:05",
     * 3725 gives "01:02:05", and 90061 gives minute 1501 and hour 25, so "01天01:01:01".
     */
    fun formatCountdown(millisUntilFinished: Long): String {
        return when {
            millisUntilFinished < 60 -> "${0L.padTwoDigits()}:${millisUntilFinished.padTwoDigits()}"
            millisUntilFinished < 60 * 60 -> "${(millisUntilFinished / 60).padTwoDigits()}:" +
                    (millisUntilFinished % 60).padTwoDigits()
            millisUntilFinished < 60 * 60 * 24 -> {
                val minute = millisUntilFinished / 60
                "${(minute / 60).padTwoDigits()}:" +
                        "${(minute % 60).padTwoDigits()}:" +
                        "${(millisUntilFinished % 60).padTwoDigits()}"
            }
            millisUntilFinished >= 60 * 60 * 24 -> {
                val minute = millisUntilFinished / 60
                val hour = minute / 60
                "${(hour / 24).padTwoDigits()}天" +
                        "${(hour % 24).padTwoDigits()}:" +
                        "${(minute % 60).padTwoDigits()}:" +
                        "${(millisUntilFinished % 60).padTwoDigits()}"
            }
            else -> "--"
        }
    }

    /**
     * Starts the receive countdown first, then overlays the big icon only when it has a URL and
     * isShow_big_icon is set. A view that was detached earlier is re-attached and played once.
     */
    private fun showBigIcon(activities: AirDropActivities) {
        setCanReceiveAirdrop(activities)

        if (TextUtils.isEmpty(activities.level_big_icon_svga_url) || !activities.isShow_big_icon) return
        val activity = RuntimeData.getInstance().currentActivity
        if (!Util.isActivityUseable(activity)) return
        val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
        if (bigIcon == null) {
            bigIcon = SVGAImageView(activity)
            root.addView(bigIcon)
        } else if (LevelUtils.isNull(bigIcon!!.parent)) {
            root.addView(bigIcon)
        }
        bigIcon?.let {
            it.setCallback(svgaCallback)
            it.setLoops(1)
            it.playUrl(activities.level_big_icon_svga_url, resultCallback)
        }
    }

    /**
     * Removes the overlay after playback but keeps the instance in bigIcon, so showBigIcon can add
     * it again.
     */
    private val svgaCallback: SvgaCallback = object : SvgaCallback {
        override fun onFinished() {
            val iv = bigIcon
            if (iv != null && iv.parent is ViewGroup) {
                val parent = iv.parent as ViewGroup
                parent.removeView(iv)
            }
        }

        override fun onPause() {

        }
    }

    private val resultCallback = object : CustomerCallback {
        // On a load failure of -1, the icon is cleared and the overlay is detached.
        override fun customerCallback(code: Int) {
            if (code == -1) {
                val iv = bigIcon
                iv?.clear()

                if (iv != null && iv.parent is ViewGroup) {
                    val parent = iv.parent as ViewGroup
                    parent.removeView(iv)
                }
            }
        }
    }

    /**
     * Does nothing while any countdown runs. With a positive timeout it starts the waiting
     * countdown and shows the remaining time on the selected button; 90 seconds first shows about
     * "01:30". Without a timeout it hands off to setCanReceiveAirdrop and hides the button.
     */
    private fun applyActivityState(activities: AirDropActivities) {
        if (countingDown) return
        clearCountDown()
        if (activities.timeout > 0) {
            countingDown = true
            receiveButton.isSelected = true
            ViewVisibilityHelper.showVisible(receiveButton)
            countDownTimer = object : CountDownTimer(activities.timeout * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    receiveButton.text = formatCountdown(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    ViewVisibilityHelper.showGone(receiveButton)
                    countingDown = false
                    listener?.onAirdropFinished()
                }
            }.start()
        } else {
            setCanReceiveAirdrop(activities)
            ViewVisibilityHelper.showGone(receiveButton)
        }
    }

    /**
     * Posted to the main executor so it can also be called from the SVGA callback. A null
     * activities passes a null URL together with the bundled icon resource.
     */
    private fun loadLevelIcon(activities: AirDropActivities?) {
        ThreadPoolManager.getInstance().getMainExecutor().execute(Runnable {
            imageLoader.displayImage(activities?.level_icon_url, airdropIcon, R.mipmap.icon_airdrop_guide)
        })
    }

    /**
     * Writes the given flag under the same scene-to-key mapping that isSupportAirdrop reads. A
     * blank scene or another prefix writes nothing.
     */
    fun saveSupportState(isFamily: Boolean) {
        val st = scene
        if (st == null || st.trim().equals("null", true) || st.trim().isEmpty()) return
        if (st.startsWith("room")) {
            SPManager.getInstance().putUserIdBoolean("is_support_airdrop_live", isFamily)
        } else if (st.startsWith("family")) {
            SPManager.getInstance().putUserIdBoolean("is_support_airdrop_family", isFamily)
        }
    }

    /**
     * Initialized during construction along with the callbacks above, before any public method can
     * run.
     */
    private val imageLoader = ImageLoader()

    /**
     * onAirdropReceived comes from updateActivities, onAirdropWaiting from handleClick,
     * onDialogConfirmed from the dialog, and onAirdropFinished from either timer finishing or from
     * showGiftResult.
     */
    interface AirDropListener {
        fun onDialogConfirmed()
        fun onAirdropReceived(scene: String, id: String, level: String)
        fun onAirdropWaiting(activities: AirDropActivities)
        fun onAirdropFinished()
    }
}
