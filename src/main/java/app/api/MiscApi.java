package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MenuListP;

public interface MiscApi {

    /**
     * The rows the backend offers on the settings screens for the signed-in user.
     */
    void getSettingMenus(RequestDataCallback<MenuListP> callback);
}
