package teenagersstatus;

import com.app.model.protocol.bean.User;
import android.text.TextUtils;

import com.app.util.SPManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import PresenterContract.Presenter;
import mvp.BaseView;

/**
 * Teenager mode of the signed-in user. It is on while a password is stored for the user, under
 * the user id followed by "teenages_pwd_key"; the password is kept as its MD5.
 */
public class TeenagersStatusPresenter extends Presenter {

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return getCurrentUser();
    }
    private final TeenagersStatusContract view;

    public TeenagersStatusPresenter(TeenagersStatusContract view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    private String passwordKey() {
        return getUser().getId() + "teenages_pwd_key";
    }

    public boolean isTeenagerMode() {
        return !TextUtils.isEmpty(SPManager.getInstance().getString(passwordKey()));
    }

    public boolean checkPassword(String password) {
        return isTeenagerMode() && encrypt(password).equals(SPManager.getInstance().getString(passwordKey()));
    }

    public void savePassword(String password) {
        SPManager.getInstance().putString(passwordKey(), encrypt(password));
    }

    public void clearPassword() {
        SPManager.getInstance().putString(passwordKey(), "");
    }

    private static String encrypt(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
