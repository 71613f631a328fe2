/*
 * Fetches the current check-in round and signs today through the remote API, passing answers to
 * the SignInView. A successful list answer is kept so that getSignIns and isSignedToday can read
 * it later. release sets a flag that each callback checks first, so answers that arrive after it
 * are dropped, not cancelled.
 */
package presenters;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import contracts.SignInView;
import mvp.BaseView;

/**
 * The daily check-in: the days of the current round with their rewards, and signing today. After
 * release the answers no longer reach the dialog.
 */
public class SignInPresenter extends BasePresenter {
    private final SignInView view;
    private SignInListP signInListP;
    private boolean released;

    public SignInPresenter(SignInView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadSignInList() {
        ApiFactory.getRemoteApi().getSignInList(new RequestDataCallback<SignInListP>() {
            @Override
            public void dataCallback(SignInListP result) {
                if (released) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    signInListP = result;
                    view.onSignInListLoaded(result);
                } else if (result != null) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void sign() {
        ApiFactory.getRemoteApi().signIn(new RequestDataCallback<SignIn>() {
            @Override
            public void dataCallback(SignIn signIn) {
                // A null answer is ignored silently, as in loadSignInList.
                if (released || signIn == null) {
                    return;
                }
                if (signIn.isSuccess()) {
                    view.onSignInSuccess(signIn);
                } else {
                    view.showToast(signIn.getError_reason());
                }
            }
        });
    }

    public List<SignIn> getSignIns() {
        // Before any successful load, or when the answer has no list, this returns a fresh empty
        // list, never null.
        return signInListP == null || signInListP.getList() == null ? new ArrayList<>() : signInListP.getList();
    }

    public boolean isSignedToday() {
        // The first day flagged as today decides the result; with no such day, or nothing loaded
        // yet, the answer is false.
        for (SignIn signIn : getSignIns()) {
            if (signIn.isIs_today()) {
                return signIn.isSigned();
            }
        }
        return false;
    }

    public void release() {
        released = true;
    }
}
