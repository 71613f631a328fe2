package com.app.model.protocol;

import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.TipPopup;

import java.util.List;

public class AbilitiesP extends BaseProtocol {
    private List<DialogButton> dialog;
    private List<GroupAbilitie> family;
    private TipPopup secretly_see;

    public List<DialogButton> getDialog() {
        return dialog;
    }

    public List<GroupAbilitie> getFamily() {
        return family;
    }

    public TipPopup getSecretly_see() {
        return secretly_see;
    }
}
