/*
 * Turns each backend interface into a dynamic proxy whose calls become HTTP posts: create builds
 * the proxy, call gathers the arguments into named parameters and picks the callback and its
 * result type, and fileOrValue swaps a local file path for the file's name and base64 content. The
 * nested holders keep one shared proxy each for ApiFactory to hand out, and BaseApiImpl is what
 * BaseApi.init instantiates.
 */
package app.api;

import android.util.Base64;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
    public static <T> T create(Class<T> api) {
        // Object methods are answered without a request: equals is identity, hashCode the identity
        // hash, toString the interface name plus that hash in hex, e.g. app.api.UserApi@1b6d3586.
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return api.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                    default:
                        return method.invoke(api, args);
                }
            }
            return call(api, method, args);
        });
    }

    /**
     * A method that returns a value (an upload's url, say) is answered on the calling thread. A
     * String argument naming a local file goes as that file: its name and its content in base64.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object call(Class<?> api, Method method, Object[] args) {
        // LinkedHashMap keeps the posted parameters in the method's declaration order.
        Map<String, Object> params = new LinkedHashMap<>();
        RequestDataCallback callback = null;
        java.lang.reflect.Type type = Object.class;
        java.lang.reflect.Parameter[] parameters = method.getParameters();
        // A method without parameters hands the proxy a null args array, but parameters is then
        // empty and the loop never touches it.
        for (int i = 0; i < parameters.length; i++) {
            if (args[i] instanceof Class) {
                continue;
            }
            if (args[i] instanceof RequestDataCallback) {
                callback = (RequestDataCallback) args[i];
                // The parse type is the callback parameter's declared type argument, e.g.
                // RequestDataCallback<Dynamic> in DynamicApi.publish gives Dynamic; the cast needs
                // that parameter declared with a type argument, and with several callbacks the
                // last one wins.
                type = ((ParameterizedType) method.getGenericParameterTypes()[i]).getActualTypeArguments()[0];
            } else {
                // Keys are the names reflection reports, which are arg0, arg1 and so on unless the
                // class file keeps parameter names; a null argument is posted as a null value.
                params.put(parameters[i].getName(), fileOrValue(args[i]));
            }
        }
        // DynamicApi.publish, for example, posts to /DynamicApi/publish.
        String path = "/" + api.getSimpleName() + "/" + method.getName();
        if (method.getReturnType() != void.class) {
            return HTTPCaller.Instance().postSync(path, params, method.getGenericReturnType());
        }
        // When no callback was passed, an empty anonymous subclass takes the answer; the proxy
        // then returns null, as a void method needs.
        HTTPCaller.Instance().post(path, params, type, callback != null ? callback : new RequestDataCallback() {
        });
        return null;
    }

    private static Object fileOrValue(Object arg) {
        // Only a String starting with "/" that names an existing regular file is replaced; a
        // directory, a missing file or a relative path goes as the plain string.
        if (arg instanceof String && ((String) arg).startsWith("/")) {
            File file = new File((String) arg);
            if (file.isFile()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at the end of the file, so the loop stops there after
                    // appending each chunk of up to 8192 bytes.
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                    Map<String, String> content = new LinkedHashMap<>();
                    content.put("name", file.getName());
                    // NO_WRAP keeps the base64 on one line; a file /sdcard/a.jpg becomes name
                    // a.jpg with its bytes as data.
                    content.put("data", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
                    return content;
                } catch (IOException e) {
                    // A read failure falls back to posting the path string itself.
                    return arg;
                }
            }
        }
        return arg;
    }

    /**
     * Each holder's proxy is built when its class is first initialised, on the first getInstance
     * call, and that same proxy is returned afterwards.
     */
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

    public static class LantaRenApiImpl {
        private static final LantaRenApi instance = create(LantaRenApi.class);

        public static LantaRenApi getInstance() {
            return instance;
        }
    }

    /**
     * The app core that BaseApi.getInstance() answers.
     */
    public static class BaseApiImpl extends ApiFactory {
    }
}
