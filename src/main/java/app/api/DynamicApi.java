package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;

/**
 * Publishing dynamics.
 */
public interface DynamicApi {
    /**
     * type 1 text and pictures, 2 a video, 3 a voice clip of duration seconds; images is the
     * comma-separated pictures.
     */
    void publish(int type, String content, String images, String video, String audio, int duration, RequestDataCallback<Dynamic> callback);
}
