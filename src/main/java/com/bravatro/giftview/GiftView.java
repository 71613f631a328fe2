package com.bravatro.giftview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.y.c.m.giftview.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.userdetail.gift.GiftPresenter;
import app.userdetail.gift.GiftView2;
import billing.BillingClient;

/**
 * The gift panel: the gifts one can give the user, with the signed-in user's diamonds. A gift
 * is paid from the diamonds; when they are short, the missing ones are bought through billing
 * first. The host hears when a gift has been given.
 */
public class GiftView extends FrameLayout implements GiftView2 {

    public interface Callback {
        /** gift has been given to the user. */
        void onGiftSent(Gift gift);

        /** The panel was closed without giving. */
        default void onCancelAction() {
        }

        /** The user asked for the guard gifts. */
        default void onGuardGift() {
        }

        default void onFollow() {
        }

        /** A gift was picked (not given yet); name is its name. */
        default void onSendGift(Gift gift, String name) {
        }
    }

    /** The backend's error when the diamonds don't pay for the gift. */
    private static final int ERROR_DIAMOND_SHORT = -2;

    private final List<Gift> gifts = new ArrayList<>();
    private final GiftPresenter presenter = new GiftPresenter(this);
    private GiftAdapter adapter;
    private TextView diamondView;
    private Callback callback;
    private int userId;
    private String fr = "";
    private int diamond;
    private boolean all;
    private String optionId = "";

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the panel up for giving to userId from the page fr; showVip marks the VIP gifts.
     */
    public void init(Context context, int userId, String fr, boolean showVip) {
        this.userId = userId;
        this.fr = fr == null ? "" : fr;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_gift_panel, this, true);
        diamondView = findViewById(R.id.tv_diamond);
        adapter = new GiftAdapter(getContext(), gifts, showVip, presenter, false);
        adapter.setListener(new GiftAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(int position, Gift gift, GiftAdapter.GiftViewHolder holder) {
                for (Gift other : gifts) {
                    other.setSelect(other == gift);
                }
                adapter.notifyDataSetChanged();
                if (callback != null) {
                    callback.onSendGift(gift, gift.getName());
                }
            }
        });
        ((GridView) findViewById(R.id.gv_gift)).setAdapter(adapter);
        findViewById(R.id.view_outside).setOnClickListener(v -> {
            setVisibility(GONE);
            if (callback != null) {
                callback.onCancelAction();
            }
        });
        findViewById(R.id.tv_guard).setOnClickListener(v -> {
            if (callback != null) {
                callback.onGuardGift();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
    }

    /** The user the gifts go to. */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The page the gifts are given from ("guard" lists the guard gifts). */
    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getFr() {
        return fr;
    }

    public void setSingleUser(User user) {
        setUserId(user.getId());
    }

    /** Whether a gift goes to everyone of the room or group, not to one user. */
    public void setAll(boolean all) {
        this.all = all;
    }

    /** The room or group the panel gives in. */
    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void loadData() {
        ApiFactory.getRemoteApi().getGiftList(String.valueOf(userId), fr, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP result) {
                if (!presenter.checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(result.getError_reason());
                    return;
                }
                gifts.clear();
                if (result.getGifts() != null) {
                    gifts.addAll(result.getGifts());
                }
                adapter.notifyDataSetChanged();
                setDiamond(result.getDiamond());
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void release() {
        callback = null;
    }

    private void setDiamond(int diamond) {
        this.diamond = diamond;
        diamondView.setText(getContext().getString(R.string.gift_diamond, diamond));
    }

    private Gift getSelected() {
        for (Gift gift : gifts) {
            if (gift.isSelect()) {
                return gift;
            }
        }
        return null;
    }

    private void send() {
        final Gift gift = getSelected();
        if (gift == null) {
            showToast(R.string.gift_select_first);
            return;
        }
        ApiFactory.getRemoteApi().sendGift(gift.getId(), userId, fr, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP result) {
                if (!presenter.checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    setDiamond(result.getDiamond());
                    if (callback != null) {
                        callback.onGiftSent(gift);
                    }
                } else if (result.getError() == ERROR_DIAMOND_SHORT) {
                    buyDiamonds(gift);
                } else {
                    showToast(result.getError_reason());
                }
            }
        });
    }

    /** Buys the diamonds the gift lacks; once paid, the gift is given. */
    private void buyDiamonds(final Gift gift) {
        BillingClient.getInstance().purchase(getHost(), "diamond", gift.getPrice() - diamond, new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean paid, String message) {
                if (paid) {
                    send();
                } else {
                    showToast(message);
                }
            }
        });
    }

    private CoreActivity getHost() {
        return CoreActivity.of(getContext());
    }

    @Override
    public void showToast(int resId) {
        showToast(getContext().getString(resId));
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        if (getHost() != null) {
            getHost().showProgress();
        }
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
        if (getHost() != null) {
            getHost().showProgress(resId, cancelable, isShowCancel);
        }
    }

    @Override
    public void hideProgress() {
        if (getHost() != null) {
            getHost().hideProgress();
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
