package app.api;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend interfaces' implementations. Each call of an interface method posts its named
 * arguments to "/Interface/method" through HTTPCaller; the answer, parsed into the type of the
 * method's RequestDataCallback, goes to that callback. A holder's name need not match its
 * interface: ApiFactory's getters decide.
 */
public class ApiHolder {

    @SuppressWarnings("unchecked")
    static <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(api, args);
            }
            call(api, method, args);
            return null;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void call(Class<?> api, Method method, Object[] args) {
        Map<String, Object> params = new LinkedHashMap<>();
        RequestDataCallback callback = null;
        java.lang.reflect.Type type = Object.class;
        java.lang.reflect.Parameter[] parameters = method.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            if (args[i] instanceof RequestDataCallback) {
                callback = (RequestDataCallback) args[i];
                type = ((ParameterizedType) method.getGenericParameterTypes()[i]).getActualTypeArguments()[0];
            } else {
                params.put(parameters[i].getName(), args[i]);
            }
        }
        HTTPCaller.Instance().post("/" + api.getSimpleName() + "/" + method.getName(), params, type, callback != null ? callback : new RequestDataCallback() {
        });
    }

    public static class ChatApiImpl {
        private static final FamilyApi instance = create(FamilyApi.class);

        public static FamilyApi getInstance() {
            return instance;
        }
    }

    public static class FamilyApiImpl {
        private static final FamilyVoiceApi instance = create(FamilyVoiceApi.class);

        public static FamilyVoiceApi getInstance() {
            return instance;
        }
    }

    public static class UserApiImpl {
        private static final UserApi instance = create(UserApi.class);

        public static UserApi getInstance() {
            return instance;
        }
    }

    public static class ShareApiImpl {
        private static final DynamicApi instance = create(DynamicApi.class);

        public static DynamicApi getInstance() {
            return instance;
        }
    }

    public static class NoticeApiImpl {
        private static final NoticeApi instance = create(NoticeApi.class);

        public static NoticeApi getInstance() {
            return instance;
        }
    }

    public static class ApiActionImpl {
        private static final RedPacketApi instance = create(RedPacketApi.class);

        public static RedPacketApi getInstance() {
            return instance;
        }
    }

    public static class LiveRoomApiImpl {
        private static final RemoteApi instance = create(RemoteApi.class);

        public static RemoteApi getInstance() {
            return instance;
        }
    }

    public static class QuickReplyApiImpl {
        private static final ChatApi instance = create(ChatApi.class);

        public static ChatApi getInstance() {
            return instance;
        }
    }

    public static class RoomApiImpl {
        private static final MiscApi instance = create(MiscApi.class);

        public static MiscApi getInstance() {
            return instance;
        }
    }

    public static class GiftApiImpl {
        private static final LiveRoomApi instance = create(LiveRoomApi.class);

        public static LiveRoomApi getInstance() {
            return instance;
        }
    }

    public static class RecordApiImpl {
        private static final GroupApi instance = create(GroupApi.class);

        public static GroupApi getInstance() {
            return instance;
        }
    }

    /**
     * The app core that BaseApi.getInstance() answers.
     */
    public static class BaseApiImpl extends ApiFactory {
    }
}
