package k.i.w.i.m.assemble.activity;

import k.i.w.i.m.assemble.activity_auth.KiwiAudioTagAuthActivity;

/**
 * The Kiwi voice tag editor (router toAudioTag, request 20): the first commit holds one voice tag
 * widget, AudioTagWidgetAuth, so it is hosted as KiwiAudioTagAuthActivity hosts it.
 */
public class KiwiAudioTagActivity extends KiwiAudioTagAuthActivity {
}
