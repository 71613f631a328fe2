package k.i.w.i.m.assemble.activity;

/**
 * The Kiwi liveness camera (router toLivingCamera, request 21): the first commit holds one camera
 * widget, LivingCameraWidgetAuth, so it is hosted as KiwiLivingCameraActivityAuth hosts it.
 */
public class KiwiLivingCameraActivity extends KiwiLivingCameraActivityAuth {
}
