/*
 * Calls the owning handler's showRedPacket with the task's packet, without checking the activity
 * again.
 */
package app.notify;

public class ShowRedPacketRetry implements Runnable {
    public final ShowRedPacketTask task;

    public ShowRedPacketRetry(ShowRedPacketTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.handler.showRedPacket(this.task.packet);
    }
}
