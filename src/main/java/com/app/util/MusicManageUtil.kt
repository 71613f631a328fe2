package com.app.util

import com.app.model.protocol.bean.LocalMusic
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.agora.rtc.RtcEngine
import videoengine.SurfaceManager

/**
 * A room's background music: the kept list of local tracks (per user, "_MUSIC_DATA"), the track
 * playing on the RTC engine, pause and resume, order or single repeat, and the volume. The
 * engine's audio-mixing states come back through agoraStatus and go on to the callback.
 */
class MusicManageUtil private constructor() {

    /** What the music panel shows of the player. */
    interface AudioStatusChange {
        fun onMusicPlay(position: Int, duration: Int)
        fun onMusicPaused()
        fun onMusicStop(isNatural: Boolean)
        fun onMusicError()
        fun onMusicListChange(localMusics: MutableList<LocalMusic>?) {}
        fun onAutoPlay(position: Int) {}
    }

    companion object {
        /** The engine event agoraStatus takes: an audio-mixing state change. */
        const val AUDIO_MIXING_STATE_CHANGED = 56
        private const val MUSIC_DATA = "_MUSIC_DATA"
        private val instance = MusicManageUtil()

        fun getInstance(): MusicManageUtil = instance
    }

    var callback: AudioStatusChange? = null
    var localMusics: MutableList<LocalMusic> = ArrayList()
        set(value) {
            field = ArrayList(value)
            callback?.onMusicListChange(field)
        }
    var playingMusic: LocalMusic? = null
        private set
    var volume = 100
    var currentState = RtcEngine.AUDIO_MIXING_STATE_STOPPED
        private set
    var currentReason = 0
        private set
    private var orderCycle = true

    init {
        SurfaceManager.instance().engine.setAudioMixingListener { state, reason ->
            agoraStatus(AUDIO_MIXING_STATE_CHANGED, state, reason)
        }
    }

    fun getMusicFormSP(): MutableList<LocalMusic> {
        val json = SPManager.getInstance().getString(SPUtilKeyManage.getUserKey(MUSIC_DATA))
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        return Gson().fromJson(json, object : TypeToken<ArrayList<LocalMusic>>() {}.type)
    }

    fun putMusicToSP() {
        SPManager.getInstance().putString(SPUtilKeyManage.getUserKey(MUSIC_DATA), Gson().toJson(localMusics))
    }

    /** Index of the playing track in the list, -1 when none. */
    fun getPlayingMusicPosition(): Int {
        val path = playingMusic?.path ?: return -1
        return localMusics.indexOfFirst { it.path == path }
    }

    fun playMusic(music: LocalMusic) {
        playingMusic = music
        SurfaceManager.instance().engine.startAudioMixing(music.path, false, false, 1)
    }

    fun pauseMusic() {
        SurfaceManager.instance().engine.pauseAudioMixing()
    }

    fun resumeMusic() {
        SurfaceManager.instance().engine.resumeAudioMixing()
    }

    fun stopMusic() {
        SurfaceManager.instance().engine.stopAudioMixing()
        playingMusic = null
    }

    fun isPlaying(): Boolean = currentState == RtcEngine.AUDIO_MIXING_STATE_PLAYING

    fun isPaused(): Boolean = currentState == RtcEngine.AUDIO_MIXING_STATE_PAUSED

    fun isOrderCycle(): Boolean = orderCycle

    fun setOrderCycle() {
        orderCycle = true
    }

    fun setSingleCycle() {
        orderCycle = false
    }

    /** An engine event; an audio-mixing state reaches the callback, a finished track plays the next. */
    fun agoraStatus(event: Int, state: Int, reason: Int) {
        if (event != AUDIO_MIXING_STATE_CHANGED) {
            return
        }
        currentState = state
        currentReason = reason
        val engine = SurfaceManager.instance().engine
        when (state) {
            RtcEngine.AUDIO_MIXING_STATE_PLAYING ->
                callback?.onMusicPlay(engine.audioMixingCurrentPosition, engine.audioMixingDuration)
            RtcEngine.AUDIO_MIXING_STATE_PAUSED -> callback?.onMusicPaused()
            RtcEngine.AUDIO_MIXING_STATE_FAILED -> callback?.onMusicError()
            RtcEngine.AUDIO_MIXING_STATE_STOPPED -> {
                val natural = reason == RtcEngine.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED
                callback?.onMusicStop(natural)
                val position = getPlayingMusicPosition()
                if (natural && position >= 0) {
                    val next = if (orderCycle) (position + 1) % localMusics.size else position
                    playMusic(localMusics[next])
                    callback?.onAutoPlay(next)
                }
            }
        }
    }
}
